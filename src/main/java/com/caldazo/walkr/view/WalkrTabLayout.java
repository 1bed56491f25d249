/*
 * Draws a horizontal strip of tabs for a ViewPager, with one tab view per page, each tab getting
 * an equal share of the width, and a colored indicator bar along the bottom that slides between
 * tabs as pages scroll. The caller sets a TabAdapter first, and setViewPager then asks that
 * adapter to build each tab. setViewPager also takes over the pager's page-change listener. Pager
 * events go to scrollTab, which lets the adapter restyle tabs, stores the position and offset that
 * onDraw reads, and redraws. Any listener given to setViewPageChangeListener receives every event
 * afterwards.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldazo.walkr.R;

public class WalkrTabLayout extends LinearLayout {

    /**
     * With the default of 0 the indicator rectangle has no height and nothing shows.
     */
    private int indicatorHeight;
    /**
     * 0 means the indicator spans the whole width of the selected tab; any other value centers a
     * bar of this width.
     */
    private int indicatorWidth;
    private int indicatorColor;
    private Paint indicatorPaint;
    private int selectedPosition = 0;
    /**
     * Fraction from 0 toward 1 of the way from the selected tab to the next one, as reported by
     * onPageScrolled.
     */
    private float selectedOffset = 0.0f;

    private ViewPager viewPager;
    private OnPageChangeListener viewPageChangeListener;
    private TabAdapter tabAdapter;

    public WalkrTabLayout(Context context) {
        this(context, null);
    }

    public WalkrTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initStyle(context, attrs);
        // A ViewGroup without a background skips onDraw, and onDraw draws the indicator.
        setWillNotDraw(false);
    }

    private void initStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.WalkrTabLayout);
        indicatorHeight = typedArray.getDimensionPixelSize(
                R.styleable.WalkrTabLayout_indicator_height, 0);
        indicatorWidth = typedArray.getDimensionPixelSize(
                R.styleable.WalkrTabLayout_indicator_width, 0);
        indicatorColor = typedArray.getColor(
                R.styleable.WalkrTabLayout_indicator_color, 0);
        typedArray.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
    }

    private class ViewPagerListener implements OnPageChangeListener {
        /**
         * Starts at 0, which is ViewPager.SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The indicator moves before the outside listener is told, so it sees the tab strip
            // already updated.
            scrollTab(position, positionOffset);
            if (viewPageChangeListener != null) {
                viewPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (viewPageChangeListener != null) {
                viewPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the indicator frame by
            // frame. Jumping here would make it skip ahead of the page.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                // Only update the tab selection here while the pager is idle
                scrollTab(position, 0f);
            }
            if (viewPageChangeListener != null) {
                viewPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The tab's child index is used as the page index. This matches because setViewPager adds
     * exactly one tab per page, in page order.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Tab widths are set from the page count, not the child count. Example: measured width 601
        // with 3 pages gives 200 px each, and the leftover pixel is dropped by integer division.
        if (viewPager != null && viewPager.getAdapter().getCount() > 0) {
            int width = getMeasuredWidth() / viewPager.getAdapter().getCount();
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = width;
                v.setLayoutParams(params);
            }
            // The children were measured above with their old widths.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            // Example: tab width 200 and indicatorWidth 40 give sidewidth 80, so the bar covers
            // the middle 40 px of the tab.
            int sidewidth = indicatorWidth == 0 ? 0 : (selectedTitle.getWidth() - indicatorWidth) / 2;
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            // Blends the edges toward the next tab. Example: offset 0.25, selected left 0, next
            // left 200 gives left = 0.25*200 + 0.75*0 = 50. The last tab has no next tab, so there
            // it stays put.
            if (selectedOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectedOffset * nextTitle.getLeft()
                        + (1.0f - selectedOffset) * left);
                right = (int) (selectedOffset * nextTitle.getRight()
                        + (1.0f - selectedOffset) * right);
            }
            // The bar sits on the bottom edge, indicatorHeight pixels tall.
            canvas.drawRect(left + sidewidth, height - indicatorHeight, right
                    - sidewidth, height, indicatorPaint);
        }
    }

    /**
     * buildTabView is called once per page from setViewPager. selectTabView is called on every
     * scrollTab with the page position and scroll offset, so the adapter can restyle its tabs.
     */
    public interface TabAdapter {

        View buildTabView(int position, ViewGroup parent);

        void selectTabView(int position, float offset, ViewGroup parent);

    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            // This replaces whatever listener the pager had. setViewPageChangeListener is how
            // other code keeps receiving those events.
            this.viewPager.setOnPageChangeListener(new ViewPagerListener());
            PagerAdapter adapter = this.viewPager.getAdapter();
            OnClickListener listener = new TabClickListener();
            for (int i = 0; i < adapter.getCount(); i++) {
                // tabAdapter must already be set here, or this call fails, so setTabAdapter has to
                // come before setViewPager.
                View tab = tabAdapter.buildTabView(i, this);
                tab.setOnClickListener(listener);
                addView(tab);
            }
            // A pager already laid out reports no scroll until it moves, so show its page now.
            scrollTab(this.viewPager.getCurrentItem(), 0f);
        }
    }

    public void setViewPageChangeListener(OnPageChangeListener viewPageChangeListener) {
        this.viewPageChangeListener = viewPageChangeListener;
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    /**
     * Shared by pager events and setViewPager. It needs a non-null tabAdapter, and invalidate
     * triggers onDraw with the new position and offset.
     */
    private void scrollTab(int position, float offset) {
        tabAdapter.selectTabView(position, offset, this);
        selectedPosition = position;
        selectedOffset = offset;
        invalidate();
    }

}
