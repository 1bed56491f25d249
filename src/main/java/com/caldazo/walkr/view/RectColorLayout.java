package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectColorLayout extends RelativeLayout {

    private int color;
    private int topRadius;
    private int bottomRadius;

    public RectColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable createDrawable() {
        // RoundRectShape takes x/y radius pairs clockwise from the top-left. The first four values
        // round the top corners and the last four the bottom ones.
        float[] radiusArray = new float[8];
        radiusArray[0] = topRadius;
        radiusArray[1] = topRadius;
        radiusArray[2] = topRadius;
        radiusArray[3] = topRadius;
        radiusArray[4] = bottomRadius;
        radiusArray[5] = bottomRadius;
        radiusArray[6] = bottomRadius;
        radiusArray[7] = bottomRadius;

        // No inner rect: a solid shape that ShapeDrawable scales to the view's bounds.
        RoundRectShape roundRectShape = new RoundRectShape(radiusArray, null, null);

        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(color);

        return drawable;
    }

    public void setColor(int color) {
        this.color = color;
        // The background is rebuilt from the current color and radii on every call.
        setBackgroundDrawable(createDrawable());
    }

}
