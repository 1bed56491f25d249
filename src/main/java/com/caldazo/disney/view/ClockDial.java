/*
 * Draws a clock face's tick marks as radial lines in one theme color: twelve hour ticks and,
 * optionally, the minute ticks between them. The constructor reads the tick lengths, color index
 * and minute toggle once into fields and sets up both stroke paints. onThemeChanged resolves the
 * same color index again and redraws, and onDraw only reads this state.
 */
package com.caldazo.disney.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import walkr.lib.core.util.ColorUtil;
import walkr.lib.core.util.ViewUtil;

import com.caldazo.disney.ClockAttrs;
import com.caldazo.walkr.theme.ThemeManager;

public class ClockDial extends View implements ThemeManager.ThemeListener {

    private final Paint minutePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int colorIndex;
    private final int hourInset;
    private final int minuteInset;
    private final Paint hourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showMinuteTicks;

    public ClockDial(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockDial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeManager.getInstance().registerListener(this);

        // 获取自定义属性
        TypedArray typeArray = context.obtainStyledAttributes(attrs, ClockAttrs.STYLEABLE);
        // Defaults are color index 0, 16dp hour ticks, 8dp minute ticks, minute ticks shown and a
        // 2dp stroke; each inset is a tick's length, measured inward from the rim.
        colorIndex = typeArray.getInteger(ClockAttrs.COLOR_INDEX, 0);
        hourInset = typeArray.getDimensionPixelOffset(ClockAttrs.HOUR_INSET, ViewUtil.dpToPx(16, context));
        minuteInset = typeArray.getDimensionPixelOffset(ClockAttrs.MINUTE_INSET, ViewUtil.dpToPx(8, context));
        showMinuteTicks = typeArray.getBoolean(ClockAttrs.SHOW_MINUTE_TICKS, true);
        int strokeWidth = typeArray.getDimensionPixelOffset(ClockAttrs.STROKE_WIDTH, ViewUtil.dpToPx(2, context));
        // Every attribute is read before this call, because the TypedArray cannot be used after it
        // is recycled.
        typeArray.recycle();
        
        minutePaint.setStyle(Paint.Style.STROKE);
        minutePaint.setStrokeWidth(strokeWidth);
        minutePaint.setColor(ColorUtil.getColor(colorIndex));
        // Minute ticks are slightly translucent (alpha 220 of 255); the alpha must come after
        // setColor, which replaces it with the color's own alpha.
        minutePaint.setAlpha(220);
        
        hourPaint.setStyle(Paint.Style.STROKE);
        hourPaint.setStrokeWidth(strokeWidth);
        hourPaint.setColor(ColorUtil.getColor(colorIndex));
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        hourPaint.setColor(ColorUtil.getColor(colorIndex));
        minutePaint.setColor(ColorUtil.getColor(colorIndex));
        // Applied again because setColor has just overwritten the alpha.
        minutePaint.setAlpha(220);
        invalidate();
    }

    @Override
    public void onThemeNameChanged(String themeName) {
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        double angle;
        float centerX = getWidth() >> 1;
        float centerY = getWidth() >> 1;

        // For example, width 200 with a 16px hour inset gives centerX 100 and hourLength 84, so
        // each hour tick spans radius 84 to 100.
        float hourLength = centerX - hourInset;
        float minuteLength = centerX - minuteInset;

        // 绘制表盘刻度
        for (int i = 0; i < 12; i++) {
            // Angle 0 points up and grows clockwise, because x adds sin and y subtracts cos; i=3
            // gives π/2 (sin 1, cos 0), so that tick runs from (200,100) to (184,100) at three
            // o'clock.
            angle = Math.PI * i / 6;
            canvas.drawLine(
                centerX + ((float) Math.sin(angle) * centerX),
                centerY - ((float) Math.cos(angle) * centerX),
                centerX + ((float) Math.sin(angle) * hourLength),
                centerY - ((float) Math.cos(angle) * hourLength),
                hourPaint);
        }

        if (showMinuteTicks) {
            for (int i = 0; i < 60; i++) {
                // Every fifth minute shares its position with an hour tick and is skipped; the
                // rest are 6 degrees (π/30) apart, which gives 48 short ticks.
                if (i % 5 != 0) {
                    angle = Math.PI * i / 30;
                    canvas.drawLine(
                        centerX + ((float) Math.sin(angle) * centerX),
                        centerY - ((float) Math.cos(angle) * centerX),
                        centerX + ((float) Math.sin(angle) * minuteLength),
                        centerY - ((float) Math.cos(angle) * minuteLength),
                        minutePaint
                    );
                }
            }
        }
    }
}
