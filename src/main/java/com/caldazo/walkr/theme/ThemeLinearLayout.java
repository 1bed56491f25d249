package com.caldazo.walkr.theme;

import android.widget.LinearLayout;

import lib.walkr.common.util.ColorUtil;

/**
 * Layout whose background is recolored from colorId on either theme callback.
 */
public class ThemeLinearLayout extends LinearLayout implements ThemeManager.ThemeListener {

    private int colorId;

    @Override
    public void onThemeChanged(boolean isDark) {
        this.setBackgroundColor(ColorUtil.getThemeColor(colorId));
    }

    @Override
    public void onThemeNameChanged(String newThemeName) {
        this.setBackgroundColor(ColorUtil.getThemeColor(colorId));
    }

    protected ThemeLinearLayout() {
        super(null);
    }

}
