/*
 * Opens the stopwatch page in a ThemeActivity and runs it through start, lap, pause, close,
 * reopen, resume and reset. The shown time is compared with Robolectric's clock, the lap rows with
 * the shown time, and the saved state with Config and the database. Shown times are converted to
 * hundredths so they can be compared as numbers.
 */
package com.caldazo.disney.fragment;

import static com.caldazo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.caldazo.TestApp;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.ThemeActivity;
import com.caldazo.disney.config.Config;
import com.caldazo.walkr.view.WalkrRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * Instruments the managers as TimerPageTest does, so the stopwatch runs on Robolectric's clock.
 * Robolectric lets an endless animation, the stopwatch's clock, run for two of its rounds (two
 * seconds) only; each run here stays within that.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.caldazo.disney.manager")
public class StopwatchPageTest {
    private MainApplication app;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    /** The time a text shows, in hundredths of a second. */
    private static long hundredths(View page, int id) {
        // Splits "mm:ss.hh" on the colon and the dot, so "01:02.34" gives 1 × 6000 + 2 × 100 + 34
        // = 6234.
        String[] parts = text(page, id).split("[:.]");
        return Long.parseLong(parts[0]) * 6000 + Long.parseLong(parts[1]) * 100 + Long.parseLong(parts[2]);
    }

    /**
     * Allows up to 3 hundredths (30 ms) of difference between the time worked out from the clock
     * and the time the page shows.
     */
    private static void near(long expected, long actual) {
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) <= 3);
    }

    /**
     * The cast requires each lap row's background to be a ColorDrawable.
     */
    private static int color(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void startLapPauseAndResetAndTheLapsStayWhenThePageIsLeft() {
        ActivityController<ThemeActivity> controller = TestApp.openPage(StopwatchFragment.class);
        View page = controller.get().getWindow().getDecorView();
        WalkrRecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals("00:00.00", text(page, R.id.stopwatch_time));

        page.findViewById(R.id.stopwatch_start).performClick();
        // The expected time is the elapsed milliseconds divided by 10. For example, 800 ms gives
        // 80 hundredths.
        long start = SystemClock.uptimeMillis();
        TestApp.pass(800);
        long firstLap = hundredths(page, R.id.stopwatch_time);
        near((SystemClock.uptimeMillis() - start) / 10, firstLap);
        // Capture records lap 1. The start button toggles, so the next two clicks pause and then
        // resume the stopwatch.
        page.findViewById(R.id.stopwatch_capture).performClick();
        page.findViewById(R.id.stopwatch_start).performClick();
        page.findViewById(R.id.stopwatch_start).performClick();
        TestApp.pass(800);
        page.findViewById(R.id.stopwatch_capture).performClick();
        TestApp.idle();
        // Two laps give four items. After a reset with no laps there are two, so the list has two
        // rows besides the laps. The newest lap sits at index 1, above lap 1 at index 2.
        assertEquals(4, list.getAdapter().getItemCount());
        View newest = list.getChildAt(1);
        assertEquals("2", text(newest, R.id.number));
        assertEquals(hundredths(page, R.id.stopwatch_time), hundredths(newest, R.id.timer));
        // A lap's duration is its time minus the previous lap's time.
        assertEquals(hundredths(newest, R.id.timer) - firstLap, hundredths(newest, R.id.duration));
        assertEquals(firstLap, hundredths(list.getChildAt(2), R.id.timer));
        // The newest lap row is white and lap 1 is green.
        assertEquals(app.getColor(R.color.stopwatch_white), color(newest));
        assertEquals("1", text(list.getChildAt(2), R.id.number));
        assertEquals(app.getColor(R.color.stopwatch_green), color(list.getChildAt(2)));

        // A start click while running pauses the stopwatch. The shown time then stays fixed
        // through 2 s, and the pausing state is saved.
        page.findViewById(R.id.stopwatch_start).performClick();
        long held = hundredths(page, R.id.stopwatch_time);
        TestApp.pass(2000);
        assertEquals(held, hundredths(page, R.id.stopwatch_time));
        assertEquals(Config.STOPWATCH_STATE_PAUSING, app.getConfig().getString(Config.KEY_STOPWATCH_STATE, ""));
        // Destroying the page and opening a new one checks that the held time, the laps and the
        // start icon of a paused stopwatch are restored from storage.
        controller.pause().stop().destroy();

        page = TestApp.openPage(StopwatchFragment.class).get().getWindow().getDecorView();
        list = page.findViewById(R.id.recycler_view);
        assertEquals(held, hundredths(page, R.id.stopwatch_time));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("2", text(list.getChildAt(1), R.id.number));
        assertEquals(R.drawable.icon_start,
                shadowOf(((ImageView) page.findViewById(R.id.stopwatch_start)).getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.stopwatch_start).performClick();
        long restart = SystemClock.uptimeMillis();
        TestApp.pass(1000);
        // After resuming, counting goes on from the held time: held + elapsed ms / 10.
        near(held + (SystemClock.uptimeMillis() - restart) / 10, hundredths(page, R.id.stopwatch_time));

        // Reset must return the list to its two fixed rows, zero the time, empty the lap table and
        // set the state back to init.
        page.findViewById(R.id.stopwatch_reset).performClick();
        TestApp.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("00:00.00", text(page, R.id.stopwatch_time));
        assertTrue(app.getDbHelper().queryStopwatch().isEmpty());
        assertEquals(Config.STOPWATCH_STATE_INIT, app.getConfig().getString(Config.KEY_STOPWATCH_STATE, ""));
    }
}
