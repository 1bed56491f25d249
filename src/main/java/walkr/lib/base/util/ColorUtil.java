/*
 * Turns a colour mode into a colour by asking the ThemeManager singleton on every call, so results
 * follow a theme change without anything being cached. Pressed and pie shades are derived from
 * that base colour with ColorUtils.blendARGB. Fonts loaded from assets are kept in a static map
 * for the life of the process.
 */
package walkr.lib.base.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.core.graphics.ColorUtils;

import com.caldazo.walkr.theme.ThemeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Theme colours by colour mode: 0 primary, 1 dark, 2 theme colour, 3 background, any other the
 * text colour. They follow the theme's day or night mode.
 */
public class ColorUtil {
    /**
     * Keyed by asset path only, so the Context of the first load decides where a font is read
     * from, and later contexts are ignored.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static int getColor(int colorMode) {
        ThemeManager manager = ThemeManager.getInstance();
        // Modes 0 to 3 pick fixed theme colours; any other value, negatives included, falls
        // through to the text colour.
        switch (colorMode) {
            case 0:
                return manager.getPrimaryColor();
            case 1:
                return manager.darkColor();
            case 2:
                return manager.getThemeColor();
            case 3:
                return manager.getBackgroundColor();
            default:
                return manager.getTextColor();
        }
    }

    /**
     * The colour a control of this mode shows while pressed: a fifth darker.
     */
    public static int getPressedColor(int colorMode) {
        // Blends 20% toward black: an opaque channel of 200 becomes 200 * 0.8 = 160, while alpha
        // 255 stays 255.
        return ColorUtils.blendARGB(getColor(colorMode), Color.BLACK, 0.2f);
    }

    /**
     * Colour of slice index of a pie in this mode: slice 0 has the mode's colour, later slices
     * fade toward the background, a quarter each, three at most.
     */
    public static int getPieColor(int colorMode, int index) {
        // The ratio is index / 4, capped at 3 / 4. Index 2 gives 0.5, halfway to the background;
        // index 5 gives 0.75 like index 3, so no slice ever reaches the background colour itself.
        return ColorUtils.blendARGB(getColor(colorMode), getColor(3), Math.min(index, 3) / 4f);
    }

    /**
     * Loads a font from the assets once and keeps it.
     */
    public static Typeface loadTypeface(Context context, String path) {
        Typeface typeface = typefaces.get(path);
        // If createFromAsset throws, nothing is stored, so the next call for that path tries
        // again.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }
}
