/*
 * Tracks whether the system is in night mode and gives out the walkr colours, read from resources
 * on every call. init must run once before anything else: it stores the application context, reads
 * the starting mode and watches for configuration changes. Only a change of the night bit
 * notifies, first the application's listener and then every weakly held listener still alive. The
 * colour getters need no notice, since resources already answer for the current mode.
 */
package com.caldazo.walkr.theme;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.caldazo.walkr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The theme of the walkr views and screens: day or night as the system's configuration says, and
 * the colours of that mode from the colour resources (values and values-night). When the mode
 * changes, every listener hears of it.
 */
public class ThemeManager {

    public interface ThemeListener {
        void onThemeChanged(boolean isNightMode);

        void onThemeNameChanged(String themeName);
    }

    /**
     * Created when the class loads. Anything before init sees a null context and night mode off.
     */
    private static final ThemeManager instance = new ThemeManager();

    /**
     * Views and screens register themselves and are held weakly, so they go when nothing else
     * holds them; the application's listener is held for good.
     */
    private final Set<ThemeListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<ThemeListener, Boolean>());
    /**
     * Held strongly and called without a null check, so init must supply it before the mode can
     * change.
     */
    private ThemeListener appListener;
    private Context context;
    private boolean nightMode;

    public static ThemeManager getInstance() {
        return instance;
    }

    public void init(ThemeListener appListener, Context context) {
        this.appListener = appListener;
        // The singleton keeps only the application context, so no Activity is held for the life of
        // the process.
        this.context = context.getApplicationContext();
        nightMode = isNight(this.context.getResources().getConfiguration());
        this.context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                // Rotation and other configuration changes leave the night bit alone, so they
                // notify no one.
                if (isNight(configuration) != nightMode) {
                    nightMode = !nightMode;
                    notifyThemeChanged();
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    private static boolean isNight(Configuration configuration) {
        // uiMode packs the type and night bits together. UI_MODE_TYPE_NORMAL with
        // UI_MODE_NIGHT_YES masks to UI_MODE_NIGHT_YES, so the result is true.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private void notifyThemeChanged() {
        appListener.onThemeChanged(nightMode);
        // The loop walks a copy, so a listener may register others, and collected entries may
        // disappear, without a ConcurrentModificationException.
        for (ThemeListener listener : new ArrayList<>(listeners)) {
            listener.onThemeChanged(nightMode);
        }
    }

    public void addListener(ThemeListener listener) {
        // Held weakly, so the caller must keep its own reference. An anonymous listener with no
        // other owner may be collected before it hears anything.
        listeners.add(listener);
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isCustomFontEnabled() {
        // The flag comes from a boolean resource, so it can differ by resource qualifier.
        return context.getResources().getBoolean(R.bool.walkr_custom_font);
    }

    private int color(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    public int getPrimaryColor() {
        return color(R.color.walkr_primary);
    }

    public int darkColor() {
        return color(R.color.walkr_dark);
    }

    public int getThemeColor() {
        return color(R.color.walkr_theme);
    }

    public int getBackgroundColor() {
        return color(R.color.walkr_background);
    }

    public int getTextColor() {
        return color(R.color.walkr_text);
    }
}
