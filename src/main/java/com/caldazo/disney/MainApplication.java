package com.caldazo.disney;

import android.app.Application;
import android.content.Context;

import com.caldazo.disney.helper.Helper;
import com.caldazo.disney.config.AppConfig;
import com.caldazo.disney.config.AppThemeListener;
import com.caldazo.disney.manager.AlarmManager;
import com.caldazo.disney.manager.DataManager;
import com.caldazo.disney.manager.TimerManager;
import com.caldazo.disney.manager.WatchManager;
import com.caldazo.walkr.theme.ThemeManager;

public class MainApplication extends Application {

    private static MainApplication instance;
    public static MainApplication getInstance() {
        return instance;
    }

    private AppConfig prefs;
    private Helper helper;
    private DataManager dataManager;
    private AlarmManager alarmManager;
    private TimerManager timerManager;

    public AlarmManager getAlarmManager() {
        return alarmManager;
    }

    /**
     * instance is set here, before onCreate runs, so getInstance() already returns this
     * application while the objects below are built.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        instance = this;
    }

    public AppConfig getPrefs() {
        return prefs;
    }

    public Helper getHelper() {
        return helper;
    }

    public DataManager getDataManager() { return dataManager; }

    public TimerManager getTimerManager() { return timerManager; }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs and helper are created first so that objects built afterwards can reach them
        // through getInstance(). ThemeManager is initialized last.
        prefs = new AppConfig(getApplicationContext());
        helper = new Helper(getApplicationContext());
        dataManager = new DataManager();
        dataManager.init();

        alarmManager = new AlarmManager(this);
        timerManager = new TimerManager();
        new WatchManager();
        ThemeManager.getInstance().init(new AppThemeListener(), this);
    }
}
