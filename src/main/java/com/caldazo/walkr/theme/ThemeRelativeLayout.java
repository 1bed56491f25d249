/*
 * Paints a RelativeLayout with a flat background color: the backgroundColor attribute if given,
 * otherwise the ThemeUtil color for colorMode. The constructor reads both, registers with
 * ThemeManager and applies the color, and theme callbacks and setColorMode recompute it through
 * getBackgroundColor.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ThemeUtil;

public class ThemeRelativeLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    private int colorMode;
    private int backgroundColor;

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WalkrStyleables.ThemeRelativeLayout);
        colorMode = typedArray.getInteger(WalkrStyleables.ThemeRelativeLayout_colorMode, 0);
        backgroundColor = typedArray.getColor(WalkrStyleables.ThemeRelativeLayout_backgroundColor, 0xFFFFFC00);
        typedArray.recycle();

        ThemeManager.getInstance().registerListener(this);
        setBackgroundColor(getBackgroundColor());
    }

    private int getBackgroundColor() {
        // The explicit color wins whenever it differs from the sentinel used as the attribute
        // default; in that case setColorMode and theme changes leave the visible color unchanged.
        if (backgroundColor != 0xFFFFFC00) {
            return backgroundColor;
        }
        return ThemeUtil.getColor(colorMode);
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        setBackgroundColor(getBackgroundColor());
    }

    @Override public void onThemeNameChanged(String themeName) {
        setBackgroundColor(getBackgroundColor());
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundColor(getBackgroundColor());
    }
}
