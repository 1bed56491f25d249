/*
 * Tints a SwitchCompat's thumb and track from ThemeManager: checked parts take the theme's primary
 * and accent colors, while unchecked parts take fixed colors that depend on night mode, except the
 * night thumb, which comes from ThemeManager. Tints are applied in the constructor and rebuilt by
 * both theme callbacks, so each change re-reads ThemeManager.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import walkr.lib.base.WalkrAttrs;

public class ThemeSwitch extends SwitchCompat implements ThemeManager.ThemeListener {

    public ThemeSwitch(Context context, AttributeSet attrs) {
        // Passing WalkrAttrs.switchStyle as the default style attribute lets a theme style every
        // instance inflated from XML.
        this(context, attrs, WalkrAttrs.switchStyle);
    }

    public ThemeSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeManager.getInstance().registerListener(this);
        applyThemeColors();
    }

    private void applyThemeColors() {
        int thumbColor, trackColor;
        if (ThemeManager.getInstance().isNightMode()) {
            thumbColor = ThemeManager.getInstance().getNightThumbColor();
            trackColor = 0x4C999999;
        } else {
            thumbColor = 0xFFF1F1F1;
            trackColor = 0xFFC6C5C5;
        }

        // ColorStateList picks the first state spec that matches, and the empty spec matches any
        // state, so the checked entry has to come first in both lists.
        ColorStateList thumbStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_checked },
                        new int[] {},
                },
                new int[] {
                        ThemeManager.getInstance().getPrimaryColor(),
                        thumbColor,
                });
        DrawableCompat.setTintList(getThumbDrawable(), thumbStateList);

        ColorStateList trackStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_checked },
                        new int[] {},
                },
                new int[] {
                        ThemeManager.getInstance().getAccentColor(),
                        trackColor,
                });
        DrawableCompat.setTintList(getTrackDrawable(), trackStateList);
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        applyThemeColors();
    }

    @Override public void onThemeNameChanged(String themeName) {
        applyThemeColors();
    }
}
