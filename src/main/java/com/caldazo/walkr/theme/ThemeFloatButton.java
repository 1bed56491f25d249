/*
 * Draws a round floating button whose background is rebuilt from the current theme colors, an
 * optional custom color and the shadow settings. The constructor reads the style attributes once.
 * updateBackground then stacks a shadow circle under a state-dependent circle in a LayerDrawable,
 * and theme callbacks, image changes and setColor rebuild it the same way. onMeasure always sizes
 * the view as the circle plus room for the shadow on each side. Both inner drawables read the
 * outer fields when built and when drawn, so their sizes and insets stay in step.
 */
package com.caldazo.walkr.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import walkr.lib.base.WalkrColors;
import walkr.lib.base.WalkrDimens;
import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemeFloatButton extends AppCompatImageButton implements ThemeManager.ThemeListener {

    // -1024 marks "no custom color set"
    private int customColor = -1024;

    /**
     * Stays -1 when the style attribute is absent, which makes getShadowColor fall back to the
     * resource color.
     */
    private int shadowColor;

    /**
     * Blur radius in pixels; with the absolute offsets it sets the padding kept around the circle
     * for the shadow.
     */
    private int shadowRadius;
    private int shadowDy;
    private int shadowDx;

    private int radius;
    private int colorMode;
    /**
     * Last drawable handed to the image setters, compared by identity so passing the same one
     * again does not rebuild the background.
     */
    private Drawable imageDrawable;

    public ThemeFloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        // Fills every size and color field, then builds the first background from them.
        readStyleAttributes(context, attrs);
    }

    private int getShadowColor() {
        if (shadowColor != -1)
            return shadowColor;
        return getContext().getResources().getColor(WalkrColors.SHADOW_COLOR);
    }

    /**
     * Vertical shadow padding per side, whichever way the shadow is pushed, e.g. shadowRadius 4
     * and dy -2 give 6.
     */
    private int getShadowY() {
        return shadowRadius + Math.abs(shadowDy);
    }

    private int getShadowX() {
        return shadowRadius + Math.abs(shadowDx);
    }

    private float centerX() {
        return getMeasuredWidth() / 2;
    }

    private float centerY() {
        return getMeasuredHeight() / 2;
    }

    /**
     * Example: radius 28, shadowRadius 4, dy 2 gives (28 + 6) * 2 = 68 pixels; with dx 0 the width
     * is 64.
     */
    private int measureHeight() {
        return (radius + getShadowY()) * 2;
    }

    private int measureWidth() {
        return (radius + getShadowX()) * 2;
    }

    private Drawable createCircleDrawable(int color) {
        ShapeDrawable d = new InsetShapeDrawable(new OvalShape());
        d.getPaint().setColor(color);
        return d;
    }

    private Drawable createStateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        int normalColor = ColorUtil.getColor(colorMode);
        int pressedColor = ColorUtil.getPressedColor(colorMode);
        // A custom color replaces both, so pressing shows no change of tint.
        if (customColor != -1024) {
            normalColor = customColor;
            pressedColor = customColor;
        }
        // StateListDrawable picks the first matching entry, so disabled wins over pressed, and the
        // empty state set catches everything else.
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                createCircleDrawable(normalColor));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                createCircleDrawable(pressedColor));
        drawable.addState(new int[]{},
                createCircleDrawable(normalColor));
        return drawable;
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.FLOAT_BUTTON);

        radius = a.getDimensionPixelSize(WalkrStyleables.FLOAT_BUTTON_RADIUS,
                context.getResources().getDimensionPixelOffset(WalkrDimens.FLOAT_BUTTON_RADIUS));

        colorMode = a.getInteger(WalkrStyleables.FLOAT_BUTTON_COLOR_MODE, 2);

        shadowColor = a.getColor(WalkrStyleables.FLOAT_BUTTON_SHADOW_COLOR, -1);

        shadowRadius = a.getDimensionPixelSize(WalkrStyleables.FLOAT_BUTTON_SHADOW_RADIUS,
                context.getResources().getDimensionPixelOffset(WalkrDimens.FLOAT_BUTTON_SHADOW_RADIUS));

        shadowDx = a.getDimensionPixelSize(WalkrStyleables.FLOAT_BUTTON_SHADOW_DX, 0);

        shadowDy = a.getDimensionPixelSize(WalkrStyleables.FLOAT_BUTTON_SHADOW_DY, 0);

        a.recycle();

        updateBackground();
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        updateBackground();
    }

    @Override
    public void onThemeNameChanged(String newThemeName) {
        updateBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size comes only from radius and the shadow
        // fields.
        setMeasuredDimension(measureWidth(), measureHeight());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (imageDrawable != drawable) {
            imageDrawable = drawable;
            super.setImageDrawable(drawable);
            updateBackground();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Repeats the steps of setImageDrawable but calls the superclass directly, so this class's
        // override is not run.
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != imageDrawable) {
            imageDrawable = drawable;
            super.setImageDrawable(drawable);
            updateBackground();
        }
    }

    /**
     * The shadow setters only store the value and return this; background and size pick it up on
     * the next updateBackground, setColor or theme callback.
     */
    public ThemeFloatButton setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ThemeFloatButton setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ThemeFloatButton setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
        return this;
    }

    public ThemeFloatButton setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public void updateBackground() {
        // The shadow is the bottom layer and the state circle is drawn over it; both capture
        // fields when constructed, so a new pair is built each time.
        this.setBackgroundDrawable(new LayerDrawable(new Drawable[]{
                new CircleShadowDrawable(),
                createStateBackground()
        }));

        // Radius and shadow fields decide the size, so measurement must run again.
        requestLayout();
    }

    /**
     * Any value other than -1024 overrides colorMode for the normal, pressed and shadow circles.
     */
    public void setColor(int color) {
        customColor = color;

        updateBackground();
    }

    private class CircleShadowDrawable extends Drawable {
        private Paint paint;

        private CircleShadowDrawable() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            setupPaint();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void setupPaint() {
            // Before Android P, hardware rendering applies setShadowLayer only to text, so the
            // whole button is switched to a software layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                ThemeFloatButton.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((customColor != -1024) ? customColor : ColorUtil.getColor(colorMode));
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, getShadowColor());
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawCircle(centerX(), centerY(), radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }

    /**
     * An oval inset by the shadow padding so it lines up with the shadow circle; on the 64 x 68
     * example with insets 4 and 6, its bounds are 4,6 to 60,62, a 56-pixel circle.
     */
    private class InsetShapeDrawable extends ShapeDrawable {

        private int insetX;
        private int insetY;

        private InsetShapeDrawable(Shape s) {
            super(s);
            this.insetX = ThemeFloatButton.this.shadowRadius + Math.abs(ThemeFloatButton.this.shadowDx);
            this.insetY = ThemeFloatButton.this.shadowRadius + Math.abs(ThemeFloatButton.this.shadowDy);
        }

        @Override
        public void draw(Canvas canvas) {
            // Bounds are recomputed on every draw from the measured size, replacing whatever
            // bounds the LayerDrawable assigned.
            this.setBounds(insetX, insetY, measureWidth() - insetX, measureHeight() - insetY);
            super.draw(canvas);
        }

    }

}
