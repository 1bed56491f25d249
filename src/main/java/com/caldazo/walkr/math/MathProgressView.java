/*
 * Draws a circular progress ring: a track disc, a wedge sweeping clockwise from three o'clock by
 * progress × 360 degrees, then a track-colored ring and an inner disc over the center, so only a
 * band of the wedge remains. colorMode 1 swaps the accent and base colors between the track and
 * the inner disc, and the progress color is always the primary color.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;

public class MathProgressView extends View implements ThemeManager.ThemeListener {
    
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint innerPaint;
    private float progress;
    private int radius;
    private int ringWidth;
    private int innerRadius;
    private int colorMode;
    private RectF arcRect;

    /**
     * Computed once, on the first draw, from that size and then reused; the ringWidth inset leaves
     * a track-colored border outside the wedge.
     */
    private void ensureRect() {
        if (arcRect != null) return;

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        arcRect = new RectF(
            cx - radius + ringWidth,
            cy - radius + ringWidth,
            cx + radius - ringWidth,
            cy + radius - ringWidth
        );
    }

    private void updatePaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ThemeManager.getInstance().getPrimaryColor());
        if (colorMode == 1) {
            trackPaint.setColor(ThemeManager.getInstance().getAccentColor());
            innerPaint.setColor(ThemeManager.getInstance().getBaseColor());
        } else {
            trackPaint.setColor(ThemeManager.getInstance().getBaseColor());
            innerPaint.setColor(ThemeManager.getInstance().getAccentColor());
        }
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        updatePaints();
        invalidate();
    }

    @Override
    public void onThemeNameChanged(String themeName) {
        updatePaints();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ensureRect();

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        canvas.drawCircle(cx, cy, radius, trackPaint);

        // progress is a fraction of a full turn, so 0.5 sweeps 180 degrees.
        float sweep = progress * 360;
        canvas.drawArc(arcRect, 0, sweep, true, progressPaint);

        // This ring in the track color, with the inner disc on top, cuts the wedge down to a band
        // of ringWidth around the center disc.
        canvas.drawCircle(cx, cy, innerRadius + ringWidth, trackPaint);
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
    }

    /**
     * Stores the value as given and redraws.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public MathProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
