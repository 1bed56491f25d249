/*
 * Shows a title on the left and a row of action icons on the right for the current ViewPager page,
 * cross-fading both when the selected page changes. bindTabs builds one hidden title per page and
 * one icon row per distinct TabItem title, keeps page-to-row links in pageViews, then shows those
 * for currentPosition; ToolbarPageListener later fades from currentPosition to the newly selected
 * page through animateTabSwitch, cancelling any fade still running. Without a pager, bindTabs
 * shows page 0 of the provider once with no page tracking. TitledTabProvider is a one-title
 * provider with a single back icon.
 */
package com.caldazo.walkr.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import walkr.lib.base.WalkrDimens;
import walkr.lib.base.WalkrDrawables;
import walkr.lib.base.WalkrIds;
import walkr.lib.base.WalkrLayouts;
import com.caldazo.walkr.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeTabToolbar extends RelativeLayout implements ThemeManager.ThemeListener {

    /**
     * Page index to icon row; several pages can map to the same row object.
     */
    private SparseArray<View> pageViews = new SparseArray<>();
    private FrameLayout iconContainer;
    private FrameLayout titleContainer;
    /**
     * Index whose title and row are showing; it survives rebinding, so a new adapter must have a
     * page at this index.
     */
    private int currentPosition = 0;
    /**
     * Last fade started, kept so a new page selection can cancel it.
     */
    private AnimatorSet tabAnimator;
    private ToolbarPageListener pageListener = new ToolbarPageListener();

    public ThemeTabToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeManager.getInstance().addListener(this);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // A ThemeColorView with color mode 2, sized by the toolbar icon width and item size
        // dimensions, is added first, vertically centered at the left.
        ThemeColorView themeColorView = new ThemeColorView(context);
        themeColorView.setColorMode(2);
        LayoutParams colorViewParams = new LayoutParams(context.getResources().
                getDimensionPixelOffset(WalkrDimens.toolbarIconWidth),
                context.getResources().getDimensionPixelOffset(WalkrDimens.toolbarItemSize));
        colorViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(themeColorView, colorViewParams);

        // The icon rows sit at the right edge, the titles at the left.
        iconContainer = new FrameLayout(context);
        LayoutParams iconContainerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconContainerParams.rightMargin = context.getResources().getDimensionPixelOffset(WalkrDimens.endMargin);
        addView(iconContainer, iconContainerParams);

        titleContainer = new FrameLayout(context);
        LayoutParams titleContainerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleContainerParams.leftMargin = context.getResources().getDimensionPixelOffset(WalkrDimens.startMargin);
        addView(titleContainer, titleContainerParams);
    }

    private void animateTabSwitch(final TextView incomingTitle, final TextView outgoingTitle,
                                  final View incomingView, final View outgoingView) {
        List<Animator> animators = new ArrayList<>();
        // Titles are compared by text, so two pages with the same title skip the title fade; rows
        // are compared by identity, so pages sharing a row skip the icon fade. Both parts of a
        // pair are made visible first so they overlap while fading.
        if (!TextUtils.equals(incomingTitle.getText(), outgoingTitle.getText())) {
            incomingTitle.setVisibility(VISIBLE);
            outgoingTitle.setVisibility(VISIBLE);
            animators.add(ObjectAnimator.ofFloat(incomingTitle, "alpha", 0.0f, 1.0f));
            animators.add(ObjectAnimator.ofFloat(outgoingTitle, "alpha", 1.0f, 0.0f));
        }
        if (incomingView != outgoingView) {
            incomingView.setVisibility(VISIBLE);
            outgoingView.setVisibility(VISIBLE);
            animators.add(ObjectAnimator.ofFloat(incomingView, "alpha", 0.0f, 1.0f));
            animators.add(ObjectAnimator.ofFloat(outgoingView, "alpha", 1.0f, 0.0f));
        }
        // When neither part differs nothing runs and visibilities are left as they are.
        if (!animators.isEmpty()) {
            tabAnimator = new AnimatorSet();
            tabAnimator.playTogether(animators);
            tabAnimator.addListener(new AnimatorListenerAdapter() {
                // Puts both pairs in their end state with full alpha, incoming shown and outgoing
                // hidden; titles are swapped even when their fade was skipped, which looks the
                // same since their text is equal. A cancel also leads to onAnimationEnd, and these
                // fixed values give the same result when applied twice.
                private void resetViews() {
                    if (incomingView != outgoingView) {
                        incomingView.setAlpha(1.0f);
                        outgoingView.setAlpha(1.0f);
                        incomingView.setVisibility(VISIBLE);
                        outgoingView.setVisibility(INVISIBLE);
                    }
                    incomingTitle.setAlpha(1.0f);
                    outgoingTitle.setAlpha(1.0f);
                    incomingTitle.setVisibility(VISIBLE);
                    outgoingTitle.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetViews();
                }
            });
            // Each fade lasts 400 ms.
            tabAnimator.setDuration(400);
            tabAnimator.start();
        }
    }

    /**
     * Nothing to do here; the titles are ThemeTextView instances, which register for theme changes
     * in their own constructor.
     */
    @Override
    public void onThemeChanged(boolean isNightMode) {

    }

    @Override public void onThemeNameChanged(String themeName) {

    }

    public void bindTabs(ViewPager viewPager, TabProvider tabProvider) {
        if (viewPager != null) {
            // One listener per toolbar, so binding the same pager again adds no second one.
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.addOnPageChangeListener(pageListener);
            PagerAdapter adapter = viewPager.getAdapter();
            iconContainer.removeAllViews();
            titleContainer.removeAllViews();
            pageViews.clear();
            // Icon rows built during this call, keyed by TabItem.title.
            Map<String, View> viewMap = new HashMap<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                ThemeTextView textView = new ThemeTextView(getContext());
                textView.setText(tabProvider.getTitle(i));
                textView.setVisibility(INVISIBLE);
                // Text size is set in pixels straight from the toolbarItemSize dimension, the same
                // value used for the color view's height.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimensionPixelOffset(WalkrDimens.toolbarItemSize));
                titleContainer.addView(textView);

                // getTabItem is called for every page, but a row is built only for the first page
                // with a given title; later pages with that title reuse it, and their own icons
                // and listeners go unused. With TitledTabProvider every item is titled "default",
                // so all pages share one back-icon row.
                TabItem tabItem = tabProvider.getTabItem(i);
                View iconRow = viewMap.get(tabItem.title);
                if (iconRow == null) {
                    LinearLayout layout = new LinearLayout(getContext());
                    iconRow = layout;
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    // iconResIds and clickListeners are parallel lists; icon k takes listener k,
                    // so the listener list must be at least as long.
                    for (int k = 0; k < tabItem.iconResIds.size(); k++) {
                        View item = ViewUtils.inflate(layout, WalkrLayouts.tabIconItem, false);
                        item.setOnClickListener(tabItem.clickListeners.get(k));
                        ThemeIcon icon = item.findViewById(WalkrIds.icon);
                        icon.setImageResId(tabItem.iconResIds.get(k));
                        layout.addView(item);
                    }
                    iconContainer.addView(iconRow);
                    viewMap.put(tabItem.title, iconRow);
                }
                iconRow.setVisibility(INVISIBLE);
                pageViews.put(i, iconRow);
            }
            // Needs at least one page and a currentPosition below the page count, or getChildAt
            // and get return null here.
            titleContainer.getChildAt(currentPosition).setVisibility(VISIBLE);
            pageViews.get(currentPosition).setVisibility(VISIBLE);
        } else {
            // Static mode: only page 0 of the provider is shown, its title visible from the start,
            // with no page listener and no animation.
            iconContainer.removeAllViews();
            titleContainer.removeAllViews();

            ThemeTextView textView = new ThemeTextView(getContext());
            textView.setText(tabProvider.getTitle(0));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelOffset(WalkrDimens.toolbarItemSize));
            titleContainer.addView(textView);

            TabItem tabItem = tabProvider.getTabItem(0);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int k = 0; k < tabItem.iconResIds.size(); k++) {
                View item = ViewUtils.inflate(layout, WalkrLayouts.tabIconItem, false);
                item.setOnClickListener(tabItem.clickListeners.get(k));
                ThemeIcon icon = item.findViewById(WalkrIds.icon);
                icon.setImageResId(tabItem.iconResIds.get(k));
                layout.addView(item);
            }
            iconContainer.addView(layout);
        }
    }

    private class ToolbarPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Cancelling runs the reset in the animator listener, so the earlier fade snaps to its
            // end state before a new one starts from it.
            if (tabAnimator != null && tabAnimator.isRunning()) {
                tabAnimator.cancel();
            }
            TextView nextTitle = (TextView) titleContainer.getChildAt(position);
            // The fade runs only if the selected page's title is hidden; reselecting the page
            // already showing just updates currentPosition.
            if (nextTitle.getVisibility() == INVISIBLE) {
                TextView currentTitle = (TextView) titleContainer.getChildAt(currentPosition);
                View nextView = pageViews.get(position);
                View currentView = pageViews.get(currentPosition);
                animateTabSwitch(nextTitle, currentTitle, nextView, currentView);
            }
            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public interface TabProvider {
        TabItem getTabItem(int position);

        String getTitle(int position);
    }

    public static class TabItem {
        /**
         * title is the grouping key for icon rows in bindTabs; items that never set it share the
         * "default" key.
         */
        public String title = "default";
        public List<Integer> iconResIds = new ArrayList<>();
        public List<OnClickListener> clickListeners = new ArrayList<>();
    }

    public static class TitledTabProvider implements TabProvider {

        private String title;

        public TitledTabProvider(String title) {
            this.title = title;
        }

        /**
         * A new item is built per call, but each carries the same "default" title, so bindTabs
         * builds one row for all pages.
         */
        @Override
        public TabItem getTabItem(int position) {
            TabItem item = new TabItem();
            item.iconResIds.add(WalkrDrawables.back);
            item.clickListeners.add(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) v.getContext()).finish();
                }
            });
            return item;
        }

        @Override
        public String getTitle(int position) {
            // Returns the same title for every position.
            return title;
        }
    }
}
