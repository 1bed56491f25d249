/*
 * Writes values through one Config and reads them through a second Config on the same app, so the
 * values are kept in storage shared between instances rather than in fields. Before any write, the
 * theme falls back to auto and the timer sound is empty. A key that was never written returns the
 * default the caller passes in.
 */
package com.caldazo.disney.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.caldazo.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void valuesSurviveAcrossInstancesAndThemeFallsBackToAuto() {
        Config config = new Config(TestApp.start());
        assertEquals(Config.THEME_AUTO, config.getTheme());
        assertEquals("", config.getTimerSound());

        config.putString(Config.KEY_BAYMAX_THEME, Config.THEME_NIGHT);
        config.putBoolean(Config.KEY_24_HOUR, true);
        config.putLong(Config.KEY_TIMER_TOTAL, 3000L);
        config.putString(Config.KEY_TIMER_SOUND, "content://media/internal/audio/media/2");

        // A separate instance, so each value below can only come from what the first one stored.
        Config other = new Config(TestApp.start());
        assertEquals(Config.THEME_NIGHT, other.getTheme());
        assertEquals(true, other.getBoolean(Config.KEY_24_HOUR, false));
        assertFalse(other.getBoolean(Config.KEY_RATE_ENABLE, false));
        assertEquals(3000L, other.getLong(Config.KEY_TIMER_TOTAL, 0));
        assertEquals("content://media/internal/audio/media/2", other.getTimerSound());
    }
}
