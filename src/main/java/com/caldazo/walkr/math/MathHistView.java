/*
 * Shows a series as a row of inflated bar views with optional numeric labels under them, instead
 * of drawing on a canvas. setPoints stores and trims the series, raises maxValue to fit it, and
 * calls computeBars. computeBars needs the bar container's height and the view width, which are
 * zero before layout, so onLayout posts another attempt. layoutDone makes each data set build only
 * once, until setPoints clears it.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import walkr.lib.core.WalkrIds;
import walkr.lib.core.WalkrLayouts;
import walkr.lib.core.util.ViewUtil;

import com.caldazo.walkr.theme.ThemeRectColorView;
import com.caldazo.walkr.theme.ThemeTextView;

import java.math.BigDecimal;
import java.util.List;

public class MathHistView extends FrameLayout {

    private List<BigDecimal> points;
    private List<Integer> barHeights;
    private float blockWidth;
    private boolean layoutDone;
    private BigDecimal maxValue;
    private ViewGroup axisContainer;
    private ViewGroup barContainer;
    private boolean showAxis;
    private int maxCount;
    private TextPaint labelPaint;
    private boolean showFullAxis;
    private int minBlankWidth;
    private int barWidth;
    private int labelSize;
    private int colorMode;

    /**
     * Supplies the label for bar i; when a provider is set it is called for every bar and
     * overrides showAxis and showFullAxis.
     */
    public interface AxisLabelProvider {
        String getAxisLabel(int i, int dataSize);
    }

    private AxisLabelProvider axisProvider;

    /**
     * Positions the label by its left margin so that it is centered under slot i, clamped to width
     * minus labelWidth so it does not run past the right edge; with blockWidth 10, a 14px label
     * and i 4, the margin is 40 + (10 - 14) / 2 = 38.
     */
    private void addAxisLabel(String label, int i) {
        ThemeTextView view = new ThemeTextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        view.setText(label);
        view.setSingleLine();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        float labelWidth = measureLabel(label, labelSize);
        int margin = (int) ((i * blockWidth) + ((blockWidth - labelWidth) / 2));
        params.leftMargin = Math.min(margin, (int) (getWidth() - labelWidth));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        axisContainer.addView(view, params);
    }

    private void buildBars() {
        // Both containers are emptied first, so a rebuild does not stack duplicate bars or labels.
        barContainer.removeAllViews();
        axisContainer.removeAllViews();

        for (int i = 0; i < barHeights.size(); i++) {
            View view = ViewUtil.inflate(getContext(), WalkrLayouts.barItem);
            ThemeRectColorView rectColor = view.findViewById(WalkrIds.rectColor);
            rectColor.setColorMode(colorMode);

            // account maximum appearance
            int innerHeight = barHeights.get(i) > 0 ? (int) (barWidth
                + (float) (getPointHeight() - barWidth) * barHeights.get(i) / getPointHeight()) : 0;
            RelativeLayout.LayoutParams rectParams = (RelativeLayout.LayoutParams) rectColor.getLayoutParams();
            rectParams.width = barWidth;
            rectParams.height = innerHeight;
            rectColor.setLayoutParams(rectParams);

            // Zero width with weight 1 gives every bar an equal slot, which matches blockWidth.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            barContainer.addView(view, params);

            String label;
            if (axisProvider != null) {
                // The second argument is maxCount, the slot limit, not the number of bars.
                label = axisProvider.getAxisLabel(i, maxCount);
            } else if (showAxis) {
                if ((i + 1) % 5 == 0 || showFullAxis) {
                    label = ViewUtil.formatNumber(i + 1);
                } else {
                    continue;
                }
            } else {
                continue;
            }

            addAxisLabel(label, i);
        }
    }

    private void computeBars() {
        if (layoutDone) return;
        if (points.isEmpty() || getPointHeight() == 0 || getWidth() == 0) return;

        int count = points.size();
        blockWidth = (float) getWidth() / count;
        barWidth = ViewUtil.dpToPx(12, getContext());
        // The default bar is 12dp wide; it narrows so each slot keeps at least minBlankWidth of
        // gap, so a 10px slot with a 4px gap gets a 6px bar.
        if (blockWidth < barWidth + minBlankWidth) {
            barWidth = (int) (blockWidth - minBlankWidth);
        }

        int pointHeight = getPointHeight();

        // build point data
        barHeights.clear();
        if (maxValue.floatValue() > 0) {
            for (BigDecimal point : points) {
                // Each height is |value / maxValue|, rounded half-down to two decimals, multiplied
                // by pointHeight and truncated to whole pixels; with no positive maximum every bar
                // is zero instead.
                BigDecimal p = point.divide(maxValue, 2, BigDecimal.ROUND_HALF_DOWN);
                p = p.multiply(new BigDecimal(pointHeight));
                p = p.setScale(0, BigDecimal.ROUND_DOWN).abs();
                barHeights.add(p.intValue());
            }
        } else {
            for (int i = 0; i < points.size(); i++) {
                barHeights.add(0);
            }
        }


        buildBars();

        layoutDone = true;
    }

    private float measureLabel(String label, int size) {
        labelPaint.setTextSize(size);
        return labelPaint.measureText(label);
    }

    private void trimPoints() {
        if (points.size() > maxCount) {
            points.subList(0, points.size() - maxCount).clear();
        }
    }

    /**
     * Can only raise maxValue, starting from its current value, so a preset from setMaxPoint acts
     * as a floor and the maximum never shrinks between data sets.
     */
    private void updateMaxValue() {
        for (BigDecimal point : points) {
            if (point.abs().compareTo(maxValue) > 0) {
                maxValue = point.abs();
            }
        }
    }

    private int getPointHeight() {
        return barContainer.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted so that computeBars runs after this layout pass, once the bar container reports
        // its height.
        post(new Runnable() {
            @Override
            public void run() {
                computeBars();
            }
        });
    }

    public void setAxisProvider(AxisLabelProvider provider) {
        this.axisProvider = provider;
    }

    public void setMaxCounts(int counts) {
        this.maxCount = counts;
    }

    public void setMaxPoint(BigDecimal maxPoint) {
        this.maxValue = maxPoint;
    }

    public void setMinBlankWidth(int width) {
        this.minBlankWidth = width;
    }

    public void setPoints(List<BigDecimal> points) {
        this.points = points;
        // Cleared before computeBars, so the new data is built now or on the next layout.
        layoutDone = false;
        trimPoints();
        updateMaxValue();
        computeBars();
        invalidate();
    }

    public void setShowAxis(boolean show) {
        this.showAxis = show;
        axisContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowFullAxis(boolean showFullAxis) {
        this.showFullAxis = showFullAxis;
    }

    public MathHistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
