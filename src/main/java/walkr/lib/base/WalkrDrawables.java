/*
 * Holds drawable resource ids for the walkr back arrow and, for each of five listed apps, an icon
 * and a title image. Each prefix lines up with a SUMMARY and BUTTON string in WalkrStrings, so a
 * row for one app takes all four ids with the same prefix.
 */
package walkr.lib.base;

import com.caldazo.walkr.R;

public class WalkrDrawables {
    public static final int back = R.drawable.walkr_back;
    public static final int MARVEL_ICON = R.drawable.app_marvel_icon;
    public static final int MARVEL_TITLE = R.drawable.app_marvel_title;
    public static final int MONEY_ICON = R.drawable.app_money_icon;
    public static final int MONEY_TITLE = R.drawable.app_money_title;
    public static final int BAYMAX_ICON = R.drawable.app_baymax_icon;
    public static final int BAYMAX_TITLE = R.drawable.app_baymax_title;
    public static final int FLIP_CLOCK_ICON = R.drawable.app_flip_clock_icon;
    public static final int FLIP_CLOCK_TITLE = R.drawable.app_flip_clock_title;
    public static final int BLUE_LIGHT_ICON = R.drawable.app_blue_light_icon;
    public static final int BLUE_LIGHT_TITLE = R.drawable.app_blue_light_title;
}
