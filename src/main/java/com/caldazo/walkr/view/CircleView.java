/*
 * Fills its background with an oval in one color. The color comes from the color attribute or,
 * when that is absent, from the theme accent color. setColor replaces the drawable with a new one
 * in the new color.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import walkr.lib.base.WalkrStyleables;

import com.caldazo.walkr.theme.ThemeManager;

public class CircleView extends View {

    private int color;

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.CircleView);
        color = a.getColor(WalkrStyleables.CircleView_color, ThemeManager.getInstance().getAccentColor());
        a.recycle();

        setBackground(createDrawable());
    }

    private Drawable createDrawable() {
        OvalShape oval = new OvalShape();
        // During construction the width and height are still 0. ShapeDrawable resizes its shape to
        // its bounds when they change, so the oval still fills the view.
        oval.resize(getWidth(), getHeight());

        ShapeDrawable drawable = new ShapeDrawable(oval);
        drawable.getPaint().setColor(color);

        return drawable;
    }

    public void setColor(int color) {
        this.color = color;
        setBackground(createDrawable());
    }

}
