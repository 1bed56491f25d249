/*
 * Plots up to two numeric series as curves over a dot grid, scaling both against one shared
 * maximum and right-aligning them so the newest value sits at the right edge. Setters store a
 * series, trim it and recompute the maximum, then buildCurve turns both series into pixel points
 * for their CurveRenderer. onDraw asks each visible renderer to paint with its line and
 * gradient-fill paints. Because xStep and the curve rectangle depend on the view size,
 * onSizeChanged rebuilds the paints and both curves.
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

import walkr.lib.core.util.ViewUtil;

import com.caldazo.walkr.theme.ThemeManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MathCurveView extends View implements ThemeManager.ThemeListener {

    private List<BigDecimal> primaryPoints;
    private List<BigDecimal> secondaryPoints;
    private CurveRenderer primaryRenderer;
    private CurveRenderer secondaryRenderer;
    private boolean showPrimary;
    private boolean showSecondary;
    private BigDecimal maxValue;
    /**
     * Set by setMaxPoint; while it is true, updateMaxValue keeps the given maximum instead of
     * deriving one from the data.
     */
    private boolean maxFixed;
    private boolean showAxis;
    private boolean showFullAxis;
    private int axisInset;
    private Paint primaryPaint;
    private int pointRadius;
    private Paint labelPaint;
    private int pointCount;
    private Paint gridPaint;
    private Paint primaryFillPaint;
    private Paint secondaryPaint;
    private Paint secondaryFillPaint;
    private float xStep;
    private RectF curveRect;

    /**
     * Each value becomes |value / maxValue|, rounded half-down to two decimals and multiplied by
     * the rectangle height, measured up from its bottom edge; with maxValue 50, a value of -20
     * gives 0.40, so in a 200px rectangle it sits 80px above the bottom.
     */
    private void buildCurve(List<BigDecimal> points, CurveRenderer renderer) {
        List<Float> processedPoints = new ArrayList<>();

        // 转换到具体点的百分比
        RectF rect = getCurveRect();
        float curveHeight = rect.height();
        if (maxValue.floatValue() > 0) {
            for (BigDecimal point : points) {
                BigDecimal p = point.divide(maxValue, 2, BigDecimal.ROUND_HALF_DOWN);
                p = p.multiply(new BigDecimal(curveHeight)).abs();
                processedPoints.add(p.floatValue());
            }
        } else {
            for (int i = 0; i < points.size(); i++) {
                processedPoints.add(0F);
            }
        }

        // 按照点数转换成具体的点
        List<Point> displayPoints = new ArrayList<>();
        // The offset right-aligns a short series: with pointCount 30 and 20 values it is 10, so
        // the first value lands in slot 10 and the last in slot 29.
        int offset = pointCount - processedPoints.size();
        for (int i = 0; i < processedPoints.size(); i++) {
            displayPoints.add(new Point(
                (int) (((i + offset) * xStep + rect.left)),
                (int) (rect.top + rect.height() - processedPoints.get(i).intValue())
            ));
        }

        renderer.setPoints(displayPoints, (int) rect.top, (int) (rect.top + rect.height()));
    }

    /**
     * Draws 11 rows of dots, ten equal bands from the top edge to the bottom edge, with one dot
     * per slot. When the axis is shown it then writes a 1-based slot number under slots 5, 10, 15
     * and so on, or under every slot if showFullAxis is set.
     */
    private void drawGrid(Canvas canvas) {
        RectF rect = getCurveRect();
        float yStep = rect.height() / 10;
        for (int j = 0; j < 11; j++) {
            for (int i = 0; i < pointCount; i++) {
                canvas.drawCircle(i * xStep + rect.left, j * yStep + rect.top, pointRadius, gridPaint);
            }
        }

        if (showAxis) {
            for (int i = 0; i < pointCount; i++) {
                if ((i + 1) % 5 != 0 && !showFullAxis) continue;
                canvas.drawText(
                    ViewUtil.formatNumber(i + 1),
                    i * xStep + rect.left,
                    getHeight() - pointRadius,
                    labelPaint
                );
            }
        }
    }

    /**
     * Drops the oldest values from the front until at most pointCount remain; subList().clear()
     * edits the passed list itself, and the view keeps that list as its series.
     */
    private void trimToCount(List<BigDecimal> points) {
        // 去除不必要的点
        if (points.size() > pointCount) {
            points.subList(0, points.size() - pointCount).clear();
        }
    }

    /**
     * Takes the largest absolute value over the visible series only, so hiding one series can
     * rescale the other; primary [3, -8] with the secondary hidden gives 8.
     */
    private void updateMaxValue() {
        if (maxFixed) {
            return;
        }

        maxValue = BigDecimal.ZERO;
        if (showPrimary) {
            for (BigDecimal point : primaryPoints) {
                if (showPrimary && point.abs().compareTo(maxValue) > 0) {
                    maxValue = point.abs();
                }
            }
        }
        if (showSecondary) {
            for (BigDecimal point : secondaryPoints) {
                if (showSecondary && point.abs().compareTo(maxValue) > 0) {
                    maxValue = point.abs();
                }
            }
        }
    }

    private void updatePaints() {
        primaryPaint.setColor(ThemeManager.getInstance().getPrimaryColor());
        primaryFillPaint.setColor(ThemeManager.getInstance().getPrimaryColor());
        primaryFillPaint.setAlpha(140);
        // The fill fades from the primary color at the view's top to transparent at its bottom; it
        // spans getHeight(), so it is rebuilt whenever the size changes.
        primaryFillPaint.setShader(
            new LinearGradient(
                0, 0, 0, getHeight(),
                ThemeManager.getInstance().getPrimaryColor(), Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
        );

        secondaryPaint.setColor(ThemeManager.getInstance().getSecondaryColor());
        secondaryFillPaint.setColor(ThemeManager.getInstance().getSecondaryColor());
        secondaryFillPaint.setAlpha(140);
        secondaryFillPaint.setShader(
            new LinearGradient(
                0, 0, 0, getHeight(),
                ThemeManager.getInstance().getSecondaryColor(), Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
        );

        gridPaint.setColor(ThemeManager.getInstance().getSecondaryColor());
        labelPaint.setColor(ThemeManager.getInstance().getSecondaryColor());
    }

    /**
     * Refills and returns the one shared curveRect from the current size and axis flag. The
     * pointRadius inset keeps edge dots inside the view; with the axis on, 16dp more is taken from
     * the bottom for labels and axisInset from each side.
     */
    private RectF getCurveRect() {
        curveRect.left = pointRadius;
        curveRect.right = getWidth() - pointRadius;
        curveRect.top = pointRadius;
        curveRect.bottom = getHeight() - pointRadius;

        if (showAxis) {
            curveRect.bottom -= ViewUtil.dpToPx(16, getContext());
            curveRect.left += axisInset;
            curveRect.right -= axisInset;
        }
        return curveRect;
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

        drawGrid(canvas);

        if (showPrimary) {
            primaryRenderer.draw(canvas, primaryPaint, primaryFillPaint, getCurveRect());
        }
        if (showSecondary) {
            secondaryRenderer.draw(canvas, secondaryPaint, secondaryFillPaint, getCurveRect());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // xStep must be set before buildCurve, which places points with it; a 290px-wide rectangle
        // over 30 slots gives 10px, and the value never drops below 1.
        xStep = Math.max(getCurveRect().width() / (pointCount - 1), 1);

        updatePaints();
        buildCurve(primaryPoints, primaryRenderer);
        buildCurve(secondaryPoints, secondaryRenderer);
    }

    public void setMaxCounts(int maxCounts) {
        pointCount = maxCounts;

        // Before the first measure there is no width yet, and onSizeChanged does this work then.
        if (getWidth() > 0) {
            // 如果 view 已经测量好了，则重新缩放一下曲线
            xStep = Math.max(getCurveRect().width() / (pointCount - 1), 1);
            buildCurve(primaryPoints, primaryRenderer);
            buildCurve(secondaryPoints, secondaryRenderer);
            invalidate();
        }
    }

    /**
     * Takes effect at the next curve build; this method neither rebuilds nor redraws.
     */
    public void setMaxPoint(BigDecimal maxPoint) {
        maxFixed = true;
        maxValue = maxPoint;
    }

    public void setPrimaryPoints(List<BigDecimal> points) {
        primaryPoints = points;
        trimToCount(primaryPoints);
        updateMaxValue();

        // Both curves are rebuilt, because a new maximum also rescales the other series.
        buildCurve(primaryPoints, primaryRenderer);
        buildCurve(secondaryPoints, secondaryRenderer);
        invalidate();
    }

    public void setSecondaryPoints(List<BigDecimal> points) {
        secondaryPoints = points;
        trimToCount(secondaryPoints);
        updateMaxValue();

        buildCurve(primaryPoints, primaryRenderer);
        buildCurve(secondaryPoints, secondaryRenderer);
        invalidate();
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
    }

    public void setShowFullAxis(boolean showFullAxis) {
        this.showFullAxis = showFullAxis;
    }

    public void setShowPrimary(boolean show) {
        showPrimary = show;
        updateMaxValue();
        buildCurve(primaryPoints, primaryRenderer);
        buildCurve(secondaryPoints, secondaryRenderer);
        invalidate();
    }

    public void setShowSecondary(boolean show) {
        showSecondary = show;
        updateMaxValue();
        buildCurve(primaryPoints, primaryRenderer);
        buildCurve(secondaryPoints, secondaryRenderer);
        invalidate();
    }

    public MathCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
