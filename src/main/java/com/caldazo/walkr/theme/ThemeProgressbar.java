/*
 * Draws a horizontal pill-shaped progress bar: a full-width rounded background with a rounded fill
 * from the left edge whose right end tracks progress out of max. updateProgress turns progress
 * into a pixel right edge once the view has a width. It then either sets that edge directly or
 * animates it with the shared ValueAnimator, whose listener writes progressRect.right on each
 * frame. Colours come from ColorUtil by colour mode, set through the setters or refreshed on theme
 * callbacks. The rectangles' heights are filled in at the first draw.
 */
package com.caldazo.walkr.theme;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import walkr.lib.base.util.ColorUtil;

public class ThemeProgressbar extends View implements ThemeManager.ThemeListener {

    private int colorMode;
    private int backgroundColorMode;
    /**
     * Denominator for progress; it stays 0 until setMax is called.
     */
    private int max;
    private int progress;

    private RectF backgroundRect = new RectF();
    private RectF progressRect = new RectF();

    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator = new ValueAnimator();
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThemeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each frame moves the bar's right edge; updateProgress sets where it runs from and to.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressRect.right = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initBounds();

        // A corner radius of half the height gives both bars fully rounded ends.
        float radius = backgroundRect.height() / 2;
        canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint);
        canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
    }

    private void initBounds() {
        // A non-zero right edge marks the bounds as already set; left and top stay 0, so both bars
        // start at the view's top-left corner.
        if (backgroundRect.right != 0) {
            return;
        }
        backgroundRect.right = getWidth();
        backgroundRect.bottom = getHeight();
        progressRect.bottom = getHeight();
    }

    public void updateProgress(int progress, boolean animation) {
        this.progress = progress;
        // Before layout the width is 0: the progress value is kept, but the bar length is left as
        // it was.
        if (getWidth() == 0) {
            return;
        }
        // Any non-zero progress is drawn at least as wide as the bar is tall, so it shows as a
        // round dot; e.g. width 300, height 20, max 100: progress 2 gives 20 instead of 6, and
        // progress 50 gives 150.
        float right = this.progress == 0 ? 0 : Math.max(getWidth() * ((float) this.progress / max), getHeight());
        if (!animation) {
            progressRect.right = right;
            invalidate();
        } else {
            // Cancelling leaves progressRect.right at the last frame's value, so the next
            // animation starts from where the bar currently shows.
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.setFloatValues(progressRect.right, right);
            animator.start();
        }
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        progressPaint.setColor(ColorUtil.getColor(colorMode));
        backgroundPaint.setColor(ColorUtil.getColor(backgroundColorMode));
        invalidate();
    }

    @Override
    public void onThemeNameChanged(String name) {
        progressPaint.setColor(ColorUtil.getColor(colorMode));
        backgroundPaint.setColor(ColorUtil.getColor(backgroundColorMode));
        invalidate();
    }

    public void setBackgroundColorMode(int backgroundColorMode) {
        this.backgroundColorMode = backgroundColorMode;
        backgroundPaint.setColor(ColorUtil.getColor(backgroundColorMode));
        invalidate();
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        progressPaint.setColor(ColorUtil.getColor(colorMode));
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        // Recomputes the stored progress against the new max, without animation.
        setProgress(progress);
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }
}
