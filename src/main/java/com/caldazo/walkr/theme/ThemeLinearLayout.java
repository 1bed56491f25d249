package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import walkr.lib.base.util.ColorUtil;

/**
 * Layout whose background is recolored from colorId on either theme callback.
 */
public class ThemeLinearLayout extends LinearLayout implements ThemeManager.ThemeListener {

    private int colorId;

    @Override
    public void onThemeChanged(boolean isDark) {
        this.setBackgroundColor(ColorUtil.getColor(colorId));
    }

    @Override
    public void onThemeNameChanged(String newThemeName) {
        this.setBackgroundColor(ColorUtil.getColor(colorId));
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
