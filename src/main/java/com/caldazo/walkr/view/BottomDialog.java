/*
 * Hosts a layout as a bottom sheet inside its own activity: onCreate inflates the subclass layout,
 * wraps it in a DragLayout, and slides the CONTENT view up from below while fading in the MASK
 * view. The sheet closes through animateOut, which slides the content down, fades the mask and
 * then finishes the activity. A mask tap, the back button, close() or a downward drag past 120dp
 * all lead there. The shared animating flag lets only one of animateIn and animateOut run at a
 * time, so a close requested during the entry animation is dropped. The theme listener reapplies
 * status bar styling whenever night mode changes.
 */
package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import walkr.lib.base.WalkrIds;
import walkr.lib.base.util.AnimUtil;
import walkr.lib.base.util.StatusBarUtil;
import walkr.lib.base.util.ViewUtil;
import walkr.lib.base.util.WindowUtil;

import com.caldazo.walkr.theme.ThemeManager;

public abstract class BottomDialog extends FragmentActivity implements ThemeManager.ThemeListener {

    /**
     * True while animateIn or animateOut runs. Each of them returns at once when it is set, and
     * each animator's end listener clears it.
     */
    protected boolean animating = false;
    protected View maskView;
    protected View contentView;
    protected View dialogView;
    protected DragLayout container;

    /**
     * Shared by the mask and content views, but only the MASK id closes. Setting a listener on the
     * content also makes it clickable, so taps on it are consumed without closing the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == WalkrIds.MASK) {
                    close();
            }
        }
    };

    /**
     * Asks for light status bar styling in applyTheme; it is honored only while night mode is off.
     */
    protected abstract boolean isLightStatusBar();
    /**
     * Inflated in onCreate. The layout must contain views with the MASK and CONTENT ids, because
     * both are looked up and dereferenced there without a check.
     */
    protected abstract int getLayoutId();
    /**
     * Called in onCreate after the content view is set and before the entry animation starts.
     */
    protected abstract void initViews();

    protected int getThemeColor() {
        ThemeManager themeManager = ThemeManager.getInstance();
        return themeManager.getThemeColor();
    }

    /**
     * Sets up the window and the status bar color. Light styling is used only when the subclass
     * asks for it and night mode is off; otherwise dark styling is used. Runs in onCreate and
     * again on each night mode change.
     */
    protected void applyTheme() {
        WindowUtil.setupWindow(this);
        StatusBarUtil.setStatusBarColor(this, getThemeColor());
        if (isLightStatusBar() && !ThemeManager.getInstance().isNightMode()) {
            WindowUtil.setLightStatusBar(this);
            StatusBarUtil.setLightMode(this);
        } else {
            WindowUtil.setDarkStatusBar(this);
            StatusBarUtil.setDarkMode(this);
        }
    }

    @Override
    public void onThemeChanged(boolean nightMode) {
        applyTheme();
    }

    @Override
    public void onThemeNameChanged(String themeName) {
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit animation instead of finishing at once. fromY 0 makes the
        // slide start from the resting position.
        animateOut(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first applyTheme, so later night mode changes reach
        // onThemeChanged.
        ThemeManager.getInstance().registerListener(this);
        applyTheme();

        dialogView = ViewUtil.inflate(this, getLayoutId());
        // Stays invisible until the first animation frame that sees a laid-out content height.
        // This keeps the dialog from appearing at its resting position before it slides in.
        dialogView.setVisibility(View.INVISIBLE);
        maskView = dialogView.findViewById(WalkrIds.MASK);
        maskView.setOnClickListener(clickListener);
        contentView = dialogView.findViewById(WalkrIds.CONTENT);
        contentView.setOnClickListener(clickListener);
        // The DragLayout becomes the content root, so it sees every touch first and can take over
        // downward drags.
        container = new DragLayout(this);
        container.addView(dialogView);
        setContentView(container);
        initViews();
        animateIn();
    }

    public void close() {
        animateOut(0);
    }

    /**
     * Animates a fraction from 0 to 1 over 400 ms. The content moves up from one full height below
     * its place, and the mask alpha rises with it. Example: a 600px content at fraction 0.25 is
     * translated 600 × 0.75 = 450px down, with mask alpha 0.25.
     */
    private void animateIn() {
        if (animating) {
            return;
        }
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0F);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Before layout the height is 0 and the translation would place nothing. Those
                // frames are skipped, which leaves the dialog invisible until a real height
                // exists.
                if (contentView.getHeight() == 0) {
                    return;
                }
                final float alpha = (Float) animation.getAnimatedValue();
                AnimUtil.setTranslationY(contentView, contentView.getHeight() * (1.0F - alpha));
                ViewCompat.setAlpha(maskView, alpha);
                if (dialogView.getVisibility() != View.VISIBLE) {
                    dialogView.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animator.start();
    }

    /**
     * Mirrors animateIn with the fraction running from 1 to 0. The translation goes from fromY to
     * the full content height, so a released drag continues from where the finger left it.
     * Example: height 600, fromY 200 and fraction 0.5 give 200 + 400 × 0.5 = 400px. The activity
     * finishes when the animation ends.
     */
    private void animateOut(final int fromY) {
        if (animating) {
            return;
        }
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float alpha = (Float) animation.getAnimatedValue();
                AnimUtil.setTranslationY(contentView, fromY + (contentView.getHeight() - fromY) * (1.0F - alpha));
                ViewCompat.setAlpha(maskView, alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                finish();
            }
        });
        animator.start();
    }

    /**
     * Lets the user pull the content down while it is at its scroll top. A release beyond
     * dismissDistance dismisses through animateOut; a shorter one springs back through
     * restorePosition.
     */
    private class DragLayout extends FrameLayout {
        /**
         * Reference point for drag distance. It is taken at ACTION_DOWN, or from the latest event
         * while the content can still scroll up.
         */
        private MotionEvent touchDownEvent;
        private float touchSlop;
        private boolean animatingBack;
        /**
         * Drag length in pixels that a release must exceed to dismiss the dialog.
         */
        private int dismissDistance;

        public DragLayout(Context context) {
            this(context, null);
        }

        public DragLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            touchSlop = configuration.getScaledTouchSlop();
            dismissDistance = ViewUtil.dpToPx(120, getContext());
        }


        /**
         * Eases the content from its current translation back to 0 over 300 ms. While
         * animatingBack is set, a second restore is refused and onTouchEvent ignores touches.
         */
        private void restorePosition() {
            if (animatingBack) {
                return;
            }
            final float start = ViewCompat.getTranslationY(contentView);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0F);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float alpha = (Float) animation.getAnimatedValue();
                    setContentTranslationY(start * (1.0F - alpha));
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animatingBack = false;
                }
            });
            animator.start();
            animatingBack = true;
        }

        private void setContentTranslationY(float translationY) {
            ViewCompat.setTranslationY(contentView, translationY);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            //当滑动到顶部，且向下滑时，拦截触摸事件，自己消费
            if (ViewCompat.canScrollVertically(contentView, -1)) {
                // While the content can still scroll up, the drag starts from the latest event.
                touchDownEvent = MotionEvent.obtain(ev);
                return false;
            }
            // Reached only when the content is at its top. A move more than the system touch slop
            // below the reference point is intercepted, so the drag continues in onTouchEvent.
            // Upward moves are left to the children.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownEvent = MotionEvent.obtain(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchDownEvent != null && ev.getRawY() - touchDownEvent.getRawY() > touchSlop) {
                        return true;
                    }
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches arriving during the spring-back are not handled.
            if (animatingBack) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    final int height = contentView.getHeight();
                    // The offset is clamped to the range from 0 to the content height. Dragging
                    // above the start leaves the content in place, and it can move down at most
                    // its own height.
                    float translationY = event.getRawY() - touchDownEvent.getRawY();
                    if (translationY < 0) {
                        translationY = 0;
                    } else if (translationY > height) {
                        translationY = height;
                    }
                    setContentTranslationY(translationY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_CANCEL is treated like a release. Example: at density 2 the dismiss
                    // distance is 240px. A release 300px below the reference point dismisses,
                    // starting from translation 300; a release 200px below springs back.
                    if (event.getRawY() - touchDownEvent.getRawY() > dismissDistance) {
                        BottomDialog.this.animateOut((int) (event.getRawY() - touchDownEvent.getRawY()));
                    } else {
                        restorePosition();
                    }
                    break;
            }
            return true;
        }
    }

}
