/*
 * Checks three timer screens: the one shown when the timer is done, the full-screen focus view of
 * a running timer, and the sound picker. Each test sets up state first, either by writing to the
 * app's Config or by posting timer events to the default EventBus, and then builds the activity.
 * The manager package is instrumented, so the timer counts on Robolectric's clock and TestApp.pass
 * can move it forward.
 */
package com.caldazo.disney.activity;

import static com.caldazo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.RadioButton;

import com.caldazo.TestApp;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.stubs.PhoneSounds;
import com.caldazo.walkr.view.WalkrRecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Instruments the managers as TimerPageTest does, so the timer runs on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.caldazo.disney.manager")
public class TimerScreensTest {
    private MainApplication app;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    /**
     * Wraps a type and a payload in an EventBusHelper.Event and posts it on the default bus. The
     * test uses this to set and start the timer without opening the timer page.
     */
    private static void post(EventBusHelper.Type type, Object obj) {
        EventBus.getDefault().post(new EventBusHelper.Event(type, obj));
    }

    @Test
    public void timerDoneClearsTheTimerRingsAndCloses() {
        // A running 60 s timer is stored before the done screen opens. The checks after setup show
        // that opening the screen resets the state to init and the total to 0.
        app.getConfig().putString(Config.KEY_TIMER_STATE, Config.TIMER_STATE_RUNNING);
        app.getConfig().putLong(Config.KEY_TIMER_TOTAL, 60000);
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer Robolectric creates, so the test can check that exactly one
        // was made and what it plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<TimerDoneActivity> controller = Robolectric.buildActivity(TimerDoneActivity.class).setup();
        assertEquals(Config.TIMER_STATE_INIT, app.getConfig().getString(Config.KEY_TIMER_STATE, ""));
        assertEquals(0, app.getConfig().getLong(Config.KEY_TIMER_TOTAL, -1));
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        // The player must be set to the stub's sound 1.
        assertEquals(DataSource.toDataSource(app, PhoneSounds.uri(1)), shadowOf(players.get(0)).getDataSource());

        // Pausing the activity must stop playback. The activity is resumed before the close click,
        // so the click reaches a resumed screen.
        controller.pause();
        assertFalse(players.get(0).isPlaying());
        controller.resume();
        controller.get().findViewById(R.id.close).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void timerFocusFollowsTheRunningTimerFadesItsControlsAndClosesAtTheEnd() {
        // The Long payload sets a 20 s timer. After 1000 ms of running, the focus screen opens
        // showing 19 s left.
        post(EventBusHelper.Type.TIMER_CHANGE, 20000L);
        post(EventBusHelper.Type.TIMER_START, null);
        TestApp.pass(1000);
        TimerFocusActivity activity = Robolectric.buildActivity(TimerFocusActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("00:00:19", text(screen, R.id.time_text));
        TestApp.pass(1000);
        assertEquals("00:00:18", text(screen, R.id.time_text));

        View controls = activity.findViewById(R.id.close);
        // The controls hide 4 s after the last check. A toggle click fades them back in to full
        // alpha within 600 ms, and 3600 ms later they hide again.
        TestApp.pass(4000);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        activity.findViewById(R.id.toggle).performClick();
        TestApp.pass(600);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(1f, controls.getAlpha(), 0.01f);
        TestApp.pass(3600);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        assertFalse(activity.isFinishing());
        // Time passed so far is 1000 + 1000 + 4000 + 600 + 3600 = 10200 ms of the 20000, so the
        // 12000 ms here runs past the end, and the screen must close on its own.
        TestApp.pass(12000);
        assertTrue("closed when the timer ended", activity.isFinishing());

        // A focus screen opened after the timer has ended still closes through its own close
        // button.
        TimerFocusActivity again = Robolectric.buildActivity(TimerFocusActivity.class).setup().get();
        again.findViewById(R.id.close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void timerSoundListsTheSoundsWithTheSavedOneCheckedAndATapSavesAnother() {
        // Sound 2 is saved before the screen opens. Row 0 is the "none" entry, and the rows after
        // it line up with PhoneSounds.uri by index, so row 2 is checked and row 3 is not.
        app.getConfig().putString(Config.KEY_TIMER_SOUND, PhoneSounds.uri(2).toString());
        TimerSoundActivity activity = Robolectric.buildActivity(TimerSoundActivity.class).setup().get();
        TestApp.idle();
        WalkrRecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(4, list.getChildCount());
        assertEquals(activity.getString(R.string.timer_sound_none), text(list.getChildAt(0), R.id.title));
        assertEquals("Rooster", text(list.getChildAt(2), R.id.title));
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.radio_button)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(3).findViewById(R.id.radio_button)).isChecked());

        // Tapping row 3 must save uri(3) as the timer sound and move the single check mark from
        // row 2 to row 3.
        list.getChildAt(3).performClick();
        TestApp.idle();
        assertEquals(PhoneSounds.uri(3).toString(), app.getConfig().getTimerSound());
        assertTrue(((RadioButton) list.getChildAt(3).findViewById(R.id.radio_button)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(2).findViewById(R.id.radio_button)).isChecked());

        ((View) activity.findViewById(R.id.icon).getParent()).performClick();
        // The click on the icon's parent must close the sound screen.
        assertTrue(activity.isFinishing());
    }
}
