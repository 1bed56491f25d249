/*
 * A plain view whose background is a solid rounded rectangle in a theme colour, with each corner's
 * radius configurable from XML. The constructor registers with ThemeManager, reads colorMode
 * (default 2) and the four corner radii, then installs the background. Every theme callback or
 * setColorMode call builds a new ShapeDrawable and looks the colour up again through ThemeColors.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import lib.walkr.core.WalkrDimens;
import lib.walkr.core.WalkrStyleables;
import lib.walkr.core.util.ThemeColors;

public class ThemeRectColorView extends View implements ThemeManager.ThemeListener {
    private int colorMode;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    public ThemeRectColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ThemeManager.getInstance().addListener(this);

        TypedArray array = context.obtainStyledAttributes(attrs, WalkrStyleables.ThemeRectColorView);
        colorMode = array.getInteger(WalkrStyleables.ThemeRectColorView_colorMode, 2);

        // radiusTop and radiusBottom set both corners on their side and fall back to the shared
        // cornerRadius dimension.
        topLeftRadius = array.getDimensionPixelOffset(WalkrStyleables.ThemeRectColorView_radiusTop,
                context.getResources().getDimensionPixelOffset(WalkrDimens.cornerRadius));
        bottomLeftRadius = array.getDimensionPixelOffset(WalkrStyleables.ThemeRectColorView_radiusBottom,
                context.getResources().getDimensionPixelOffset(WalkrDimens.cornerRadius));
        // The right corners copy the side values before the per-corner overrides below, so
        // radiusTop=8 with radiusTopLeft=4 yields top-left 4 and top-right 8.
        topRightRadius = topLeftRadius;
        bottomRightRadius = bottomLeftRadius;
        topLeftRadius = array.getDimensionPixelOffset(WalkrStyleables.ThemeRectColorView_radiusTopLeft, topLeftRadius);
        bottomLeftRadius = array.getDimensionPixelOffset(WalkrStyleables.ThemeRectColorView_radiusBottomLeft, bottomLeftRadius);
        topRightRadius = array.getDimensionPixelOffset(WalkrStyleables.ThemeRectColorView_radiusTopRight, topRightRadius);
        bottomRightRadius = array.getDimensionPixelOffset(WalkrStyleables.ThemeRectColorView_radiusBottomRight, bottomRightRadius);
        array.recycle();

        setBackgroundDrawable(createBackground());
    }

    private Drawable createBackground() {
        // RoundRectShape reads x/y pairs clockwise from the top-left: top-left, top-right,
        // bottom-right, bottom-left.
        float[] radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        RoundRectShape rr = new RoundRectShape(radius, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(rr);
        bgDrawable.getPaint().setColor(ThemeColors.getColor(colorMode));
        return bgDrawable;
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        setBackgroundDrawable(createBackground());
    }

    @Override
    public void onThemeNameChanged(String name) {
        setBackgroundDrawable(createBackground());
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundDrawable(createBackground());
    }
}
