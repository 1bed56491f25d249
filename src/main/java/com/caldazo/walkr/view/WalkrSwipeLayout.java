/*
 * A frame whose first child is a sheet that slides in from below and can be dragged down to
 * dismiss. show and playOutAnim run 300 ms translation animations and report their end through
 * OnAnimListener. onInterceptTouchEvent takes a gesture only when it moves down past the touch
 * slop and the child cannot scroll. onTouchEvent then moves the sheet with the finger and, on
 * release, either dismisses it or slides it back. downY and dragging belong to the gesture in
 * progress.
 */
package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Sheet that slides its content up from the bottom (show) and down out of sight (playOutAnim).
 * Dragging the content down by more than a quarter of its height dismisses it, unless the content
 * can still scroll up itself.
 */
public class WalkrSwipeLayout extends FrameLayout {
    private static final int ANIM_DURATION = 300;

    public interface OnAnimListener {
        void onInAnimFinish();

        void onOutAnimFinish();
    }

    public interface ChildScrollStateGetter {
        /**
         * Returns true while the content can still scroll up, so the downward drag belongs to the
         * content and not to the sheet.
         */
        boolean canChildScroll(View target);
    }

    private OnAnimListener onAnimListener;
    private ChildScrollStateGetter scrollStateGetter;
    /**
     * The smallest movement, in pixels, that counts as a drag and not a tap.
     */
    private final int touchSlop;
    /**
     * The y of the gesture's ACTION_DOWN. Every later translation is measured from it.
     */
    private float downY;
    private boolean dragging;

    public WalkrSwipeLayout(Context context) {
        this(context, null);
    }

    public WalkrSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnAnimListener(OnAnimListener onAnimListener) {
        this.onAnimListener = onAnimListener;
    }

    public void setScrollStateGetter(ChildScrollStateGetter scrollStateGetter) {
        this.scrollStateGetter = scrollStateGetter;
    }

    private View content() {
        // Only the first child moves. Any other children stay in place.
        return getChildAt(0);
    }

    private float distance() {
        // Before the first layout the height is 0, so the screen height is the way out.
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    public void show() {
        // Puts the content below the bottom edge first, so it is out of sight when the slide up
        // starts.
        content().setTranslationY(distance());
        slideTo(0, false);
    }

    public void playOutAnim() {
        slideTo(distance(), true);
    }

    private void slideTo(float translationY, final boolean out) {
        // A new call replaces any translation still running, so dragging during a slide takes over
        // from it.
        content().animate().translationY(translationY).setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animator keeps its listener for later animations on the same view.
                        // Clearing it stops a later animate() from running this callback again.
                        content().animate().setListener(null);
                        if (onAnimListener == null) {
                            return;
                        }
                        if (out) {
                            onAnimListener.onOutAnimFinish();
                        } else {
                            onAnimListener.onInAnimFinish();
                        }
                    }
                }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from undecided, with its own origin.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean childScrolls = scrollStateGetter != null && scrollStateGetter.canChildScroll(content());
                // With a slop of 24 px, a finger moving from y 100 to 130 gives 30 > 24, so the
                // gesture is taken if the child cannot scroll. Upward moves never are.
                dragging = ev.getY() - downY > touchSlop && !childScrolls;
                break;
        }
        // Once this returns true, the child gets ACTION_CANCEL and the rest of the gesture comes
        // to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Reached when no child took the down. Returning true keeps the rest of the
                // gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The sheet follows the finger one to one from the down point and cannot go above
                // its resting place.
                content().setTranslationY(Math.max(0, ev.getY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is a quarter of the height. For a 1600 px layout, a release below
                // 400 px of drag slides the sheet back.
                if (content().getTranslationY() > distance() / 4) {
                    playOutAnim();
                } else {
                    // The return slide also ends in onInAnimFinish, the same as show.
                    slideTo(0, false);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
