/*
 * Checks the home screen: the live clock header, the stored alarms listed newest first, the
 * presenter's per-minute hand updates, and how they stop once the screen is destroyed. It also
 * checks the rate and upgrade prompts counted over repeated starts. Alarms go straight into the
 * database before the screen starts. Some checks reach private presenter fields by reflection, so
 * renaming those fields breaks this test.
 */
package com.caldazo.alarm;

import static com.caldazo.TestApp.alarm;
import static com.caldazo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.caldazo.TestApp;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.presenter.AlarmClockPresenter;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.view.WalkrRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private MainApplication app;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    @Test
    public void startShowsTheLiveClockAndTheStoredAlarmsNewestFirst() {
        // Stamps 100 and 200 decide the order: the higher stamp lists first, at child 1.
        app.getDbHelper().insertAlarm(alarm(100, 7, 30, "older"));
        app.getDbHelper().insertAlarm(alarm(200, 22, 5, "newer"));
        // The time is read before and after the start and either string is accepted, so a minute
        // turning over during startHome does not fail the test.
        String before = BaymaxHelper.convert2HM(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE), false);
        HomeActivity home = TestApp.startHome();
        String shown = text(home.getWindow().getDecorView(), R.id.clock_time);
        String after = BaymaxHelper.convert2HM(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE), false);
        assertTrue(shown, shown.equals(before) || shown.equals(after));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(BaymaxHelper.getAmPm(home, hour), text(home.getWindow().getDecorView(), R.id.am_pm));
        // 360 degrees over 60 minutes is 6 per minute, so the minute hand's rotation must be a
        // multiple of 6.
        float minuteHand = home.findViewById(R.id.clock_minute).getRotation();
        assertEquals(0f, minuteHand % 6, 0.001f);

        WalkrRecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("newer", text(list.getChildAt(1), R.id.alarm_label));
        // 22:05 shows as 10:05 with PM in 12-hour mode.
        assertEquals("10:05", text(list.getChildAt(1), R.id.alarm_time));
        assertEquals("PM", text(list.getChildAt(1), R.id.am_pm));
        assertEquals("older", text(list.getChildAt(2), R.id.alarm_label));
        // Hour hand of the 7:30 row: 30 degrees per hour gives 210, plus half a degree per minute
        // gives 15, for 225 in all.
        assertEquals(210f + 15f, list.getChildAt(2).findViewById(R.id.clock_hour).getRotation(), 0.001f);
    }

    @Test
    public void theHourHandMovesOnEachMinuteAndTheClockStopsWithItsScreen() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TestApp.idle();
        HomeActivity home = controller.get();
        // Path to the clock presenter: the home fragment's private presenter is a GroupPresenter,
        // and the first of its children is the AlarmClockPresenter.
        Field presenter = HomeFragment.class.getDeclaredField("presenter");
        Field children = GroupPresenter.class.getDeclaredField("children");
        presenter.setAccessible(true);
        children.setAccessible(true);
        Object group = presenter.get(home.getSupportFragmentManager().getFragments().get(0));
        AlarmClockPresenter clock = (AlarmClockPresenter) ((List<?>) children.get(group)).get(0);
        Field hour = AlarmClockPresenter.class.getDeclaredField("H");
        Field minute = AlarmClockPresenter.class.getDeclaredField("M");
        Field second = AlarmClockPresenter.class.getDeclaredField("S");
        hour.setAccessible(true);
        minute.setAccessible(true);
        second.setAccessible(true);

        // As if the last tick was a minute ago in this same hour.
        minute.setInt(clock, minute.getInt(clock) - 1);
        // Setting the hand to -1 makes a redraw visible, since any redraw replaces that value.
        View hourHand = home.findViewById(R.id.clock_hour);
        hourHand.setRotation(-1);
        TestApp.pass(1000);
        // After one second of looper time, the hand shows 30 * H + M / 2 from the presenter's
        // fields; with H 7 and M 30 that is 225.
        assertEquals(30 * hour.getInt(clock) + minute.getInt(clock) / 2f, hourHand.getRotation(), 0.001f);

        View secondHand = home.findViewById(R.id.clock_second);
        // Once the screen is paused, stopped and destroyed, S and the second hand are set to -1.
        // Two more seconds must leave the hand untouched, so no tick still reaches it.
        controller.pause().stop().destroy();
        second.setInt(clock, -1);
        secondHand.setRotation(-1);
        TestApp.pass(2000);
        assertEquals("no redraw once the screen is gone", -1f, secondHand.getRotation(), 0f);
    }

    /**
     * Five separate home starts share one Config: start 3 shows the rate prompt, start 5 the
     * upgrade prompt, and the others show none.
     */
    @Test
    public void rateAsksOnEveryThirdStartAndUpgradeOnEveryFifth() {
        Config config = app.getConfig();
        for (int start = 1; start <= 5; start++) {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            TestApp.idle();
            // Each pass ends with ShadowDialog.reset, so this is either null or a dialog from this
            // start, never one left over from an earlier start.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (start == 3) {
                assertTrue(dialog.isShowing());
                assertEquals(controller.get().getString(R.string.content_rate), text(dialog.getWindow().getDecorView(), R.id.alert_content));
                // Accepting the rate prompt opens the app's store page, turns KEY_RATE_ENABLE off
                // and dismisses the dialog.
                dialog.findViewById(R.id.alert_button_positive).performClick();
                Intent market = shadowOf(controller.get()).getNextStartedActivity();
                assertEquals(Uri.parse("market://details?id=com.caldazo.alarm"), market.getData());
                assertFalse(config.getBoolean(Config.KEY_RATE_ENABLE, true));
                assertFalse(dialog.isShowing());
            } else if (start == 5) {
                assertTrue(dialog.isShowing());
                assertEquals(controller.get().getString(R.string.content_upgrade), text(dialog.getWindow().getDecorView(), R.id.alert_content));
                // Choosing never on the upgrade prompt opens nothing and turns KEY_UPGRADE_ENABLE
                // off.
                dialog.findViewById(R.id.alert_button_never).performClick();
                assertNull(shadowOf(controller.get()).getNextStartedActivity());
                assertFalse(config.getBoolean(Config.KEY_UPGRADE_ENABLE, true));
            } else {
                assertTrue(dialog == null || !dialog.isShowing());
            }
            controller.pause().stop().destroy();
            ShadowDialog.reset();
        }
        // After the fifth start the stored upgrade count is 0 rather than missing, which would
        // read as the -1 default.
        assertEquals(0, config.getInt(Config.KEY_UPGRADE_COUNTS, -1));
    }

    @Test
    public void upgradeMenuOpensItsDialogAndTheStorePage() {
        HomeActivity home = TestApp.startHome();
        // Opened from the menu, the upgrade dialog hides its never button; positive opens the
        // upgrade store page and closes the dialog.
        home.findViewById(R.id.menu_upgrade).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_button_never).getVisibility());
        dialog.findViewById(R.id.alert_button_positive).performClick();
        assertEquals(Uri.parse("market://details?id=com.caldazo.baymax"), shadowOf(home).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }
}
