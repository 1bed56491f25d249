/*
 * Holds string resource ids for the more-apps title and, for each listed app, a summary and a
 * button label. Each prefix matches an ICON and TITLE pair in WalkrDrawables, and the values are
 * ids to pass to getString, not text.
 */
package walkr.lib.base;

import com.caldazo.walkr.R;

public class WalkrStrings {
    public static final int MORE_APPS_TITLE = R.string.more_apps_title;
    public static final int MARVEL_SUMMARY = R.string.marvel_summary;
    public static final int MARVEL_BUTTON = R.string.marvel_button;
    public static final int MONEY_SUMMARY = R.string.money_summary;
    public static final int MONEY_BUTTON = R.string.money_button;
    public static final int BAYMAX_SUMMARY = R.string.baymax_summary;
    public static final int BAYMAX_BUTTON = R.string.baymax_button;
    public static final int FLIP_CLOCK_SUMMARY = R.string.flip_clock_summary;
    public static final int FLIP_CLOCK_BUTTON = R.string.flip_clock_button;
    public static final int BLUE_LIGHT_SUMMARY = R.string.blue_light_summary;
    public static final int BLUE_LIGHT_BUTTON = R.string.blue_light_button;
}
