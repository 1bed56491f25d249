/*
 * Collects the walkr dimension resource ids in one place; each field holds an id, so a pixel size
 * still has to be read through Resources, for example with getDimensionPixelSize.
 */
package walkr.lib.base;

import com.caldazo.walkr.R;

public class WalkrDimens {
    public static final int toolbarIconWidth = R.dimen.walkr_toolbar_icon_width;
    public static final int toolbarItemSize = R.dimen.walkr_toolbar_item_size;
    public static final int startMargin = R.dimen.walkr_start_margin;
    public static final int endMargin = R.dimen.walkr_end_margin;
    /**
     * A dimen resource id, unlike the attribute index of the same name in WalkrStyleables; passing
     * one where the other is expected reads the wrong value.
     */
    public static final int FLOAT_BUTTON_RADIUS = R.dimen.walkr_float_button_radius;
    public static final int FLOAT_BUTTON_SHADOW_RADIUS = R.dimen.walkr_float_button_shadow_radius;
}
