/*
 * Gives view ids names that code outside the layouts passes to findViewById.
 */
package walkr.lib.base;

import com.caldazo.walkr.R;

/**
 * View ids of the walkr layouts.
 */
public class WalkrIds {
    public static final int TOOLBAR = R.id.toolbar;
    public static final int RECYCLER = R.id.recycler_view;
    public static final int ITEM_ROOT = R.id.app_item;
    public static final int ICON = R.id.app_icon;
    public static final int TITLE = R.id.app_title;
    public static final int SUMMARY = R.id.app_summary;
    public static final int BUTTON = R.id.app_button;
    public static final int BUTTON_TEXT = R.id.app_button_text;
    /**
     * A different id from ICON, which names app_icon; the two are not interchangeable despite the
     * shared name.
     */
    public static final int icon = R.id.icon;
}
