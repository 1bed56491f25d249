/*
 * A window-level container that the user can drag around the screen by changing its WindowManager
 * layout parameters. A down records where the finger sits inside the view, and moves beyond an 8dp
 * slop start a drag. A release either snaps the view to an edge chosen by moveDirection or, for a
 * tap, clicks each child. Positions are clamped to bounds, which adjustToBounds recomputes on size
 * and configuration changes. moveTo reports each target position to the MoveListener.
 */
package com.caldazo.walkr.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.caldazo.walkr.util.ViewUtils;

public class FloatingView extends FrameLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ValueAnimator moveAnimator;
    private DisplayMetrics displayMetrics;

    private boolean draggable;
    private MoveDirection moveDirection;
    /**
     * Allowed range for the window's top-left corner. Left is 0 and top is the status bar height;
     * right and bottom are the screen size minus the view size.
     */
    private Rect bounds;

    private float rawX;
    private float rawY;
    /**
     * Finger position inside the view at ACTION_DOWN. Raw position minus this offset gives the
     * window origin that keeps the finger at the same spot in the view.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Down time of the tracked gesture. Events that carry any other down time are ignored.
     */
    private long downTime;
    private float downRawX;
    private float downRawY;

    private boolean dragging;
    private boolean pendingClick;

    private PositionHandler positionHandler;
    private MessageHandler messageHandler;

    private MoveListener moveListener;

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MoveListener {
        void onMove(int x, int y);
    }

    private static class PositionHandler extends Handler {
        public void requestMove(float x, float y) {
            throw null;
        }
    }

    private static class MessageHandler extends Handler {
    }

    /**
     * Stops a running snap animation, so its later frames cannot overwrite a position set by a new
     * touch or a bounds change.
     */
    private void cancelAnimator() {
        if (moveAnimator != null && moveAnimator.isStarted()) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
    }

    /**
     * Clamps the target into bounds. It then either animates the layout params from the start over
     * 400 ms, scaling a 0 to 100 value into a fraction, or jumps directly, skipping the window
     * update when nothing changed. Drag state is reset and the listener gets the clamped target at
     * once, even while an animation is still running. Example: moving from x 300 to 900 at value
     * 50 gives x = 300 + 600 × 0.5 = 600.
     */
    private void moveTo(final int fromX, final int fromY,
                        final int toX, final int toY, boolean animateTo) {
        final int moveToX = Math.min(Math.max(bounds.left, toX), bounds.right);
        final int moveToY = Math.min(Math.max(bounds.top, toY), bounds.bottom);

        if (animateTo) {
            layoutParams.y = moveToY;
            moveAnimator = ValueAnimator.ofFloat(0, 100);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue() / 100.0F;
                    layoutParams.x = (int) (fromX + (moveToX - fromX) * fraction);
                    layoutParams.y = (int) (fromY + (moveToY - fromY) * fraction);
                    updateLayoutParams();
                }
            });
            moveAnimator.setDuration(400);
            moveAnimator.start();
        } else if (layoutParams.x != moveToX || layoutParams.y != moveToY) {
            layoutParams.x = moveToX;
            layoutParams.y = moveToY;
            updateLayoutParams();
        }
        touchOffsetX = 0;
        touchOffsetY = 0;
        downRawX = 0;
        downRawY = 0;
        dragging = false;

        if (moveListener != null) {
            moveListener.onMove(moveToX, moveToY);
        }
    }

    /**
     * Starts from the finger-derived position, clamped into bounds. DEFAULT picks the nearer side:
     * with a 1080px screen and a 200px view the midpoint is 440, so x 500 snaps right and x 400
     * snaps left. LEFT, RIGHT and TOP pin one axis to that edge. CENTER and NONE keep the released
     * position.
     */
    private void snapToEdge(boolean animateTo) {
        final int fromX = Math.min(Math.max(bounds.left, getXByTouch()), bounds.right);
        final int fromY = Math.min(Math.max(bounds.top, getYByTouch()), bounds.bottom);
        final int toX, toY;
        if (moveDirection == MoveDirection.DIRECTION_DEFAULT) {
            final boolean onRightSide = fromX > (displayMetrics.widthPixels - getWidth()) / 2;
            toX = onRightSide ? bounds.right : bounds.left;
            toY = fromY;
        } else if (moveDirection == MoveDirection.DIRECTION_LEFT) {
            toX = bounds.left;
            toY = fromY;
        } else if (moveDirection == MoveDirection.DIRECTION_RIGHT) {
            toX = bounds.right;
            toY = fromY;
        } else if (moveDirection == MoveDirection.DIRECTION_TOP) {
            toX = fromX;
            toY = bounds.top;
        } else {
            toX = fromX;
            toY = fromY;
        }

        moveTo(fromX, fromY, toX, toY, animateTo);
    }

    private void performChildClicks() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            v.performClick();
        }
    }

    /**
     * updateViewLayout throws if the view is not attached to the window manager. Such failures are
     * dropped here, so a late animation frame does not propagate an exception.
     */
    private void updateLayoutParams() {
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Throwable t) {
        }
    }

    private int getXByTouch() {
        return (int) (rawX - touchOffsetX);
    }

    private int getYByTouch() {
        return (int) (rawY - touchOffsetY);
    }

    /**
     * Recomputes bounds from the display metrics, the status bar height and the view size, then
     * repositions the view. CENTER places the corner at the center of bounds, DEFAULT keeps the
     * current side, and LEFT, RIGHT and TOP pin one axis. NONE scales the position to the new
     * bounds: x 450 in a 900px range becomes 450 × 1600 / 900 = 800 after the range grows to 1600,
     * then it is rounded and clamped.
     */
    private void adjustToBounds() {
        cancelAnimator();

        int prevWidth = bounds.width();
        int prevHeight = bounds.height();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        final int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());

        bounds.set(0, statusBarHeight, screenWidth - viewWidth, screenHeight - viewHeight);

        // On the first call there are no previous bounds. Using the new size makes the
        // proportional scale 1 and avoids dividing by zero.
        if (prevWidth == 0 || prevHeight == 0) {
            prevWidth = bounds.width();
            prevHeight = bounds.height();
        }

        if (moveDirection == MoveDirection.DIRECTION_CENTER) {
            layoutParams.x = bounds.centerX();
            layoutParams.y = bounds.centerY();
        } else if (moveDirection == MoveDirection.DIRECTION_DEFAULT) {
            layoutParams.x = layoutParams.x > (screenWidth - viewWidth) / 2 ?
                    bounds.right : bounds.left;
        } else if (moveDirection == MoveDirection.DIRECTION_LEFT) {
            layoutParams.x = bounds.left;
        } else if (moveDirection == MoveDirection.DIRECTION_RIGHT) {
            layoutParams.x = bounds.right;
        } else if (moveDirection == MoveDirection.DIRECTION_TOP) {
            layoutParams.y = bounds.top;
        } else {
            final float scaledX = (float) (layoutParams.x * bounds.width()) / prevWidth;
            layoutParams.x =
                    Math.min(Math.max(bounds.left, (int) (scaledX + 0.5F)), bounds.right);
            final float scaledY = (float) (layoutParams.y * bounds.height()) / prevHeight;
            layoutParams.y =
                    Math.min(Math.max(bounds.top, (int) (scaledY + 0.5F)), bounds.bottom);
        }

        updateLayoutParams();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is consumed, even when the view is hidden or not draggable, so children
        // never receive touches directly. Taps reach them only through performChildClicks.
        if (getVisibility() != VISIBLE) {
            return true;
        }
        if (!draggable) {
            return true;
        }

        // Stored first because getXByTouch and getYByTouch read these values.
        rawX = ev.getRawX();
        rawY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap animation, so the view follows the finger from where
                // it is now.
                cancelAnimator();

                touchOffsetX = ev.getX();
                touchOffsetY = ev.getY();
                downRawX = rawX;
                downRawY = rawY;
                downTime = ev.getDownTime();

                dragging = false;

                positionHandler.requestMove(getXByTouch(), getYByTouch());
                throw null;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    pendingClick = false;
                    messageHandler.removeMessages(0);
                }

                if (downTime != ev.getDownTime()) {
                    // Ignore any further ACTION_MOVE events until next ACTION_DOWN is received.
                    return true;
                }

                // Moves within 8dp of the down point on both axes are ignored, so small jitter
                // still counts as a tap. Moving past 8dp on either axis starts a drag.
                float dragSlop = ViewUtils.dpToPx(8, getContext());
                if (!dragging && Math.abs(rawX - downRawX) < dragSlop &&
                        Math.abs(rawY - downRawY) < dragSlop) {
                    return true;
                }

                dragging = true;
                positionHandler.requestMove(getXByTouch(), getYByTouch());
                throw null;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The flag is read before it is cleared, because the branch below uses it to
                // decide whether a tap still needs its clicks.
                final boolean pendingClickWasPending = pendingClick;
                pendingClick = false;
                messageHandler.removeMessages(0);

                // The release of a stale gesture is ignored.
                if (downTime != ev.getDownTime()) {
                    return true;
                }
                positionHandler.removeMessages(1); // Remove all previously scheduled moving events

                // A drag ends by animating to the edge chosen by moveDirection. A tap clicks every
                // child unless a click was already pending; a cancelled tap clicks nothing.
                if (dragging) {
                    snapToEdge(true);
                } else if (!pendingClickWasPending && ev.getAction() == MotionEvent.ACTION_UP) {
                    performChildClicks();
                }
                break;
        }
        return true;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or screen change alters the display size, so the bounds and the position are
        // recomputed.
        adjustToBounds();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (moveAnimator != null) {
            // With the update listeners removed, a snap that is still running no longer calls
            // updateViewLayout.
            moveAnimator.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustToBounds();
    }

    public void setContentView(View view) {
        // Any previous children are removed, leaving exactly one child.
        removeAllViews();
        addView(view);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setMoveDirection(MoveDirection moveDirection) {
        this.moveDirection = moveDirection;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Chooses where a drag ends and how a bounds change places the view. CENTER matters only in
     * adjustToBounds. NONE keeps the released position in snapToEdge and scales proportionally in
     * adjustToBounds.
     */
    public enum MoveDirection {
        DIRECTION_CENTER,
        DIRECTION_DEFAULT,
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_TOP,
        DIRECTION_NONE
    }
}
