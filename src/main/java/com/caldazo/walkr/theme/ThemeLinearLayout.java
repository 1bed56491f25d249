/*
 * Repaints its background from ColorUtil.getColor(colorMode) whenever a theme callback arrives;
 * until then it keeps the background it was inflated with.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import walkr.lib.base.util.ColorUtil;

/**
 * Layout whose background is recolored from colorMode on either theme callback.
 */
public class ThemeLinearLayout extends LinearLayout implements ThemeManager.ThemeListener {

    private int colorMode;

    @Override
    public void onThemeChanged(boolean isDark) {
        // Both callbacks ignore their argument and apply the same color lookup.
        this.setBackgroundColor(ColorUtil.getColor(colorMode));
    }

    @Override
    public void onThemeNameChanged(String newThemeName) {
        this.setBackgroundColor(ColorUtil.getColor(colorMode));
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
