/*
 * Builds a legend of exactly itemCount rows, each with a color dot, a label and a percentage,
 * separated by 8dp spacers. Rows past the end of items become placeholders, and items beyond
 * itemCount are not shown. circleViews keeps each row's dot by index, so theme changes can recolor
 * the dots without rebuilding the rows.
 */
package com.caldazo.walkr.math;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import walkr.lib.core.WalkrIds;
import walkr.lib.core.WalkrLayouts;
import walkr.lib.core.util.ViewUtil;

import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.view.CircleView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MathPieHintView extends LinearLayout implements ThemeManager.ThemeListener {
    private List<PieItem> items;
    private int itemCount;
    private List<CircleView> circleViews;

    /**
     * Follows the same rule as setItems: the item's color by index, the accent color for
     * placeholder rows.
     */
    private void updateColors() {
        for (int i = 0; i < circleViews.size(); i++) {
            if (i < items.size()) {
                circleViews.get(i).setColor(PieColors.getItemColor(items.get(i).colorIndex));
            } else {
                circleViews.get(i).setColor(ThemeManager.getInstance().getAccentColor());
            }
        }
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        updateColors();
    }

    @Override
    public void onThemeNameChanged(String themeName) {
        updateColors();
    }

    @SuppressLint("SetTextI18n")
    public void setItems(List<PieItem> items) {
        this.items = items;
        // Old rows and dots are removed first, so repeated calls replace the legend instead of
        // adding to it.
        circleViews.clear();
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            View view = LayoutInflater.from(getContext()).inflate(WalkrLayouts.pieItem, this, false);
            CircleView circleView = view.findViewById(WalkrIds.circle);
            ThemeTextView name = view.findViewById(WalkrIds.name);
            ThemeTextView value = view.findViewById(WalkrIds.value);
            if (i < items.size()) {
                circleView.setColor(PieColors.getItemColor(items.get(i).colorIndex));
                name.setText(items.get(i).label);
                // The ratio is multiplied by 100 and rounded up to two decimals: 0.12345 becomes
                // 12.345 and is shown as 12.35%.
                value.setText(items.get(i).ratio.multiply(new BigDecimal(100))
                        .setScale(2, RoundingMode.UP).toPlainString() + "%");
            } else {
                circleView.setColor(ThemeManager.getInstance().getAccentColor());
                name.setText("----");
                name.setColorMode(6);
                value.setText("0.00%");
                value.setColorMode(6);
            }
            addView(view);

            // Spacers go only between rows, none after the last.
            if (i != itemCount - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    ViewUtil.dpToPx(8, getContext()));
                addView(new View(getContext()), params);
            }

            // Dots are added in row order, so index i here is the dot for items.get(i).
            circleViews.add(circleView);
        }
    }

    public MathPieHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
