/*
 * Fills the layout's background with a circle whose color comes from ColorUtil for the current
 * colorMode and pie slice index, optionally with a second color while pressed. The drawable is
 * rebuilt through buildDrawable whenever the theme, color mode or slice index changes.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemeCircleLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    private int colorMode;
    private boolean hasPressedState;
    private int pieIndex = 0;

    public ThemeCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.CircleItem);
        // Defaults are color mode 1 and no pressed state.
        colorMode = a.getInteger(WalkrStyleables.CircleItem_circleColorMode, 1);
        hasPressedState = a.getBoolean(WalkrStyleables.CircleItem_hasPressedState, false);
        a.recycle();

        setBackgroundDrawable(buildDrawable());
    }

    private Drawable buildDrawable() {
        OvalShape circle = new OvalShape();
        // Sized to the view's current dimensions, which are zero while the constructor runs.
        circle.resize(getWidth(), getHeight());
        ShapeDrawable drawable = new ShapeDrawable(circle);
        drawable.getPaint().setColor(ColorUtil.getPieColor(colorMode, pieIndex));

        if (!hasPressedState) {
            return drawable;
        }

        // The pressed circle shares the same OvalShape instance as the normal one.
        ShapeDrawable bg = new ShapeDrawable(circle);
        bg.getPaint().setColor(ColorUtil.getPressedPieColor(colorMode, pieIndex));

        StateListDrawable stateList = new StateListDrawable();
        // The pressed entry must come first: a state list picks the first matching entry, and the
        // empty set matches every state.
        stateList.addState(new int[] {android.R.attr.state_pressed}, bg);
        stateList.addState(new int[] {}, drawable);
        return stateList;
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        setBackgroundDrawable(buildDrawable());
    }

    @Override
    public void onThemeNameChanged(String theme) {
        setBackgroundDrawable(buildDrawable());
    }

    public void setColorMode(int mode) {
        colorMode = mode;
        setBackgroundDrawable(buildDrawable());
    }

    /**
     * Index of the color within the pie palette for the current mode; the default is 0.
     */
    public void setPieIndex(int pieIndex) {
        this.pieIndex = pieIndex;
        setBackgroundDrawable(buildDrawable());
    }
}
