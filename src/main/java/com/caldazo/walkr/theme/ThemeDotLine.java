/*
 * Draws a horizontal row of evenly spaced dots in the themed color for colorMode, centred
 * vertically.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import walkr.lib.base.util.ColorUtil;

public class ThemeDotLine extends View implements ThemeManager.ThemeListener {

    private int colorMode;
    private int dotSpacing;
    private int dotRadius;
    /**
     * The color stays unset until setColorMode or a theme callback runs updatePaint.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThemeDotLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updatePaint() {
        paint.setColor(ColorUtil.getColor(colorMode));
        invalidate();
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        updatePaint();
    }

    @Override
    public void onThemeNameChanged(String theme) {
        updatePaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        // Each dot takes its diameter plus the gap; e.g. width 100, radius 3 and spacing 4 give 10
        // dots.
        int dotCount = getWidth() / (dotSpacing + 2 * dotRadius);

        for (int i = 0; i < dotCount; i++) {
            // In the same example, the centers fall at 3, 13, 23 and so on up to 93.
            float cx = i * (2 * dotRadius + dotSpacing) + dotRadius;
            // Centers the dots vertically. height / 2 is integer division.
            canvas.drawCircle(cx, height / 2, dotRadius, paint);
        }
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updatePaint();
    }

    public void setDotRadius(int dotRadius) {
        this.dotRadius = dotRadius;
        // Only redraws; the color is unchanged.
        invalidate();
    }
}
