/*
 * Lays out a vertical ranking list. updateItems stores the rows, works out each row's share of the
 * summed amounts and then calls renderItems, which inflates one row view per item up to
 * maxShowCounts and adds a themed divider after each. A row shows an icon, percentage, label and
 * amount when its layout has those ids, and a bar whose layout weight grows with the share.
 * colorMode and maxShowCounts are read only while rendering, so set them before the items. The
 * click listener is looked up at click time and can be set at any point.
 */
package com.caldazo.walkr.math;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import walkr.lib.base.WalkrDimens;
import walkr.lib.base.WalkrIds;
import walkr.lib.base.WalkrLayouts;
import walkr.lib.base.util.ViewUtil;

import com.caldazo.walkr.theme.ThemeColorView;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MathRankView extends LinearLayout {

    /**
     * Row data as passed in; updateItems writes each row's percent back into these same objects.
     */
    private List<RankItem> items;
    private int itemLayoutId;
    private int colorMode;
    private int maxShowCounts;

    private OnItemClickListener itemClickListener;

    public MathRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    private void renderItems() {
        // Rebuilds from scratch, so each call drops the previous rows and dividers.
        removeAllViews();
        final int[] counter = {0};
        for (int i = 0; i < items.size(); i++) {
            // Stops after maxShowCounts rows; with the default of 0 nothing is shown, so
            // setMaxShowCounts must run first.
            if (i >= maxShowCounts) {
                break;
            }
            RankItem item = items.get(i);
            View itemView = ViewUtil.inflate(this, itemLayoutId);
            // The position reported to the listener is the row's index in items, e.g. the third
            // row reports 2.
            final int index = counter[0];
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }
            });
            ThemeIcon icon = itemView.findViewById(WalkrIds.icon);
            if (icon != null && item.iconRes != -1) {
                icon.setImageResId(item.iconRes);
            }
            TextView percent = itemView.findViewById(WalkrIds.percent);
            if (percent != null) {
                // The share is stored as a fraction; e.g. 0.3000 becomes 30.0000, is rounded up to
                // 30.00 and is shown as 30.00%.
                percent.setText(item.percent.multiply(new BigDecimal(100))
                        .setScale(2, RoundingMode.UP).toPlainString() + "%");
            }
            TextView label = itemView.findViewById(WalkrIds.label);
            if (label != null) {
                label.setText(item.label);
            }
            TextView amount = itemView.findViewById(WalkrIds.amount);
            if (amount != null) {
                amount.setText(item.amount.toPlainString());
            }
            ThemeRectRelativeLayout bar = itemView.findViewById(WalkrIds.bar);
            if (bar != null) {
                bar.setColorMode(colorMode);
                LinearLayout.LayoutParams layoutParams = (LayoutParams) bar.getLayoutParams();
                // Maps the share from 0..1 onto a weight of 0.1..1.0, so even a zero row keeps a
                // visible bar; e.g. 0.3 gives 0.1 + 0.27 = 0.37. The cast assumes the bar's parent
                // is a LinearLayout.
                layoutParams.weight = 0.1f + item.percent.floatValue() * 0.9f;
                bar.setLayoutParams(layoutParams);
            }
            addView(itemView);

            // A divider goes after every row, indented by the list margin plus the icon width so
            // it starts past the icon column.
            ThemeColorView itemDecor = new ThemeColorView(getContext());
            itemDecor.setColorMode(1);
            LayoutParams decorLayoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(WalkrDimens.itemHeight));
            decorLayoutParams.topMargin = getResources().getDimensionPixelOffset(WalkrDimens.itemMargin);
            decorLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(WalkrDimens.itemMargin);
            decorLayoutParams.leftMargin = getResources().getDimensionPixelOffset(WalkrDimens.listLeftMargin)
                    + getResources().getDimensionPixelOffset(WalkrDimens.iconWidth);
            addView(itemDecor, decorLayoutParams);
            counter[0]++;
        }
        // Drops the divider that followed the last row, so dividers only sit between rows.
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
        }
    }

    public void updateItems(List<RankItem> items, int layoutId) {
        itemLayoutId = layoutId;
        this.items = items;
        // Sums the amounts; every item must have a non-null amount.
        BigDecimal sum = BigDecimal.ZERO;
        for (RankItem item : items) {
            sum = sum.add(item.amount);
        }
        // With a zero or negative total the shares are left as they were, which for new items is
        // the default zero.
        if (sum.floatValue() > 0) {
            for (RankItem item : items) {
                // Four decimal places, e.g. amounts 30 and 70 give 0.3000 and 0.7000.
                item.percent = item.amount.divide(sum, 4, RoundingMode.HALF_UP);
            }
        }
        renderItems();

        invalidate();
    }

    public void setColorMode(int mode) {
        colorMode = mode;
    }

    public void setItemClick(MathRankView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Uses the default row layout.
     */
    public void setItems(List<RankItem> items) {
        updateItems(items, WalkrLayouts.rankItem);
    }

    public void setMaxShowCounts(int counts) {
        maxShowCounts = counts;
    }

    public static class RankItem {

        /**
         * Fraction of the total, in 0..1 when amounts are non-negative, set by updateItems.
         */
        public BigDecimal percent = BigDecimal.ZERO;
        public String label;
        public BigDecimal amount;
        /**
         * -1 means no icon; the row's icon view is left as inflated.
         */
        public int iconRes = -1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
