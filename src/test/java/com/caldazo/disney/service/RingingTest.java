/*
 * Drives the alarm and timer paths end to end under Robolectric. An alarm goes into the app's
 * BaymaxAlarmManager, the broadcast that the AlarmManager shadow holds for it is sent by hand, and
 * the activity it starts is built and given or denied window focus. needPlay on the alarm's stamp
 * is the probe throughout: the tests expect it to be false while the sound plays and true once the
 * sound stops. Each test starts from a fresh app whose queue of started activities has been
 * emptied, so only activities the test itself starts are seen.
 */
package com.caldazo.disney.service;

import static com.caldazo.TestApp.alarm;
import static com.caldazo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.caldazo.TestApp;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.AlarmActivity;
import com.caldazo.disney.activity.TimerActivity;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.manager.BaymaxAlarmManager;
import com.caldazo.disney.model.BaymaxModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingingTest {
    private MainApplication app;
    private BaymaxAlarmManager alarms;

    @Before
    public void setUp() {
        app = TestApp.start();
        alarms = app.getAlarmManager();
        // Activities started while the app comes up would otherwise be taken by
        // getNextStartedActivity as the alarm screen.
        shadowOf(app).clearNextStartedActivities();
    }

    /** An alarm at this minute, enabled on every day; a minute about to turn is waited out. */
    private BaymaxModel.AlarmInfo alarmNow(long stamp, String label) throws InterruptedException {
        // The broadcast is checked against the current minute. A minute that turns between reading
        // the clock and ringing would make a due alarm look like the wrong minute.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(500);
        }
        Calendar now = Calendar.getInstance();
        return alarm(stamp, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), label);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Fires the broadcast that AlarmManager holds for the alarm, as at its time. */
    private Intent ring(BaymaxModel.AlarmInfo info) throws PendingIntent.CanceledException {
        alarms.insertAlarm(info);
        // Sending the PendingIntent delivers the broadcast at once instead of waiting for its
        // trigger time. Idling then runs the receiver, so any activity it starts is queued; the
        // result is null when nothing was started.
        scheduled().get(scheduled().size() - 2).operation.send();
        TestApp.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void anAlarmAtItsMinuteRingsUntilStopped() throws Exception {
        BaymaxModel.AlarmInfo info = alarmNow(100, "Wake up");
        Intent intent = ring(info);
        assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getLongExtra(BaymaxAlarmManager.ALARM_STAMP, 0));

        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
        AlarmActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Wake up", text(screen, R.id.alarm_label));
        // The expected text is in 12-hour form: hour 0 or 12 shows as 12, and any other hour as H
        // % 12, so 15:07 is "03:07".
        assertEquals(String.format("%02d:%02d", info.H == 0 || info.H == 12 ? 12 : info.H % 12, info.M), text(screen, R.id.alarm_time));
        assertTrue(alarms.needPlay(100));

        // Gaining window focus is what starts the sound, and it also posts the ongoing
        // notification checked below.
        controller.windowFocusChanged(true);
        assertFalse("ringing", alarms.needPlay(100));
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(activity.getString(R.string.alarm_notification_title), shadowOf(shown.get(0)).getContentTitle());

        // The notification's own content intent is expected to stop the sound without closing the
        // screen.
        shown.get(0).contentIntent.send();
        TestApp.idle();
        assertTrue("stopped from the notification", alarms.needPlay(100));

        // Losing focus removes the notification; regaining it starts the sound again, which the
        // five-minute limit below then stops.
        controller.windowFocusChanged(false);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        controller.windowFocusChanged(true);
        assertFalse(alarms.needPlay(100));
        // Main-looper time is moved on by five minutes, so a delayed stop posted when ringing
        // began comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue("stopped after five minutes", alarms.needPlay(100));

        controller.windowFocusChanged(true);
        activity.findViewById(R.id.button_stop).performClick();
        assertTrue(alarms.needPlay(100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedScreenLeavesTheNextAlarmRingingAndABrokenSoundRingsTheDefault() throws Exception {
        ActivityController<AlarmActivity> first = Robolectric.buildActivity(AlarmActivity.class, ring(alarmNow(100, "first"))).setup();
        first.windowFocusChanged(true);
        first.get().findViewById(R.id.button_stop).performClick();
        // The first screen is stopped and fully destroyed, so anything it left pending must not
        // cut short the next alarm.
        first.pause().stop().destroy();
        TestApp.pass(120000);

        BaymaxModel.AlarmInfo next = alarmNow(101, "next");
        next.ringtone.uri = Uri.parse("content://media/internal/audio/media/9");
        // ShadowMediaPlayer throws this IOException when this URI is set as a data source, so the
        // app must fall back to the default sound.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, next.ringtone.uri), new IOException("no such sound"));
        ActivityController<AlarmActivity> second = Robolectric.buildActivity(AlarmActivity.class, ring(next)).setup();
        second.windowFocusChanged(true);
        assertFalse("the default sound rings", alarms.needPlay(101));
        TestApp.pass(181000);
        // The two waits add up to 301000 ms. That is just past five minutes since the first screen
        // opened, but only about three since the second, so the limit must be counted per screen.
        assertFalse("five minutes after the first screen opened", alarms.needPlay(101));
    }

    @Test
    public void theScreenFollowsTheClockFormatAndHidesAnEmptyLabel() throws Exception {
        // With the 24-hour setting the hour is shown unchanged, zero-padded, as the check at the
        // end of this test expects.
        app.getConfig().putBoolean(Config.KEY_24_HOUR, true);
        BaymaxModel.AlarmInfo info = alarmNow(100, "");
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, ring(info)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.alarm_label).getVisibility());
        assertEquals(String.format("%02d:%02d", info.H, info.M), text(activity.getWindow().getDecorView(), R.id.alarm_time));
    }

    @Test
    public void aSwitchedOffAlarmAnotherDayAnotherMinuteOrAnUnknownStampRingNothing() throws Exception {
        BaymaxModel.AlarmInfo off = alarmNow(101, "off");
        off.isOpen = false;
        assertNull(ring(off));

        BaymaxModel.AlarmInfo otherDay = alarmNow(102, "other day");
        // Clearing just today's day leaves the alarm enabled on the other six days. The default
        // branch is Saturday.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY: otherDay.sun = false; break;
            case Calendar.MONDAY: otherDay.mon = false; break;
            case Calendar.TUESDAY: otherDay.tue = false; break;
            case Calendar.WEDNESDAY: otherDay.wed = false; break;
            case Calendar.THURSDAY: otherDay.thu = false; break;
            case Calendar.FRIDAY: otherDay.fri = false; break;
            default: otherDay.sat = false; break;
        }
        assertNull(ring(otherDay));

        BaymaxModel.AlarmInfo otherMinute = alarmNow(103, "other minute");
        // Two minutes ahead rather than one, so the minute turning over before the broadcast still
        // cannot match. The % 60 wraps it, so minute 59 becomes 1.
        otherMinute.M = (otherMinute.M + 2) % 60;
        assertNull(ring(otherMinute));

        // Stamp 999 was never inserted, so the receiver must start no screen for it.
        app.sendBroadcast(new Intent(app, BaymaxReceiver.class).setAction(BaymaxAlarmManager.ALARM_ACTION)
                .putExtra(BaymaxAlarmManager.ALARM_STAMP, 999L));
        TestApp.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // An alarm screen opened directly for an unknown stamp is expected to finish at once.
        AlarmActivity stale = Robolectric.buildActivity(AlarmActivity.class,
                new Intent(app, AlarmActivity.class).putExtra(BaymaxAlarmManager.ALARM_STAMP, 999L)).setup().get();
        assertTrue(stale.isFinishing());
    }

    @Test
    public void bootStartsTheServiceWhichReloadsOnceADayAndComesBackEveryMinute() throws Exception {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestApp.idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BaymaxService.class.getName(), service.getComponent().getClassName());

        // The row goes only into the database, not into the manager, so it shows up in the manager
        // only after a reload.
        app.getDbHelper().insertAlarm(alarm(700, 6, 0, "from the database"));
        Robolectric.buildService(BaymaxService.class, service).create().startCommand(0, 1);
        assertNull("loaded today already", alarms.getAlarm(700));
        assertEquals(1, scheduled().size());
        ShadowAlarmManager.ScheduledAlarm next = scheduled().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, next.type);
        // The service's own wake-up is due one minute of elapsed realtime after this start and is
        // aimed back at BaymaxService.
        assertEquals(SystemClock.elapsedRealtime() + 60000, next.triggerAtTime);
        assertEquals(BaymaxService.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());

        java.lang.reflect.Field lastSetDay = BaymaxAlarmManager.class.getDeclaredField("lastSetDay");
        lastSetDay.setAccessible(true);
        // Any day of year other than today's makes the next start count as a new day and reload
        // alarms from the database. On the first day of the year this gives 0, which still differs
        // from today's 1.
        lastSetDay.setInt(alarms, Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
        Robolectric.buildService(BaymaxService.class, service).create().startCommand(0, 2);
        TestApp.idle();
        assertEquals("from the database", alarms.getAlarm(700).label);
        assertEquals(3, scheduled().size());
    }

    @Test
    public void theTimerBroadcastOpensTheTimerAlertWhichRingsAndStops() throws Exception {
        app.getConfig().putString(Config.KEY_TIMER_STATE, Config.TIMER_STATE_RUNNING);
        app.getConfig().putLong(Config.KEY_TIMER_TOTAL, 90000);
        app.sendBroadcast(new Intent(app, BaymaxReceiver.class).setAction("TIMER_ACTION").putExtra("TIMER_TOTAL_TIME", 90000L));
        TestApp.idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<TimerActivity> controller = Robolectric.buildActivity(TimerActivity.class, intent).setup();
        TimerActivity activity = controller.get();
        // The total of 90000 ms is 90 s, shown as 00:01:30. Opening the screen is expected to
        // reset the stored timer to its initial state with a total of 0.
        assertEquals("00:01:30", text(activity.getWindow().getDecorView(), R.id.timer_time));
        assertEquals(Config.TIMER_STATE_INIT, app.getConfig().getString(Config.KEY_TIMER_STATE, ""));
        assertEquals(0, app.getConfig().getLong(Config.KEY_TIMER_TOTAL, -1));

        // The probe alarm gives needPlay a stamp to ask about. The test expects it to read false
        // while the timer screen rings and true after stop.
        alarms.insertAlarm(alarmNow(800, "probe"));
        controller.windowFocusChanged(true);
        assertFalse("ringing", alarms.needPlay(800));
        activity.findViewById(R.id.button_stop).performClick();
        assertTrue(alarms.needPlay(800));
        assertTrue(activity.isFinishing());
    }
}
