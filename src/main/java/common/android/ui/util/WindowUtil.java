/*
 * Static helpers for the status and navigation bars. They set or read window flags, bar colours
 * and the decor view's system UI flags. For the colours to show, the window must draw the bar
 * backgrounds itself and must not be translucent, which is what setupWindow arranges.
 * setTranslucent undoes that for the status bar.
 */
package common.android.ui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours and modes of the status and navigation bars.
 */
public class WindowUtil {

    /**
     * Lets the window draw the bar backgrounds in the colours set here.
     */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar keeps the system's own scrim, and the colour set by
        // setStatusBarColor would not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not draw bar backgrounds, and bar colours have no
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setTranslucent(Activity activity) {
        // Sets the translucent flag again that setupWindow clears, so the status bar colour no
        // longer shows.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Adds the drawing flag itself, so the colour works even without setupWindow, but not
        // while the status bar is translucent.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static boolean isLightStatusBar(Activity activity) {
        // True only if the light status bar flag has been set on the decor view, by this code or
        // elsewhere.
        return hasFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightNavigation(Activity activity) {
        // The light navigation bar flag exists from Android O, so on older versions this call
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = activity.getWindow().getDecorView();
            // The OR keeps the other system UI flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static void setNavigationColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static boolean isLightNavigation(Activity activity) {
        return hasFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    private static boolean hasFlag(Activity activity, int flag) {
        // Masks the decor view's current flags, so any other flags set along with it do not change
        // the answer.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & flag) != 0;
    }
}
