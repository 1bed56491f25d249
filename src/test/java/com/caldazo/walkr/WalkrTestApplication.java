package com.caldazo.walkr;

import android.app.Application;

import com.caldazo.disney.config.AppThemeListener;
import com.caldazo.walkr.theme.ThemeManager;

/**
 * Sets ThemeManager up as the app's application does, for the walkr screens alone.
 */
public class WalkrTestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ThemeManager.getInstance().init(new AppThemeListener(), this);
    }
}
