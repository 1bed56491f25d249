/*
 * Gives a layout a background with two rounded corners on one side and a drop shadow on the other.
 * shadowSide 0 rounds the bottom corners, leaves a shadowSize strip at the bottom and takes the
 * shadow color from a color resource. Any other value rounds the top corners, leaves the strip at
 * the top and uses the theme's corner-shadow color. A color attribute can override either choice.
 * The shape is built from the view's current size, so the background is rebuilt on size and theme
 * changes.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import walkr.lib.base.WalkrColors;
import walkr.lib.base.WalkrDimens;
import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemeCornerShadowLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    private int shadowSize;
    private int shadowColorOverride;
    private int cornerRadius;
    private int fillColorMode;
    /**
     * 0 selects the bottom-rounded variant; the attribute default of 1 selects the top-rounded
     * one.
     */
    private int shadowSide;

    public ThemeCornerShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCornerShadowLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        ThemeManager.getInstance().addListener(this);

        readAttributes(context, attrs);
    }

    private Drawable buildBackground() {
        float[] outerRadius;
        if (shadowSide == 0) {
            // Radii run top-left, top-right, bottom-right, bottom-left as x/y pairs, so this
            // rounds only the bottom two corners.
            outerRadius = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius};
        } else {
            // Rounds only the top two corners.
            outerRadius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    0, 0, 0, 0};
        }
        RoundRectShape rr = new RoundRectShape(outerRadius, new RectF(0, 0, getWidth(),
                getHeight() - shadowSize), outerRadius);
        ShadowDrawable shadowDrawable = new ShadowDrawable(rr);
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] {}, shadowDrawable);
        return shadowDrawable;
    }

    private int getShadowColor() {
        // -1 means no override was given in the layout.
        if (shadowColorOverride != -1) {
            return shadowColorOverride;
        } else if (shadowSide == 0) {
            return getContext().getResources().getColor(WalkrColors.shadow);
        } else {
            return ThemeManager.getInstance().getCornerShadowColor();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.CornerShadowItem);

        cornerRadius = a.getDimensionPixelSize(
                WalkrStyleables.CornerShadowItem_cornerShadowRadius,
                context.getResources().getDimensionPixelOffset(
                        WalkrDimens.shadowCornerRadius));
        fillColorMode = a.getInteger(WalkrStyleables.CornerShadowItem_cornerFillColor, 0);
        shadowSide = a.getInteger(WalkrStyleables.CornerShadowItem_shadowSide, 1);
        shadowColorOverride = a.getColor(WalkrStyleables.CornerShadowItem_cornerShadowColor, -1);

        a.recycle();

        // The shadow size comes from a dimension resource, not from an attribute.
        shadowSize = context.getResources().getDimensionPixelOffset(WalkrDimens.shadowRadius);
    }

    private void updateBackground() {
        setBackgroundDrawable(buildBackground());
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        updateBackground();
    }

    @Override
    public void onThemeNameChanged(String theme) {
        updateBackground();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        updateBackground();
    }

    private class ShadowDrawable extends ShapeDrawable {

        private ShadowDrawable(Shape s) {
            super(s);
            // Shadow layers on shapes need software rendering before API 28.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // This calls the enclosing layout's setLayerType, since a Drawable has none of its
                // own.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            getPaint().setColor(ColorUtil.getColor(fillColorMode));
            getPaint().setShadowLayer(shadowSize, 0, 0, getShadowColor());
            getPaint().setAntiAlias(true);
        }

        @Override
        public void draw(Canvas canvas) {
            if (shadowSide == 0) {
                // E.g. with height 100 and shadowSize 8, the shape spans y 0 to 92, leaving the
                // shadow below it.
                setBounds(0, 0, getWidth(), getHeight() - shadowSize);
            } else {
                // In the same example, the shape spans y 8 to 100, leaving the shadow above it.
                setBounds(0, shadowSize, getWidth(), getHeight());
            }
            super.draw(canvas);
        }
    }
}
