/*
 * Draws a line chart over a 6 by 11 dot grid, fitting up to maxCount values across the view's
 * width. setPrimaryPoints trims the list to the newest maxCount values and takes the largest
 * absolute value as the top of the scale, unless setMaxPoint fixed one. It then turns each value
 * into a pixel point and hands the points to the CurvePainter. onDraw paints the grid and asks the
 * painter to draw the curve with the themed line and gradient fill paints. Changes to size or
 * maxCount recompute the horizontal step and the points, and theme callbacks refresh the paints.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MathTrendView extends View implements ThemeManager.ThemeListener {

    /**
     * Number of horizontal slots; the width is split into maxCount - 1 gaps.
     */
    private int maxCount;
    private float stepX;

    private RectF curveRect;
    private List<BigDecimal> points;
    private BigDecimal maxValue;
    /**
     * Once setMaxPoint is called, the computed maximum is no longer used for later point lists.
     */
    private boolean maxValueSet;
    private Paint primaryPaint;
    private Paint fillPaint;
    private Paint gridPaint;
    private CurvePainter curvePainter;

    private int gridRadius;

    public MathTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateCurve(List<BigDecimal> points, CurvePainter painter) {
        List<Float> curvePoints = new ArrayList<>();
        RectF curveRect = getCurveRect();
        float height = curveRect.height();
        // Each value becomes a height in pixels: value / max rounded to two decimals, times the
        // area height, made non-negative. E.g. max 200, value 50 and height 400 give 0.25 * 400 =
        // 100.
        if (maxValue.floatValue() > 0) {
            for (BigDecimal x : points) {
                curvePoints.add(x.divide(maxValue, 2, RoundingMode.HALF_UP)
                        .multiply(new BigDecimal(height)).abs().floatValue());
            }
        } else {
            // With no positive maximum, every point sits on the bottom edge.
            for (int i = 0; i < points.size(); i++) {
                curvePoints.add(0f);
            }
        }

        List<Point> list = new ArrayList<>();
        // Points are right-aligned when there are fewer than maxCount values.
        int startIndex = maxCount - curvePoints.size();
        for (int i = 0; i < curvePoints.size(); i++) {
            // E.g. maxCount 7 with 3 values gives startIndex 4, so the points fall in slots 4, 5
            // and 6.
            int x = (int) ((i + startIndex) * stepX + curveRect.left);
            // Screen y grows downward, so the height is subtracted from the bottom; 100 px in a
            // 400 px area gives y 300.
            int y = (int) (curveRect.top + curveRect.height() - curvePoints.get(i).intValue());
            list.add(new Point(x, y));
        }

        // The painter also receives the top and bottom of the area, in pixels.
        painter.setPoints(list, (int) curveRect.top, (int) (curveRect.top + curveRect.height()));
    }

    private void drawGrid(Canvas canvas) {
        RectF rect = getCurveRect();
        // Spacing between dot centers; subtracting one diameter keeps the outer dots fully inside
        // the area.
        float y = (rect.height() - gridRadius * 2f) / 5f;
        float x = (rect.width() - gridRadius * 2f) / 10f;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 11; j++) {
                canvas.drawCircle(rect.left + j * x + gridRadius, rect.top + i * y + gridRadius, gridRadius, gridPaint);
            }
        }
    }

    private void trimPoints(List<BigDecimal> points) {
        if (points.size() > maxCount) {
            // Removes the oldest entries from the caller's own list, keeping the last maxCount
            // values.
            points.subList(0, points.size() - maxCount).clear();
        }
    }

    private void updateMaxValue() {
        if (!maxValueSet) {
            maxValue = BigDecimal.ZERO;
            for (BigDecimal value : this.points) {
                // Compares absolute values, so negative values count toward the scale as well.
                if (value.abs().compareTo(maxValue) > 0) {
                    maxValue = value.abs();
                }
            }
        }
    }

    private void updatePaints() {
        primaryPaint.setColor(ThemeManager.getInstance().getPrimaryColor());

        fillPaint.setColor(ThemeManager.getInstance().getPrimaryColor());
        fillPaint.setAlpha(140);
        // Vertical gradient from the primary color at the top to transparent at the bottom, sized
        // to the current height.
        fillPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),
                ThemeManager.getInstance().getPrimaryColor(), Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    private RectF getCurveRect() {
        // Reuses one rectangle covering the whole view, refreshed on each call so it tracks the
        // current size.
        curveRect.left = 0;
        curveRect.right = getWidth();
        curveRect.top = 0;
        curveRect.bottom = getHeight();
        return curveRect;
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        updatePaints();
        invalidate();
    }

    @Override
    public void onThemeNameChanged(String theme) {
        updatePaints();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGrid(canvas);

        curvePainter.drawCurve(canvas, primaryPaint, fillPaint, getCurveRect());
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        RectF curveRect = getCurveRect();
        // E.g. width 600 with maxCount 7 gives 100 px per slot; the step never drops below 1 px.
        stepX = Math.max(curveRect.width() / (maxCount - 1), 1f);

        updatePaints();
        updateCurve(points, curvePainter);
    }

    public void setMaxCounts(int maxCount) {
        this.maxCount = maxCount;
        if (getWidth() > 0) {
            RectF curveRect = getCurveRect();
            stepX = Math.max(curveRect.width() / (maxCount - 1), 1f);
            updateCurve(points, curvePainter);
            invalidate();
        }
    }

    public void setMaxPoint(BigDecimal maxValue) {
        // Does not redraw; call it before setPrimaryPoints so the fixed scale is used.
        maxValueSet = true;
        this.maxValue = maxValue;
    }

    public void setPrimaryPoints(List<BigDecimal> points) {
        this.points = points;
        trimPoints(this.points);
        updateMaxValue();
        updateCurve(this.points, curvePainter);
        invalidate();
    }
}
