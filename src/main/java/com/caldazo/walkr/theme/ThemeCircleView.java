/*
 * Draws a two-layer circular background. An outer oval takes the theme background color, and an
 * inner oval, inset by padding on every side, takes the primary color and switches to the pressed
 * color while the view is pressed. Only setPadding and theme-name changes build the background, so
 * nothing is drawn until one of them runs.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

public class ThemeCircleView extends View implements ThemeManager.ThemeListener {

    private int padding;

    public ThemeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable createOval(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    private Drawable createStateDrawable() {
        StateListDrawable stateDrawable = new StateListDrawable();

        stateDrawable.addState(new int[] {android.R.attr.state_pressed},
                createOval(ThemeManager.getInstance().getPressedColor()));

        stateDrawable.addState(new int[] {},
                createOval(ThemeManager.getInstance().getPrimaryColor()));

        return stateDrawable;
    }

    private void updateBackground() {
        Drawable[] drawables = new Drawable[2];

        drawables[0] = createOval(ThemeManager.getInstance().getBackgroundColor());
        drawables[1] = createStateDrawable();
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Only the inner layer is inset, so the outer color shows as a ring padding pixels wide.
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        setBackgroundDrawable(layerDrawable);
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
    }

    @Override
    public void onThemeNameChanged(String theme) {
        updateBackground();
    }

    /**
     * Overload that stores the ring width for the background; it does not change the view's own
     * content padding.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        updateBackground();
    }
}
