/*
 * Gives a RelativeLayout a rounded-rectangle background with two extra choices: an explicit
 * solidColor attribute replaces the pie color that ThemeUtil picks from colorMode and pieIndex,
 * and a pressable flag wraps the fill in a state list with a pressed color. The fields are read
 * once in the constructor, and every change, whether a theme callback, setColorMode or
 * setPieIndex, rebuilds the whole background from them.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import walkr.lib.base.WalkrDimens;
import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ThemeUtil;

public class ThemeRectRelativeLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    private int topRadius;
    private int bottomRadius;
    private int colorMode;
    // 0xFFFFFC00 means no solid color was set
    private int solidColor = 0xFFFFFC00;
    private int pieIndex = 0;
    private boolean pressable;

    public ThemeRectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeManager.getInstance().registerListener(this);
        readAttributes(context, attrs);
    }

    private Drawable createBackground() {
        float[] radius = new float[8];
        radius[0] = radius[1] = radius[2] = radius[3] = topRadius;
        radius[4] = radius[5] = radius[6] = radius[7] = bottomRadius;
        ShapeDrawable shapeDrawable = new ShapeDrawable(
                new RoundRectShape(radius, null, null));
        // The fill uses the theme pie color only while solidColor still holds the sentinel from
        // its declaration, which is also the default passed to getColor when the attribute is
        // missing.
        if (solidColor == 0xFFFFFC00) {
            shapeDrawable.getPaint().setColor(ThemeUtil.getPieColor(colorMode, pieIndex));
        } else {
            shapeDrawable.getPaint().setColor(solidColor);
        }
        // The pressed layer ignores solidColor and always takes ThemeUtil.getPressedColor, so even
        // with a solid fill, setColorMode and setPieIndex still change the pressed color.
        if (pressable) {
            ShapeDrawable pressedDrawable = new ShapeDrawable(new RoundRectShape(
                    radius, null, null));
            pressedDrawable.getPaint().setColor(ThemeUtil.getPressedColor(colorMode, pieIndex));
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable returns the first entry whose states match, and the empty array
            // matches every state, so the pressed entry has to be added first or it would never
            // show.
            stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[] {}, shapeDrawable);
            return stateListDrawable;
        }
        return shapeDrawable;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WalkrStyleables.ThemeRectRelativeLayout);
        colorMode = typedArray.getInteger(WalkrStyleables.ThemeRectRelativeLayout_colorMode, 0);
        solidColor = typedArray.getColor(WalkrStyleables.ThemeRectRelativeLayout_solidColor, 0xFFFFFC00);
        topRadius = typedArray.getDimensionPixelOffset(
                WalkrStyleables.ThemeRectRelativeLayout_topRadius,
                context.getResources().getDimensionPixelOffset(WalkrDimens.defaultRadius));
        bottomRadius = typedArray.getDimensionPixelOffset(
                WalkrStyleables.ThemeRectRelativeLayout_bottomRadius,
                context.getResources().getDimensionPixelOffset(WalkrDimens.defaultRadius));
        // pressable defaults to false, which gives a plain ShapeDrawable with no pressed feedback.
        pressable = typedArray.getBoolean(WalkrStyleables.ThemeRectRelativeLayout_pressable, false);
        typedArray.recycle();
        setBackgroundDrawable(createBackground());
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        setBackgroundDrawable(createBackground());
    }

    @Override public void onThemeNameChanged(String themeName) {
        setBackgroundDrawable(createBackground());
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundDrawable(createBackground());
    }

    /**
     * pieIndex starts at 0 and is set only here, not from XML attributes.
     */
    public void setPieIndex(int index) {
        this.pieIndex = index;
        setBackgroundDrawable(createBackground());
    }
}
