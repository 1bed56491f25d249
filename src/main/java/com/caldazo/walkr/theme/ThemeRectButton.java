/*
 * A rounded-rectangle button that holds a ThemeTextView child and paints its background from a
 * theme colour mode, with a separate pressed colour. Each theme callback rebuilds the background
 * as a new StateListDrawable, and setText forwards to the child view.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import walkr.lib.base.util.ColorUtil;

/**
 * Theme Rect Button
 */
public class ThemeRectButton extends RelativeLayout implements ThemeManager.ThemeListener {

    private int radius;
    private int colorMode;
    private ThemeTextView textView;

    private Drawable createBackground(int color) {
        // RoundRectShape takes an x and y radius for each of the four corners, so eight equal
        // values round all corners alike.
        float[] radiusArr = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(radiusArr, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    private void updateBackground() {
        int pressColor = ColorUtil.getPressedColor(colorMode);
        int normalColor = ColorUtil.getColor(colorMode);
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the disabled entry comes
        // first and a disabled button keeps the normal colour even while pressed.
        states.addState(new int[] {-android.R.attr.state_enabled}, createBackground(normalColor));
        states.addState(new int[] {android.R.attr.state_pressed}, createBackground(pressColor));
        // An empty state set matches any state, so this fallback must come last or it would hide
        // the pressed entry.
        states.addState(new int[] {}, createBackground(normalColor));
        this.setBackgroundDrawable(states);
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        updateBackground();
    }

    @Override
    public void onThemeNameChanged(String name) {
        updateBackground();
    }

    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public ThemeRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new ThemeTextView(context);
        addView(textView);
    }

}
