/*
 * Fills a LinearLayout with a rounded-rectangle background whose color comes from ThemeUtil for
 * the colorMode attribute, with one radius for the top corner pair and one for the bottom pair.
 * The constructor registers with ThemeManager and then reads the attributes, and reading them
 * builds the first background; each theme callback rebuilds the drawable from the stored fields.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import walkr.lib.base.WalkrDimens;
import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ThemeUtil;

public class ThemeRectLinearLayout extends LinearLayout implements ThemeManager.ThemeListener {

    private int topRadius;
    private int bottomRadius;
    private int colorMode;

    public ThemeRectLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeManager.getInstance().registerListener(this);
        readAttributes(context, attrs);
    }

    /**
     * RoundRectShape takes x and y radii per corner in the order top-left, top-right,
     * bottom-right, bottom-left, so the first four slots round the top edge and the last four the
     * bottom; with topRadius 12 and bottomRadius 0 only the top corners curve. A new drawable is
     * built each time because the color is fixed into its Paint when it is made.
     */
    private Drawable createBackground() {
        float[] radius = new float[8];
        radius[0] = radius[1] = radius[2] = radius[3] = topRadius;
        radius[4] = radius[5] = radius[6] = radius[7] = bottomRadius;
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radius, null, null));
        shapeDrawable.getPaint().setColor(ThemeUtil.getColor(colorMode));
        return shapeDrawable;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WalkrStyleables.ThemeRectLinearLayout);
        colorMode = typedArray.getInteger(WalkrStyleables.ThemeRectLinearLayout_colorMode, 0);
        // Both radii fall back to the shared defaultRadius dimension when the attribute is absent;
        // getDimensionPixelOffset truncates to whole pixels.
        topRadius = typedArray.getDimensionPixelOffset(
                WalkrStyleables.ThemeRectLinearLayout_topRadius,
                context.getResources().getDimensionPixelOffset(WalkrDimens.defaultRadius));
        bottomRadius = typedArray.getDimensionPixelOffset(
                WalkrStyleables.ThemeRectLinearLayout_bottomRadius,
                context.getResources().getDimensionPixelOffset(WalkrDimens.defaultRadius));
        typedArray.recycle();
        setBackgroundDrawable(createBackground());
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        setBackgroundDrawable(createBackground());
    }

    @Override public void onThemeNameChanged(String themeName) {
        setBackgroundDrawable(createBackground());
    }
}
