package com.caldazo.disney.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ConfigTest {

    @Test
    public void valuesSurviveAcrossInstancesAndThemeFallsBackToAuto() {
        Config config = new Config(RuntimeEnvironment.getApplication());
        assertEquals(Config.THEME_AUTO, config.getTheme());
        assertEquals(0, config.getTimerSound());

        config.putString(Config.KEY_BAYMAX_THEME, Config.THEME_NIGHT);
        config.putBoolean(Config.KEY_24_HOUR, true);
        config.putLong(Config.KEY_TIMER_TOTAL, 3000L);
        config.putInt(Config.KEY_TIMER_SOUND, 2);

        Config other = new Config(RuntimeEnvironment.getApplication());
        assertEquals(Config.THEME_NIGHT, other.getTheme());
        assertEquals(true, other.getBoolean(Config.KEY_24_HOUR, false));
        assertFalse(other.getBoolean(Config.KEY_RATE_ENABLE, false));
        assertEquals(3000L, other.getLong(Config.KEY_TIMER_TOTAL, 0));
        assertEquals(2, other.getTimerSound());
    }
}
