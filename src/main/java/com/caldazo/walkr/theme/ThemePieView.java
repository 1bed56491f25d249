/*
 * Draws a filled pie wedge centred in the view, coloured by the current theme and sized by radius
 * and angle attributes read from XML. The constructor registers with the ThemeManager singleton,
 * reads those attributes and sets up one reusable 300 ms animator. setAngles turns a current/max
 * angle pair into a target start and sweep through updateAngles. It then either redraws at once or
 * animates the wedge's start edge from its previous target while the far edge stays fixed. onDraw
 * builds the wedge bounds on its first call and draws nothing while the sweep is zero.
 */
package com.caldazo.walkr.theme;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemePieView extends View implements ThemeManager.ThemeListener {
    private int colorMode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Square around the view centre with side 2 * radius; null until the first onDraw builds it.
     */
    private RectF arcBounds;
    private int radius;

    private int startAngle = 0;
    private int sweepAngle = 0;
    private int targetStartAngle = 0;
    private int targetSweepAngle = 0;
    /**
     * Start target from before the latest updateAngles call; the animator moves the start edge
     * from here.
     */
    private int previousStartAngle = 0;
    private ValueAnimator animator;

    public ThemePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemePieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ThemeManager.getInstance().addListener(this);
        readAttributes(context, attrs);

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear interpolation of the start edge: with previous 0, target 90 and animated
                // value 0.5, startAngle is 45.
                startAngle = (int) (previousStartAngle + (targetStartAngle - previousStartAngle) * ((float) animation.getAnimatedValue()));
                // Grows the sweep by however far the start still lags, so the far edge stays at
                // targetStart + targetSweep; e.g. target 90/180 at start 45 gives sweep 225, still
                // ending at 270.
                sweepAngle = targetSweepAngle + (targetStartAngle - startAngle);
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact targets, because the int cast in the update listener can
                // leave the last frame short; Android also calls this after cancel().
                startAngle = targetStartAngle;
                sweepAngle = targetSweepAngle;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void updateAngles(int currentAngle, int maxAngle) {
        previousStartAngle = targetStartAngle;
        // Canvas angle 0 points right and grows clockwise, so subtracting 90 measures maxAngle
        // clockwise from the top.
        targetStartAngle = maxAngle - 90;
        // The far edge lands at 270 + currentAngle, i.e. currentAngle measured from the top; e.g.
        // max 270, current 90 gives start 180 and sweep 180; both 0 gives start -90 and sweep 360,
        // a full disc.
        targetSweepAngle = 360 - maxAngle + currentAngle;
        // Set at once so a non-animated redraw shows the targets; an animated run overwrites these
        // on its first frame.
        startAngle = targetStartAngle;
        sweepAngle = targetSweepAngle;
    }

    private void initBounds() {
        // Bounds are taken once, from the size at the first draw, and reused for every later draw.
        if (arcBounds != null) {
            return;
        }

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        arcBounds = new RectF(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, WalkrStyleables.ThemePieView);
        colorMode = array.getInteger(WalkrStyleables.ThemePieView_colorMode, 0);
        // With no pieRadius attribute the radius is 0 and the bounds collapse to a point, so no
        // wedge is visible.
        radius = array.getDimensionPixelOffset(WalkrStyleables.ThemePieView_pieRadius, 0);

        int currentAngle = array.getInteger(WalkrStyleables.ThemePieView_angleCurrent, 0);
        int maxAngle = array.getInteger(WalkrStyleables.ThemePieView_angleMax, 0);
        array.recycle();

        updateAngles(currentAngle, maxAngle);
        paint.setColor(ColorUtil.getColor(colorMode));
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        paint.setColor(ColorUtil.getColor(colorMode));
        invalidate();
    }

    @Override
    public void onThemeNameChanged(String name) {
        paint.setColor(ColorUtil.getColor(colorMode));
        invalidate();
    }

    public void setAngles(int currentAngle, int maxAngle, boolean animation) {
        updateAngles(currentAngle, maxAngle);
        if (animation) {
            // Cancelling runs onAnimationEnd, which snaps to the new targets that updateAngles
            // just set; the restart then animates again from previousStartAngle.
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        } else {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initBounds();
        // A zero sweep happens when maxAngle - currentAngle equals 360.
        if (sweepAngle != 0) {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
        }
    }
}
