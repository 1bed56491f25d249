/*
 * Names the layout resource ids that walkr code inflates: the more-apps screen, one app row and a
 * tab icon item.
 */
package walkr.lib.base;

import com.caldazo.walkr.R;

public class WalkrLayouts {
    public static final int MORE_APPS = R.layout.walkr_more_apps;
    public static final int APP_ITEM = R.layout.walkr_app_item;
    public static final int tabIconItem = R.layout.walkr_tab_icon_item;
}
