/*
 * Paints its whole background with a single themed color chosen from colorMode and, after
 * construction, from the pie slice index.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemeColorView extends View implements ThemeManager.ThemeListener {

    private int colorMode;
    private int pieIndex = 0;

    public ThemeColorView(Context context) {
        // Instances created in code pass no attributes, so the style attribute defaults apply.
        this(context, null);
    }

    public ThemeColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeManager.getInstance().addListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.ColorItem);

        // Color mode 2 is the default when the attribute is absent.
        colorMode = a.getInteger(WalkrStyleables.ColorItem_colorMode, 2);
        a.recycle();

        // The constructor uses the plain mode color; every later update uses the pie color for
        // colorMode and pieIndex instead.
        setBackgroundColor(ColorUtil.getColor(colorMode));
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        setBackgroundColor(ColorUtil.getPieColor(colorMode, pieIndex));
    }

    @Override
    public void onThemeNameChanged(String theme) {
        setBackgroundColor(ColorUtil.getPieColor(colorMode, pieIndex));
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        // Recolors immediately; MathRankView uses this to theme its row dividers.
        setBackgroundColor(ColorUtil.getPieColor(colorMode, pieIndex));
    }

    public void setPieIndex(int pieIndex) {
        this.pieIndex = pieIndex;
        setBackgroundColor(ColorUtil.getPieColor(colorMode, pieIndex));
    }
}
