/*
 * Thin static wrappers over View.setRotation, in degrees, and View.setAlpha, from 0 for
 * transparent to 1 for opaque.
 */
package com.caldazo.walkr.util;

import android.view.View;

/**
 * View properties that the clock hands and tab icons animate.
 */
public class ViewHelper {
    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
