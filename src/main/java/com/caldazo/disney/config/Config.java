/*
 * Wraps one app-wide SharedPreferences file behind typed put and get helpers, and holds the key
 * names and string state values that the theme, rate, upgrade, stopwatch and timer code read and
 * write. Every accessor goes through getSharedPreferences, which opens the file on first use and
 * keeps it in a static field, so all Config instances share it afterwards. Writes use apply(),
 * which updates the in-memory values at once and saves to disk in the background, so a get right
 * after a put already sees the new value. Each getter returns the supplied default when the key
 * has never been written.
 */
package com.caldazo.disney.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Config 是对 SharedPreferences 的一个封装，用来记录一些小配置项，
 * 比如主题、秒表和倒计时的状态等。
 */

public class Config {
    // 主题设置：手动夜间模式、手动日间模式、自动模式
    public static final String KEY_BAYMAX_THEME = "KEY_BAYMAX_THEME";
    /**
     * Values stored under KEY_BAYMAX_THEME; getTheme falls back to THEME_AUTO when none was saved.
     */
    public static final String THEME_DAY = "THEME_DAY";
    public static final String THEME_NIGHT = "THEME_NIGHT";
    public static final String THEME_AUTO = "THEME_AUTO";
    // Baymax 的包名
    public static final String BAYMAX_PACKAGE_NAME = "com.caldazo.baymax";
    // SharedPreferences 的文件名
    private static final String BAYMAX_PREFERENCE_NAME = "com.caldazo.disney";
    // 评分相关信息
    public static final String KEY_RATE_ENABLE = "KEY_RATE_ENABLE";
    public static final String KEY_RATE_COUNTS = "KEY_RATE_COUNTS";
    // 升级相关信息
    public static final String KEY_UPGRADE_ENABLE = "KEY_UPGRADE_ENABLE";
    public static final String KEY_UPGRADE_COUNTS = "KEY_UPGRADE_COUNTS";
    // 24 小时制相关
    public static final String KEY_24_HOUR = "KEY_24_HOUR";
    // 秒表相关
    public static final String KEY_STOPWATCH_STATE = "KEY_STOPWATCH_STATE";
    /**
     * Values stored under KEY_STOPWATCH_STATE; StopwatchFragment treats only
     * STOPWATCH_STATE_RUNNING as running, and any other or missing value as stopped.
     */
    public static final String STOPWATCH_STATE_INIT = "STOPWATCH_STATE_INIT";
    public static final String STOPWATCH_STATE_RUNNING = "STOPWATCH_STATE_RUNNING";
    public static final String STOPWATCH_STATE_PAUSING = "STOPWATCH_STATE_PAUSING";
    public static final String KEY_STOPWATCH_START = "KEY_STOPWATCH_START";
    public static final String KEY_STOPWATCH_TIME = "KEY_STOPWATCH_TIME";
    public static final String KEY_STOPWATCH_DURATION = "KEY_STOPWATCH_DURATION";
    // 倒计时相关
    public static final String KEY_TIMER_STATE = "KEY_TIMER_STATE";
    /**
     * Values stored under KEY_TIMER_STATE; TimerFragment only checks for TIMER_STATE_RUNNING.
     */
    public static final String TIMER_STATE_INIT = "TIMER_STATE_INIT";
    public static final String TIMER_STATE_RUNNING = "TIMER_STATE_RUNNING";
    public static final String TIMER_STATE_PAUSING = "TIMER_STATE_PAUSING";
    /**
     * Read by TimerFragment as a long with default 0, where 0 means no duration is set and the
     * start button does nothing.
     */
    public static final String KEY_TIMER_TOTAL = "KEY_TIMER_TOTAL";
    public static final String KEY_TIMER_PROGRESS = "KEY_TIMER_PROGRESS";
    public static final String KEY_TIMER_CURSOR = "KEY_TIMER_CURSOR";
    // 倒计时运行时播放的声音
    public static final String KEY_TIMER_SOUND = "KEY_TIMER_SOUND";

    /**
     * Static so that every Config instance reuses the same preferences object once the first
     * accessor has created it.
     */
    private static SharedPreferences sSharedPreferences;


    /**
     * Only used to reach the application context the first time the preferences are opened.
     */
    private Context context;

    public Config(Context context) {
        this.context = context;
    }
    /**
     * 以下方法对 SharedPreferences 进行一个封装，方便进行调用, 值
     * 存在 key 的时候返回存储的值，不存在的时候返回 value 值。
     */
    public void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int value) {
        return getSharedPreferences().getInt(key, value);
    }

    public void putLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long value) {
        return getSharedPreferences().getLong(key, value);
    }

    /**
     * The value is a boxed Boolean, so passing null throws NullPointerException when it is unboxed
     * for SharedPreferences.
     */
    public void putBoolean(String key, Boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * The default is unboxed in the same way, so a null default also throws.
     */
    public Boolean getBoolean(String key, Boolean value) {
        return getSharedPreferences().getBoolean(key, value);
    }

    public void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public String getString(String key, String value) {
        return getSharedPreferences().getString(key, value);
    }

    public String getTheme() {
        return getSharedPreferences().getString(KEY_BAYMAX_THEME, THEME_AUTO);
    }

    /**
     * The uri of the sound chosen in TimerSoundActivity to play while the timer runs; "" (no
     * sound) until one is chosen.
     */
    public String getTimerSound() {
        return getString(KEY_TIMER_SOUND, "");
    }

    /**
     * 懒加载 SharedPreferences，全局只初始化一个。
     */
    private SharedPreferences getSharedPreferences() {
        if (sSharedPreferences == null) {
            // Uses the application context so the static field does not keep alive whatever
            // Activity was passed to the constructor.
            sSharedPreferences = context.getApplicationContext()
                    .getSharedPreferences(BAYMAX_PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }
}
