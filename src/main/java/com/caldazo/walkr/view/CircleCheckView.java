/*
 * Draws a round check indicator as a two-layer background. The outer circle uses the stroke color.
 * Inside it, inset by strokeWidth, a second circle shows pressedColor while pressed and
 * normalColor otherwise. The stroke color is checkedColor when checked and the NORMAL color
 * resource otherwise, and setCheck and theme name changes rebuild the whole background.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import walkr.lib.base.WalkrColors;
import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ViewUtil;

import com.caldazo.walkr.theme.ThemeManager;

public class CircleCheckView extends View implements ThemeManager.ThemeListener {
    private boolean checked = false;
    private int normalColor;
    private int checkedColor;
    private int pressedColor;
    private int strokeWidth;

    public CircleCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().registerListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.CircleCheckView);
        // The stroke width defaults to 2dp. Unset colors default to 0, which is fully transparent.
        strokeWidth = a.getDimensionPixelOffset(WalkrStyleables.CircleCheckView_strokeWidth, ViewUtil.dpToPx(2, context));
        normalColor = a.getColor(WalkrStyleables.CircleCheckView_normalColor, 0);
        checkedColor = a.getColor(WalkrStyleables.CircleCheckView_checkedColor, 0);
        pressedColor = a.getColor(WalkrStyleables.CircleCheckView_pressedColor, 0);
        a.recycle();

        updateBackground();
    }

    private Drawable createCircle(int color) {
        ShapeDrawable ovalShape = new ShapeDrawable(new OvalShape());
        ovalShape.getPaint().setColor(color);
        return ovalShape;
    }

    private Drawable createStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters here. StateListDrawable uses the first state set that matches, and the
        // empty set matches every state, so it must be added last.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createCircle(pressedColor));
        drawable.addState(new int[]{}, createCircle(normalColor));

        return drawable;
    }

    private void updateBackground() {
        int strokeColor = checked ? checkedColor :
                getResources().getColor(WalkrColors.NORMAL);
        LayerDrawable backgroundDrawable = new LayerDrawable(new Drawable[]{
                createCircle(strokeColor),
                createStateDrawable(),
        });
        // Only layer 1 is inset. This leaves a ring of the stroke color, strokeWidth wide, around
        // the inner circle.
        backgroundDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void onThemeChanged(boolean nightMode) {
    }

    @Override
    public void onThemeNameChanged(String themeName) {
        // Rebuilding re-reads the NORMAL color resource used for the unchecked stroke.
        updateBackground();
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        updateBackground();
    }
}
