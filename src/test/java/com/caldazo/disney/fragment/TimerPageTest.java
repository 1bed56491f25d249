/*
 * Drives the timer page, hosted in a ThemeActivity, through picking a time, start, pause, reset,
 * delete and running down to zero. It also checks that a running timer is still there after the
 * page is closed and reopened. Remaining time is read from the app's TimerManager, and whether
 * sound plays is read through reflection on TimerSoundManager's player. TestApp.pass moves the
 * instrumented clock forward.
 */
package com.caldazo.disney.fragment;

import static com.caldazo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.caldazo.TestApp;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.ThemeActivity;
import com.caldazo.disney.activity.TimerActivity;
import com.caldazo.disney.manager.TimerManager;
import com.caldazo.disney.manager.TimerSoundManager;
import com.caldazo.stubs.PhoneSounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The timer and the stopwatch count with System.currentTimeMillis(), which Robolectric runs on
 * its own clock in the classes it instruments; so these tests instrument the managers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.caldazo.disney.manager")
public class TimerPageTest {
    private MainApplication app;
    private TimerManager timer;

    @Before
    public void setUp() {
        app = TestApp.start();
        // The same TimerManager the page works with, so its remaining time tracks the pickers and
        // the buttons.
        timer = app.getTimerManager();
    }

    private static int icon(View page) {
        return shadowOf(((ImageView) page.findViewById(R.id.timer_start)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the private "player" field of TimerSoundManager.instance by reflection. The lookup
     * throws if the field is not there.
     */
    private static boolean soundPlays() throws ReflectiveOperationException {
        Field player = TimerSoundManager.class.getDeclaredField("player");
        player.setAccessible(true);
        return ((MediaPlayer) player.get(TimerSoundManager.instance)).isPlaying();
    }

    @Test
    public void pickStartPauseResetDeleteAndRingAtZero() throws Exception {
        // Sound 2 is both saved in Config and set on the sound manager, so the stored choice and
        // the playing sound agree.
        app.getConfig().putString(com.caldazo.disney.config.Config.KEY_TIMER_SOUND, PhoneSounds.uri(2).toString());
        TimerSoundManager.instance.setSound(PhoneSounds.uri(2).toString());
        ActivityController<ThemeActivity> controller = TestApp.openPage(TimerFragment.class);
        View page = controller.get().getWindow().getDecorView();
        View seconds = page.findViewById(R.id.picker_second);
        // Three clicks on the seconds picker make 3 s, so 3000 ms remain before the timer starts.
        for (int i = 0; i < 3; i++) {
            seconds.findViewById(R.id.button_increase).performClick();
        }
        assertEquals(3000, timer.getRemaining());
        assertFalse(soundPlays());

        page.findViewById(R.id.timer_start).performClick();
        assertEquals("00:00:03", text(page, R.id.total_time));
        assertEquals(View.VISIBLE, page.findViewById(R.id.total_time).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.timer_picker).getVisibility());
        assertEquals(R.drawable.icon_pause, icon(page));
        // Sound plays while the timer runs and stops when it pauses.
        assertTrue(soundPlays());
        TestApp.pass(1000);
        // One second of running leaves exactly 2000 ms.
        assertEquals(2000, timer.getRemaining());

        page.findViewById(R.id.timer_start).performClick();
        assertEquals(R.drawable.icon_start, icon(page));
        assertFalse(soundPlays());
        long held = timer.getRemaining();
        // The held value must stay between 1900 and 2000 ms, and it must not move during the 2 s
        // of pausing that follow.
        assertTrue(held <= 2000 && held > 1900);
        TestApp.pass(2000);
        assertEquals(held, timer.getRemaining());
        assertEquals(com.caldazo.disney.config.Config.TIMER_STATE_PAUSING, app.getConfig().getString(com.caldazo.disney.config.Config.KEY_TIMER_STATE, ""));

        // Reset returns to the picked 3 s and shows the picker again, reading "03".
        page.findViewById(R.id.timer_reset).performClick();
        TestApp.idle();
        assertEquals(3000, timer.getRemaining());
        assertEquals(View.VISIBLE, page.findViewById(R.id.timer_picker).getVisibility());
        assertEquals("03", text(seconds, R.id.num_selected));

        // Delete clears the picked time to zero. With nothing picked, a start click leaves the
        // start icon in place.
        page.findViewById(R.id.timer_delete).performClick();
        TestApp.idle();
        assertEquals(0, timer.getRemaining());
        assertEquals("00", text(seconds, R.id.num_selected));
        page.findViewById(R.id.timer_start).performClick();
        assertEquals("no time, no start", R.drawable.icon_start, icon(page));

        for (int i = 0; i < 3; i++) {
            seconds.findViewById(R.id.button_increase).performClick();
        }
        // A 3 s timer given 5 s runs out. The page returns to the picker at "00" with the sound
        // off and the state back to init.
        page.findViewById(R.id.timer_start).performClick();
        TestApp.pass(5000);
        assertEquals(R.drawable.icon_start, icon(page));
        assertEquals("00", text(seconds, R.id.num_selected));
        assertFalse(soundPlays());
        assertEquals(com.caldazo.disney.config.Config.TIMER_STATE_INIT, app.getConfig().getString(com.caldazo.disney.config.Config.KEY_TIMER_STATE, ""));
        // On reaching zero, the app must start TimerActivity with the 3000 ms total as its
        // TIMER_TOTAL_TIME extra.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(3000, alert.getLongExtra("TIMER_TOTAL_TIME", 0));
    }

    @Test
    public void aRunningTimerIsThereWhenThePageOpensAgain() {
        ActivityController<ThemeActivity> controller = TestApp.openPage(TimerFragment.class);
        View page = controller.get().getWindow().getDecorView();
        // One minute is picked and 2 s run before the page is destroyed.
        page.findViewById(R.id.picker_minute).findViewById(R.id.button_increase).performClick();
        page.findViewById(R.id.timer_start).performClick();
        TestApp.pass(2000);
        controller.pause().stop().destroy();

        page = TestApp.openPage(TimerFragment.class).get().getWindow().getDecorView();
        assertEquals(R.drawable.icon_pause, icon(page));
        assertEquals("00:01:00", text(page, R.id.total_time));
        assertEquals(View.VISIBLE, page.findViewById(R.id.total_time).getVisibility());
        TestApp.pass(1000);
        // The reopened page keeps counting the same timer: 60000 − 2000 − 1000 leaves 57000 ms.
        assertEquals(57000, timer.getRemaining());
        // Pausing from the reopened page must save the pausing state.
        page.findViewById(R.id.timer_start).performClick();
        assertEquals(com.caldazo.disney.config.Config.TIMER_STATE_PAUSING, app.getConfig().getString(com.caldazo.disney.config.Config.KEY_TIMER_STATE, ""));
    }
}
