/*
 * Holds the app-wide objects: a static instance, the Config preferences, and the timer and
 * stopwatch managers reached through getters. onCreate builds Config, then both managers,
 * registers them on the default EventBus, and has each restore its saved state.
 */
package com.caldazo.disney;

import android.content.Context;

import com.caldazo.disney.config.Config;
import com.caldazo.disney.config.AppThemeListener;
import com.caldazo.disney.manager.TimerManager;
import com.caldazo.disney.manager.WatchManager;
import com.caldazo.walkr.theme.ThemeManager;

import de.greenrobot.event.EventBus;

public class MainApplication extends BaymaxApplication {

    private static MainApplication instance;
    public static MainApplication getInstance() {
        return instance;
    }

    private Config prefs;
    private TimerManager timerManager;
    private WatchManager watchManager;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Set in attachBaseContext, which runs before onCreate, so code run from onCreate, such as
        // the managers' restore(), already finds getInstance() set.
        instance = this;
    }

    public Config getPrefs() {
        return prefs;
    }

    public TimerManager getTimerManager() { return timerManager; }

    public WatchManager getWatchManager() { return watchManager; }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs is created first so that objects built afterwards can reach it through
        // getInstance(). ThemeManager is initialized last.
        prefs = new Config(getApplicationContext());

        timerManager = new TimerManager();
        watchManager = new WatchManager();
        // Registered so their onEventMainThread methods receive posted events; the application
        // keeps both managers for the life of the process.
        EventBus.getDefault().register(timerManager);
        EventBus.getDefault().register(watchManager);
        // A timer saved as running starts ticking again here.
        timerManager.restore();
        watchManager.restore();
        ThemeManager.getInstance().init(new AppThemeListener(), this);
    }
}
