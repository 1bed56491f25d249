/*
 * Builds the home screen's tabs and pages by hand in a bare FragmentActivity: a WalkrTabLayout
 * above a ViewPager, wired to HomeAdapter and BaymaxTabAdapter. It then checks that there are
 * three tabs of equal width, which fragment sits on each page, and how each tab's hover and normal
 * icons cross-fade as the selected page changes. Because Robolectric draws nothing, settle steps
 * the pager's scroll itself after each tab click. Only then do the pager position and icon alphas
 * reach their final values.
 */
package com.caldazo.disney.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.caldazo.TestApp;
import com.caldazo.disney.R;
import com.caldazo.disney.fragment.AlarmFragment;
import com.caldazo.disney.fragment.StopwatchFragment;
import com.caldazo.disney.fragment.TimerFragment;
import com.caldazo.walkr.view.WalkrTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Each tab stacks a hover and a normal image. The selected tab shows its hover image at alpha
     * 1 and its normal image at alpha 0.
     */
    private static float alpha(View tab, int id) {
        return tab.findViewById(id).getAlpha();
    }

    /** Scrolls the pager to its page frame by frame, as drawing would (Robolectric draws nothing). */
    private static void settle(ViewPager pager) {
        // Sixty frames of 16 ms is about 960 ms of clock. Calling computeScroll on each frame
        // advances the pager's smooth scroll, which normally happens during drawing.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    @Test
    public void threePagesWhoseTabsShowThemAndCrossFadeTheirIcons() {
        TestApp.start();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        // The theme is set before the tab layout and pager are created, so the views built
        // afterwards resolve this theme's attributes.
        activity.setTheme(R.style.Baymax_Theme_Day);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        WalkrTabLayout tabs = new WalkrTabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        // The fragment adapter places its pages inside the pager by the pager's id, so the pager
        // needs a real one.
        pager.setId(View.generateViewId());
        root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        // The tabs are a fixed 120 px tall. The pager takes the remaining height through a weight
        // of 1 and a zero base height.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        pager.setAdapter(new HomeAdapter(activity.getSupportFragmentManager()));
        tabs.setTabAdapter(new BaymaxTabAdapter());
        tabs.setViewPager(pager);
        // Taking the activity to visible runs layout, so the widths checked below are measured
        // values.
        controller.start().resume().visible();
        TestApp.idle();

        assertEquals(3, tabs.getChildCount());
        // The three tabs split the layout's width with integer division, so a 480 px layout gives
        // 160 px per tab.
        assertEquals("tabs share the width", tabs.getWidth() / 3, tabs.getChildAt(0).getWidth());
        assertFalse("the indicator is drawn", tabs.willNotDraw());
        assertEquals(R.drawable.icon_stopwatch_hover, shadowOf(((ImageView) tabs.getChildAt(1)
                .findViewById(R.id.image_hover)).getDrawable()).getCreatedFromResId());
        assertEquals(0f, alpha(tabs.getChildAt(2), R.id.image_hover), 0.01f);
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof AlarmFragment);

        // Clicking a tab moves the pager to that tab's page. settle then finishes the scroll, so
        // the page and the icon alphas are final when checked.
        tabs.getChildAt(2).performClick();
        settle(pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof TimerFragment);
        assertEquals(1f, alpha(tabs.getChildAt(2), R.id.image_hover), 0.01f);
        assertEquals(0f, alpha(tabs.getChildAt(2), R.id.image_normal), 0.01f);

        tabs.getChildAt(1).performClick();
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof StopwatchFragment);
        assertEquals(1f, alpha(tabs.getChildAt(1), R.id.image_hover), 0.01f);
        // Leaving page 2 must restore that tab's normal icon to full alpha.
        assertEquals(1f, alpha(tabs.getChildAt(2), R.id.image_normal), 0.01f);

        // A new tab layout attached to a pager that is already on page 1 must show tab 1 as
        // selected at once, with no scroll in between.
        WalkrTabLayout again = new WalkrTabLayout(activity);
        again.setTabAdapter(new BaymaxTabAdapter());
        again.setViewPager(pager);
        assertEquals("the pager's page shows at once", 1f, alpha(again.getChildAt(1), R.id.image_hover), 0.01f);
    }
}
