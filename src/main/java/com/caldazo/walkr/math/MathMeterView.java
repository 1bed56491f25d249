/*
 * Draws a gauge ring: a full translucent track, a highlighted arc from startAngle spanning
 * sweepAngle, and four fixed tick arcs on an inner and an outer ring. A theme-name change recolors
 * all three paints with the primary color and redraws.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;

public class MathMeterView extends View implements ThemeManager.ThemeListener {
    
    private Paint trackPaint;
    private Paint primaryPaint;
    private int startAngle;
    private int sweepAngle;
    private Paint tickPaint;
    private RectF ringRect;
    private RectF innerRect;
    private RectF outerRect;

    @Override
    public void onThemeChanged(boolean isNightMode) {

    }

    @Override
    public void onThemeNameChanged(String themeName) {
        int primaryColor = ThemeManager.getInstance().getPrimaryColor();
        primaryPaint.setColor(primaryColor);
        trackPaint.setColor(primaryColor);
        tickPaint.setColor(primaryColor);

        // Set after setColor so the track stays translucent (alpha 150 of 255) under the solid
        // arc.
        trackPaint.setAlpha(150);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(ringRect, 0, 360, false, trackPaint);
        canvas.drawArc(ringRect, startAngle, sweepAngle, false, primaryPaint);

        // Canvas angles are degrees clockwise from three o'clock; these spans are fixed and do not
        // follow startAngle.
        canvas.drawArc(outerRect, 45, 135, false, tickPaint);
        canvas.drawArc(outerRect, 225, 120, false, tickPaint);
        canvas.drawArc(innerRect, 10, 80, false, tickPaint);
        canvas.drawArc(innerRect, 120, 180, false, tickPaint);
    }

    /**
     * Moves only the start of the highlighted arc; its length stays sweepAngle.
     */
    public void setStart(int start) {
        startAngle = start;
        invalidate();
    }

    public MathMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
