/*
 * Draws a donut chart: a border-colored disc, one wedge per item sized by its ratio, then a border
 * ring and a hole disc over the center. Item paints are rebuilt from each item's color index in
 * setItems and on theme changes. colorMode 1 swaps which of the accent and base colors goes to the
 * border and which to the hole.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;

import java.util.List;

public class MathPieChartView extends View implements ThemeManager.ThemeListener {

    private List<PieItem> items;
    private List<Paint> itemPaints;
    private Paint borderPaint;
    private Paint holePaint;
    private int radius;
    private int borderWidth;
    private int holeRadius;
    private int colorMode;
    private RectF pieRect;

    /**
     * Built once, on the first draw, from the size at that moment and then reused; wedges are
     * inset by borderWidth, so the outer disc shows as a border ring of that width.
     */
    private void ensureRect() {
        if (pieRect != null) return;

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        pieRect = new RectF(
            cx - radius + borderWidth,
            cy - radius + borderWidth,
            cx + radius - borderWidth,
            cy + radius - borderWidth
        );
    }

    private void updatePaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (colorMode == 1) {
            borderPaint.setColor(ThemeManager.getInstance().getAccentColor());
            holePaint.setColor(ThemeManager.getInstance().getBaseColor());
        } else {
            borderPaint.setColor(ThemeManager.getInstance().getBaseColor());
            holePaint.setColor(ThemeManager.getInstance().getAccentColor());
        }
    }

    private void rebuildItemPaints() {
        itemPaints.clear();
        for (PieItem item : items) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(PieColors.getItemColor(item.colorIndex));
            itemPaints.add(paint);
        }
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        rebuildItemPaints();
        updatePaints();
        invalidate();
    }

    @Override
    public void onThemeNameChanged(String themeName) {
        rebuildItemPaints();
        updatePaints();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        ensureRect();

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        canvas.drawCircle(cx, cy, radius, borderPaint);

        // Wedges start at three o'clock and run clockwise, each taking ratio × 360 degrees (0.25
        // gives 90); itemPaints.get(i) relies on the paint list matching items in length and
        // order.
        float startAngle = 0;
        for (int i = 0; i < items.size(); i++) {
            float sweep = items.get(i).ratio.floatValue() * 360;
            canvas.drawArc(pieRect, startAngle, sweep , true, itemPaints.get(i));
            startAngle += sweep;
        }

        // A border disc of radius holeRadius + borderWidth covers the wedges' inner ends, and the
        // hole disc drawn on top leaves a border band of borderWidth around the hole.
        canvas.drawCircle(cx, cy, holeRadius + borderWidth, borderPaint);
        canvas.drawCircle(cx, cy, holeRadius, holePaint);
    }

    public void setItems(List<PieItem> items) {
        this.items = items;
        rebuildItemPaints();
        invalidate();
    }

    public MathPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
