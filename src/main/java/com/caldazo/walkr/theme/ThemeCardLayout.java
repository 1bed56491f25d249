/*
 * Draws a card background behind its children: a rounded rectangle filled with the color for
 * colorMode and surrounded by a blurred shadow. Corner radius, shadow radius, inset and shadow
 * color come from layout attributes, with dimension resources as fallbacks. The layout pads its
 * content by shadow radius plus inset, so children sit inside the shadow margin. The background
 * drawable captures the view's size when it is built, so it is rebuilt on every size change and on
 * each theme callback.
 */
package com.caldazo.walkr.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import walkr.lib.base.WalkrDimens;
import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemeCardLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    private int colorMode;
    private int cornerRadius;
    private int shadowRadius;
    private int shadowColor;
    private int inset;

    public ThemeCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers for theme callbacks before reading attributes, so later theme changes rebuild
        // the card.
        ThemeManager.getInstance().addListener(this);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.ThemeItem);

        colorMode = a.getInteger(WalkrStyleables.ThemeItem_colorMode, 0);
        cornerRadius = a.getDimensionPixelOffset(
                WalkrStyleables.ThemeItem_cornerRadius,
                context.getResources().getDimensionPixelOffset(WalkrDimens.cardRadius));
        shadowRadius = a.getDimensionPixelOffset(
                WalkrStyleables.ThemeItem_shadowRadius,
                context.getResources().getDimensionPixelOffset(WalkrDimens.shadowRadius));
        inset = a.getDimensionPixelOffset(WalkrStyleables.ThemeItem_inset, 0);
        // -1 marks an unset color; opaque white is also -1 as an int, so an explicit white
        // attribute is treated as unset too.
        shadowColor = a.getColor(WalkrStyleables.ThemeItem_shadowColor, -1);
        a.recycle();
        updateBackground();
    }

    private int getShadowColor() {
        if (shadowColor != -1) {
            return shadowColor;
        } else {
            // Falls back to the theme's current shadow color, read each time the drawable is
            // rebuilt.
            return ThemeManager.getInstance().getShadowColor();
        }
    }

    private void updateBackground() {
        // A new drawable is needed because the card's bounds and colors are fixed when
        // CardDrawable is constructed.
        setBackground(new CardDrawable());
        // E.g. shadow radius 8 and inset 4 give 12 px of padding on every side.
        setPadding(shadowRadius + inset, shadowRadius + inset,
                shadowRadius + inset, shadowRadius + inset);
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
        // Rebuilds so the card bounds follow the new size.
        updateBackground();
    }

    private class CardDrawable extends Drawable {
        private Paint paint;
        /**
         * Card rectangle inset by the shadow radius on every side, leaving room for the shadow to
         * blur outward.
         */
        private RectF bounds;

        private CardDrawable() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bounds = new RectF();
            setupPaint();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void setupPaint() {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ColorUtil.getColor(colorMode));

            // Before API 28, hardware rendering ignores a shadow layer on shape drawing, so the
            // card is switched to software rendering.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Acts on the enclosing layout, since the shadow is drawn as part of that view's
                // background.
                ThemeCardLayout.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            paint.setShadowLayer(shadowRadius, 0, 0, getShadowColor());
            // E.g. a 200 by 100 view with shadow radius 8 gets a card from (8, 8) to (192, 92).
            bounds = new RectF(shadowRadius, shadowRadius, getWidth() - shadowRadius,
                    getHeight() - shadowRadius);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void setAlpha(int param) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }
    }
}
