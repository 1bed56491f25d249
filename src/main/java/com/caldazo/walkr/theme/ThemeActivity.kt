/*
 * Base activity that keeps the status and navigation bar colors in step with ThemeManager. On
 * create it registers itself as a theme listener and colors the bars once. Every later theme
 * change repeats that coloring. Subclasses override the two color hooks and supportsNightMode,
 * which applyTheme reads to pick each bar's color.
 */
package com.caldazo.walkr.theme

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import common.android.ui.util.WindowUtil

abstract class ThemeActivity : FragmentActivity(), ThemeManager.ThemeListener {
    override fun onThemeChanged(dark: Boolean) {
        // The dark flag is ignored because applyTheme reads isNightMode from the manager itself.
        applyTheme()
    }

    override fun onThemeNameChanged(name: String?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers before the first applyTheme, so a theme change after this point also recolors
        // this activity.
        ThemeManager.getInstance().addListener(this)
        applyTheme()
    }

    open fun getStatusBarColor(): Int {
        return ThemeManager.getInstance().primaryColor
    }

    open fun getNavigationBarColor(): Int {
        return ThemeManager.getInstance().primaryColor
    }

    open fun applyTheme() {
        val manager = ThemeManager.getInstance()
        // In night mode the window is made translucent, the navigation bar is set light, and both
        // bars take the hook colors unchanged.
        if (manager.isNightMode) {
            WindowUtil.setTranslucent(this)
            WindowUtil.setStatusBarColor(this, getStatusBarColor())
            WindowUtil.setLightNavigation(this)
            WindowUtil.setNavigationColor(this, getNavigationBarColor())
        } else {
            // 顶部状态栏颜色检查
            val statusBarColor = if (supportsNightMode() && !WindowUtil.isLightStatusBar(this)) {
                // 状态栏如果不是 light 颜色，切换成对应主题的深色
                manager.darkColor()
            } else {
                getStatusBarColor()
            }
            WindowUtil.setStatusBarColor(this, statusBarColor)

            val navigationBarColor = if (supportsNightMode()
                    && !WindowUtil.isLightNavigation(this)) {
                // Navigation bar not in light status, change to specific primary dark color.
                manager.darkColor()
            } else {
                getNavigationBarColor()
            }
            WindowUtil.setNavigationColor(this, navigationBarColor)
        }
    }

    /**
     * Returning false makes day mode always use the hook colors, even when a bar is not in light
     * style.
     */
    open fun supportsNightMode(): Boolean {
        return true
    }
}
