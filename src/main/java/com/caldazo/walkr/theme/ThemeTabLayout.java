/*
 * Draws a row of tabs linked to a ViewPager, with a rounded indicator that slides under the tabs
 * as pages scroll. setTabAdapter must come before setViewPager, which asks the adapter to build
 * one tab view per page; the pager's events then flow through PageListener into onPageScrolled and
 * onPageSelected, which update selectedPosition and positionOffset for onDraw and notify the
 * adapter. Tab clicks go through TabClickListener, which sets ignoreCallbacks so the page change
 * it causes reaches the adapter only as a click. Pager events are also passed on to an optional
 * outside listener.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import walkr.lib.base.WalkrStyleables;

public class ThemeTabLayout extends LinearLayout implements ThemeManager.ThemeListener {

    /**
     * Outside listener that receives every pager event after this layout has handled it; it can be
     * set at any time since it is read at each callback.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Paint indicatorPaint;
    private RectF indicatorRect;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorBottomMargin;
    private boolean equalWidth;
    private TabAdapter tabAdapter;
    protected ViewPager viewPager;
    /**
     * Fraction of the way from selectedPosition toward the next page, 0 when a page is settled.
     */
    private float positionOffset = 0.0f;
    private int selectedPosition = 0;
    /**
     * Set by a click on a different tab and cleared when a page settles, muting the adapter's
     * scroll and select calls in between.
     */
    private boolean ignoreCallbacks = false;

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeManager.getInstance().registerListener(this);
        // With no background or divider a LinearLayout skips onDraw, which draws the indicator.
        setWillNotDraw(false);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WalkrStyleables.ThemeTabLayout);
        // Sizes default to 0; a zero height turns the indicator off and a zero width drops the
        // centering margin.
        indicatorHeight = typedArray.getDimensionPixelSize(WalkrStyleables.ThemeTabLayout_indicatorHeight, 0);
        indicatorWidth = typedArray.getDimensionPixelSize(WalkrStyleables.ThemeTabLayout_indicatorWidth, 0);
        indicatorBottomMargin = typedArray.getDimensionPixelSize(WalkrStyleables.ThemeTabLayout_indicatorBottomMargin, 0);
        // equalWidth defaults to true, so tabs share the row equally unless the attribute turns it
        // off.
        equalWidth = typedArray.getBoolean(WalkrStyleables.ThemeTabLayout_equalWidth, true);
        typedArray.recycle();
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(ThemeManager.getInstance().getPrimaryColor());
        indicatorRect = new RectF();
    }

    /**
     * Position and offset are stored even while the adapter is muted, so the indicator keeps
     * following the pager during a jump started by a click.
     */
    private void onPageScrolled(int position, float offset) {
        if (!ignoreCallbacks) {
            tabAdapter.onTabScrolled(position, offset, this);
        }
        selectedPosition = position;
        positionOffset = offset;
        invalidate();
    }

    /**
     * Reached from PageListener when a scroll reports zero pixel offset, that is once a page has
     * settled, not from the pager's own onPageSelected; it is also where the muting set by a click
     * ends.
     */
    private void onPageSelected(int position) {
        if (!ignoreCallbacks) {
            tabAdapter.onTabSelected(position, this);
        }
        selectedPosition = position;
        positionOffset = 0.0f;
        ignoreCallbacks = false;
        invalidate();
    }

    /**
     * Left empty because the indicator color depends only on the primary color, which
     * onThemeNameChanged refreshes.
     */
    @Override
    public void onThemeChanged(boolean isNightMode) {

    }

    @Override public void onThemeNameChanged(String themeName) {
        indicatorPaint.setColor(ThemeManager.getInstance().getPrimaryColor());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        if (getChildCount() <= 0) return;

        // selectedPosition comes from the pager, whose page count also set the number of tabs, so
        // it names an existing child.
        View view = getChildAt(selectedPosition);
        // Centers the indicator within the tab: a 200px tab with a 40px indicator gets an 80px
        // margin.
        int leftMargin = indicatorWidth == 0 ? 0 : (view.getWidth() - indicatorWidth) / 2;
        int lineLeft = view.getLeft();
        // Mid-scroll, both the tab's left edge and the centering margin are blended linearly
        // toward the next tab. Example: current left 0, next left 200, offset 0.25 gives lineLeft
        // 50; margins 80 and 130 blend to 92 after truncation, so the indicator starts at 142.
        if (positionOffset > 0 && selectedPosition < getChildCount() - 1) {
            View next = getChildAt(selectedPosition + 1);
            lineLeft = (int) (positionOffset * next.getLeft() + (1.0f - positionOffset) * lineLeft);
            int nextMargin = indicatorWidth == 0 ? 0 : (next.getWidth() - indicatorWidth) / 2;
            leftMargin = (int) (positionOffset * nextMargin + (1.0f - positionOffset) * leftMargin);
        }

        if (indicatorHeight != 0) {
            indicatorRect.left = lineLeft + leftMargin;
            indicatorRect.top = height - indicatorHeight - indicatorBottomMargin;
            indicatorRect.right = indicatorRect.left + indicatorWidth;
            indicatorRect.bottom = height - indicatorBottomMargin;
            // A corner radius of half the height gives the indicator fully rounded ends.
            canvas.drawRoundRect(indicatorRect, indicatorRect.height() / 2.0f, indicatorRect.height() / 2.0f, indicatorPaint);
        }
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setTabAdapter(TabAdapter adapter) {
        this.tabAdapter = adapter;
    }

    /**
     * Needs the pager's adapter and the tab adapter to be set; existing tab views are removed and
     * one new tab per page is added, all sharing one click listener.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new PageListener());
            PagerAdapter adapter = pager.getAdapter();

            TabClickListener tabClickListener = new TabClickListener();

            removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = tabAdapter.createTabView(i, this);
                view.setOnClickListener(tabClickListener);
                LinearLayout.LayoutParams layoutParams;
                // With equalWidth, a weight of 1 on every tab splits the row's width evenly;
                // otherwise each tab takes its content width.
                if (equalWidth) {
                    layoutParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1;
                } else {
                    layoutParams = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addView(view, layoutParams);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ThemeTabLayout.this.onPageScrolled(position, positionOffset);
            // A zero pixel offset means the pager rests on a page, so the settle handling runs
            // right after the scroll handling in the same callback.
            if (positionOffsetPixels == 0) {
                ThemeTabLayout.this.onPageSelected(position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tab index is found by identity among the children, so it matches the page index
            // only while the children are exactly the tabs added in setViewPager.
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    // Set before setCurrentItem so the adapter gets only onTabClicked, not the
                    // scroll and select callbacks of the page change that follows. The current tab
                    // starts no page change that could clear it, so it is not set then.
                    ignoreCallbacks = i != viewPager.getCurrentItem();
                    tabAdapter.onTabClicked(i, ThemeTabLayout.this);
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Hooks the host implements: build each tab view, and react to a settled page, to the pager's
     * scroll offset toward the next page, and to taps.
     */
    public interface TabAdapter {
        View createTabView(int position, ViewGroup parent);

        void onTabSelected(int position, ViewGroup parent);

        void onTabScrolled(int position, float progress, ViewGroup parent);

        void onTabClicked(int position, ViewGroup parent);
    }
}
