/*
 * Takes ThemeManager's mode and theme-name callbacks for the application and ignores both.
 * ThemeManager still calls onThemeChanged on every change of day or night.
 */
package com.caldazo.disney.config;

import com.caldazo.walkr.theme.ThemeManager;

/**
 * The application's theme listener, handed to ThemeManager by MainApplication. The walkr views and
 * screens recolour themselves; the Baymax screens take day or night from Config (KEY_BAYMAX_THEME)
 * each time they are created, so a change of the system's night mode asks nothing more of the app.
 */
public class AppThemeListener implements ThemeManager.ThemeListener {
    @Override
    public void onThemeChanged(boolean isNightMode) {
    }

    @Override
    public void onThemeNameChanged(String themeName) {
    }
}
