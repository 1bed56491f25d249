/*
 * Draws a row of evenly spaced dots in the theme's loading color, with the dot at activeIndex
 * raised by progress. The paint color is read from ThemeManager at construction and again on each
 * theme name change.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import lib.walkr.common.WalkrStyleables;
import lib.walkr.common.util.ViewUtil;

public class ThemeLoadingJumpView extends View implements ThemeManager.ThemeListener {
    private Paint paint;
    private float progress = 0;

    private float dotRadius;

    public ThemeLoadingJumpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeLoadingJumpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.LOADING_JUMP_VIEW);
        dotRadius = a.getDimensionPixelOffset(WalkrStyleables.LOADING_JUMP_VIEW_DOT_RADIUS, ViewUtil.dpToPx(8.0F, context));
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeManager.getInstance().getLoadingColor());
    }

    private int activeIndex = 0;

    @Override
    public void onThemeChanged(boolean isDark) {

    }

    @Override
    public void onThemeNameChanged(String newThemeName) {
        paint.setColor(ThemeManager.getInstance().getLoadingColor());
        // postInvalidate lets this redraw request come from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot gets a slot four radii wide: width 200 and radius 8 give 32-pixel slots and 6
        // dots centered at 16, 48 up to 176. A width under one slot gives 0 dots, and the loop
        // then never reaches the modulo.
        int dotMaxCount = (int) (getWidth() / (dotRadius * 4));
        float space = dotRadius * 4;
        for (int i = 0; i < dotMaxCount; i++) {
            if (i == activeIndex % dotMaxCount) {
                // Raises the active dot by half the height times progress, so 0 leaves it centered
                // and 1 puts its center on the top edge.
                canvas.drawCircle(i * space + space / 2, getHeight() / 2.0F - ((float) getHeight()) / 2 * progress, dotRadius, paint);
            } else {
                canvas.drawCircle(i * space + space / 2, getHeight() / 2, dotRadius, paint);
            }
        }
    }

}
