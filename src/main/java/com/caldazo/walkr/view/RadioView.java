/*
 * A radio indicator drawn by a single ThemeIcon of RADIO_SIZE. setCheck swaps between the checked
 * and unchecked images and changes the color mode passed to the icon.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import walkr.lib.base.WalkrDimens;
import walkr.lib.base.WalkrDrawables;

import com.caldazo.walkr.theme.ThemeIcon;

public class RadioView extends FrameLayout {
    private boolean checked = false;
    private ThemeIcon icon;

    public RadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The icon starts with the unchecked image, matching the initial false of checked. A
        // setCheck(false) before any change therefore has nothing to do.
        icon = new ThemeIcon(context);
        icon.setImageResId(WalkrDrawables.RADIO_UNCHECKED);
        icon.setColorMode(5);
        Resources resources = context.getResources();
        final int iconSize = resources.getDimensionPixelSize(WalkrDimens.RADIO_SIZE);
        addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
    }

    public void setCheck(boolean checked) {
        // Same-state calls return early, so the icon is reset only when the state actually
        // changes.
        if (this.checked == checked) {
            return;
        }

        this.checked = checked;
        if (this.checked) {
            icon.setImageResId(WalkrDrawables.RADIO_CHECKED);
            icon.setColorMode(2);
        } else {
            icon.setImageResId(WalkrDrawables.RADIO_UNCHECKED);
            icon.setColorMode(5);
        }
    }
}
