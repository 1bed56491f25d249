/*
 * Builds and animates the icons for the three home tabs. Each tab view stacks a normal and a hover
 * image: buildTabView picks the icons by the HomeTabs value at the position and hides the hover
 * image. selectTabView crossfades the two images of the current tab and of its right neighbour as
 * the pager scrolls.
 */
package com.caldazo.disney.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldazo.disney.R;
import com.caldazo.walkr.util.ViewHelper;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrTabLayout;

public class BaymaxTabAdapter implements WalkrTabLayout.TabAdapter {
    @Override
    public View buildTabView(int position, ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.baymax_tab_view);
        ImageView imageNormal = view.findViewById(R.id.image_normal);
        ImageView imageHover = view.findViewById(R.id.image_hover);

        HomeAdapter.HomeTabs[] values = HomeAdapter.HomeTabs.values();
        // position must lie within HomeTabs; an index out of range throws.
        switch (values[position]) {
            case ALARM:
                imageNormal.setImageResource(R.drawable.icon_alarm_normal);
                imageHover.setImageResource(R.drawable.icon_alarm_hover);
                break;
            case STOPWATCH:
                imageNormal.setImageResource(R.drawable.icon_stopwatch_normal);
                imageHover.setImageResource(R.drawable.icon_stopwatch_hover);
                break;
            case TIMER:
                imageNormal.setImageResource(R.drawable.icon_timer_normal);
                imageHover.setImageResource(R.drawable.icon_timer_hover);
                break;
        }

        ViewHelper.setAlpha(imageHover, 0f);
        return view;
    }

    @Override
    public void selectTabView(int position, float offset, ViewGroup parent) {
        if (position < HomeAdapter.HomeTabs.values().length) {
            // Assumes the parent's children are in the same order as the tabs.
            View normal = parent.getChildAt(position).findViewById(R.id.image_normal);
            View hover = parent.getChildAt(position).findViewById(R.id.image_hover);
            playAnimation(normal, hover, offset);
        }

        // This check skips the last tab, which has no right neighbour.
        if (position + 1 < HomeAdapter.HomeTabs.values().length) {
            View normal = parent.getChildAt(position + 1).findViewById(R.id.image_normal);
            View hover = parent.getChildAt(position + 1).findViewById(R.id.image_hover);
            // With offset 0.25, the current tab gets normal 0.25 and hover 0.75, and the next tab
            // gets normal 0.75 and hover 0.25; the highlight moves right as offset nears 1.
            playAnimation(normal, hover, 1 - offset);
        }
    }

    private void playAnimation(View normal, View hover, float percent) {
        ViewHelper.setAlpha(normal, percent);
        ViewHelper.setAlpha(hover, 1 - percent);
    }
}
