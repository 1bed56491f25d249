/*
 * Fills the view with a vertical gradient made from the ThemeManager primary and accent colors.
 * onDraw builds the paint lazily once the view has a size, and either theme callback clears it so
 * the next draw uses the new colors.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ThemeGradientView extends View implements ThemeManager.ThemeListener {
    private Paint gradientPaint;

    public ThemeGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateGradient() {
        if (gradientPaint != null) return;
        if (getWidth() == 0 || getHeight() == 0) return;
        int[] colors = new int[]{
                ThemeManager.getInstance().getPrimaryColor(),
                ThemeManager.getInstance().getAccentColor(),
                ThemeManager.getInstance().getPrimaryColor()
        };
        // Covers only the lower half; null positions space the colors evenly and CLAMP extends the
        // first one upward, so a height of 400 gives solid primary to 200, accent at 300 and
        // primary at 400.
        LinearGradient lg = new LinearGradient(0, getHeight() >> 1, 0, getHeight(), colors, null, Shader.TileMode.CLAMP);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setShader(lg);
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        gradientPaint = null;
        invalidate();
    }

    @Override
    public void onThemeNameChanged(String newThemeName) {
        gradientPaint = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateGradient();
        // Without a size there is no paint yet, and nothing to fill.
        if (gradientPaint == null) return;
        canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
    }
}
