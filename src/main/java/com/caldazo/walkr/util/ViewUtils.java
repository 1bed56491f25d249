/*
 * Helpers for inflating layouts and for sizes in pixels. There is a status bar height from the
 * system's dimen resource, and dp values are converted with the screen density.
 */
package com.caldazo.walkr.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflating layouts and converting sizes.
 */
public class ViewUtils {

    /**
     * Inflates with the parent's layout params but does not attach, so the view can be returned
     * from onCreateView or used as a list row.
     */
    public static View inflate(ViewGroup parent, int layout) {
        return inflate(parent, layout, false);
    }

    public static View inflate(ViewGroup parent, int layout, boolean attach) {
        // When attach is true, LayoutInflater adds the view to parent and returns parent, not the
        // inflated view.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, attach);
    }

    public static View inflate(Context context, int layout) {
        // With no parent, the layout_ attributes of the layout's root are ignored and the view
        // gets default layout params when added.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, so the height falls back to
        // 0.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static int dpToPx(int dp, Context context) {
        // The size is dp times density, cut toward zero: 16 dp at density 2.0 is 32 px, and 1 dp
        // at 1.5 is 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
