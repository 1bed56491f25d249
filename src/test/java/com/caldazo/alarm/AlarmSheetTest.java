/*
 * Drives the alarm add-and-edit sheet as a user would, from the home screen's add button, a row's
 * edit button, ClockAddActivity or a hand-built ThemeActivity intent. Each test clicks number
 * pickers, checkboxes and dialogs, then checks three places: the database rows, the alarms the
 * shadow AlarmManager holds, and the home list. In every test here the home list has two rows
 * besides the alarms, and the newest alarm sits at child 1. slide lets the closing animation
 * finish before isFinishing is checked.
 */
package com.caldazo.alarm;

import static com.caldazo.TestApp.alarm;
import static com.caldazo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldazo.TestApp;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.activity.ClockAddActivity;
import com.caldazo.disney.activity.ThemeActivity;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.fragment.AddAlarmFragment;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.manager.BaymaxAlarmManager;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.stubs.PhoneSounds;
import com.caldazo.walkr.view.WalkrRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmSheetTest {
    private MainApplication app;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    /**
     * Takes the intent a click started and runs it, failing if it names any activity other than
     * ThemeActivity.
     */
    private static ThemeActivity openSheet(Intent intent) {
        assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
        ThemeActivity sheet = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        TestApp.idle();
        return sheet;
    }

    /** Steps a NumberPicker with its + button until it shows the value. */
    private static void pick(View picker, int value) {
        // At most 60 presses, enough to step once through every minute value. If the value never
        // appears, the assert below fails instead of the loop running forever. Text such as 06
        // parses to 6.
        for (int i = 0; i < 60 && Integer.parseInt(text(picker, R.id.num_selected)) != value; i++) {
            picker.findViewById(R.id.button_increase).performClick();
        }
        assertEquals(value, Integer.parseInt(text(picker, R.id.num_selected)));
    }

    /** Lets the sheet's slide animation run to its end. */
    private static void slide() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        // Everything set on the app's AlarmManager so far, as recorded by the Robolectric shadow.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void addStoresSchedulesAndListsTheAlarm() {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.alarm_add).performClick();
        ThemeActivity sheet = openSheet(shadowOf(home).getNextStartedActivity());
        View card = sheet.findViewById(R.id.add_clock_container);
        // A new sheet preselects the first of the PhoneSounds titles as its ringtone.
        assertEquals(PhoneSounds.TITLES[0], text(card, R.id.ringntone_value));

        // Hour 7 with PM checked is stored as 19 below, while the home row shows 07:30 in 12-hour
        // form.
        pick(card.findViewById(R.id.picker_hour), 7);
        pick(card.findViewById(R.id.picker_minute), 30);
        card.findViewById(R.id.check_pm).performClick();
        // After check_6 and check_7 are clicked once each, the stored alarm has neither sat nor
        // sun set, while mon and fri are set.
        card.findViewById(R.id.check_6).performClick();
        card.findViewById(R.id.check_7).performClick();

        card.findViewById(R.id.label_value).performClick();
        // The label dialog is the latest one shown; its positive button copies input_edit into the
        // card.
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.input_edit)).setText("Gym");
        input.findViewById(R.id.input_button_positive).performClick();
        assertEquals("Gym", text(card, R.id.label_value));

        card.findViewById(R.id.ringtone_container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Idle lets the picker's list lay out its rows before they are counted and clicked: there
        // are three rows, and the second is titled Rooster.
        TestApp.idle();
        WalkrRecyclerView ringtones = picker.findViewById(R.id.recycler_view);
        assertEquals(3, ringtones.getChildCount());
        ringtones.getChildAt(1).performClick();
        picker.findViewById(R.id.ringtone_picker_ok).performClick();
        assertEquals("Rooster", text(card, R.id.ringntone_value));

        // OK writes the alarm to the database and to the app's alarm manager and schedules it, all
        // before performClick returns.
        card.findViewById(R.id.button_ok).performClick();
        List<BaymaxModel.AlarmInfo> stored = app.getDbHelper().queryAlarm();
        assertEquals(1, stored.size());
        BaymaxModel.AlarmInfo info = stored.get(0);
        assertEquals(19, info.H);
        assertEquals(30, info.M);
        assertFalse(info.sat || info.sun);
        assertTrue(info.mon && info.fri && info.isOpen);
        assertEquals("Gym", info.label);
        assertEquals("Rooster", info.ringtone.title);
        assertEquals("Gym", app.getAlarmManager().getAlarm(info.stamp).label);
        // Two entries are scheduled for this alarm, exactly one day apart: 24 * 3600 * 1000 =
        // 86,400,000 ms. The first carries ALARM_ACTION and the alarm's stamp.
        assertEquals(2, scheduled().size());
        Intent broadcast = shadowOf(scheduled().get(0).operation).getSavedIntent();
        assertEquals(BaymaxAlarmManager.ALARM_ACTION, broadcast.getAction());
        assertEquals(info.stamp, broadcast.getLongExtra(BaymaxAlarmManager.ALARM_STAMP, 0));
        assertEquals(scheduled().get(0).triggerAtTime + 24 * 3600 * 1000L, scheduled().get(1).triggerAtTime);

        // Runs what the save posted so the home list picks up the new row: 2 rows become 3, with
        // the alarm at child 1.
        TestApp.idle();
        WalkrRecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("07:30", text(list.getChildAt(1), R.id.alarm_time));
        assertEquals("Gym", text(list.getChildAt(1), R.id.alarm_label));

        // The sheet finishes only after its closing slide, so isFinishing is checked after slide.
        slide();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void twentyFourHourPickerStoresTheHourAsShown() {
        // Set before startHome so the sheet opens in 24-hour mode: am_pm is hidden and hour 23 is
        // stored unchanged, with no PM step.
        app.getConfig().putBoolean(Config.KEY_24_HOUR, true);
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.alarm_add).performClick();
        ThemeActivity sheet = openSheet(shadowOf(home).getNextStartedActivity());
        View card = sheet.findViewById(R.id.add_clock_container);
        assertEquals(View.INVISIBLE, card.findViewById(R.id.am_pm).getVisibility());
        pick(card.findViewById(R.id.picker_hour), 23);
        pick(card.findViewById(R.id.picker_minute), 0);
        card.findViewById(R.id.button_ok).performClick();
        assertEquals(23, app.getDbHelper().queryAlarm().get(0).H);
    }

    @Test
    public void cancelAndCloseStoreNothing() {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.alarm_add).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();

        // The same intent is opened twice, once left with cancel and once with close. Neither
        // stores nor schedules anything, and the list keeps only its two non-alarm rows.
        ThemeActivity sheet = openSheet(intent);
        sheet.findViewById(R.id.button_cancel).performClick();
        slide();
        assertTrue(sheet.isFinishing());

        sheet = openSheet(intent);
        sheet.findViewById(R.id.close).performClick();
        slide();
        assertTrue(sheet.isFinishing());

        assertTrue(app.getDbHelper().queryAlarm().isEmpty());
        assertTrue(scheduled().isEmpty());
        assertEquals(2, ((WalkrRecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void cardEditsDeletesAndSwitchesItsAlarm() {
        // Inserted through the alarm manager with stamps 300 and 400: Work (400) shows at child 1
        // and Run (300) at child 2, while queryAlarm returns Run at index 1.
        app.getAlarmManager().insertAlarm(alarm(300, 6, 15, "Run"));
        app.getAlarmManager().insertAlarm(alarm(400, 8, 0, "Work"));
        HomeActivity home = TestApp.startHome();
        WalkrRecyclerView list = home.findViewById(R.id.recycler_view);
        View run = list.getChildAt(2);
        assertEquals("Run", text(run, R.id.alarm_label));

        ((CheckBox) run.findViewById(R.id.button_switch)).performClick();
        // The switch click just above turns Run off in the database at once.
        assertFalse(app.getDbHelper().queryAlarm().get(1).isOpen);

        run.findViewById(R.id.button_edit).performClick();
        ThemeActivity sheet = openSheet(shadowOf(home).getNextStartedActivity());
        View card = sheet.findViewById(R.id.add_clock_container);
        assertEquals("Run", text(card, R.id.label_value));
        // Edit opens the sheet filled from the alarm, with label Run and hour 06.
        assertEquals("06", text(card.findViewById(R.id.picker_hour), R.id.num_selected));
        pick(card.findViewById(R.id.picker_minute), 45);
        card.findViewById(R.id.button_ok).performClick();
        TestApp.idle();
        // Saving an edit updates the row in place, so the count stays at 2 and no second Run
        // appears.
        assertEquals(45, app.getDbHelper().queryAlarm().get(1).M);
        assertEquals(2, app.getDbHelper().queryAlarm().size());
        assertEquals("06:45", text(list.getChildAt(2), R.id.alarm_time));
        // Searches every scheduled entry for one that carries stamp 300 and fires at 6:45 local
        // time; other entries may still be in the list.
        boolean due = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            due |= shadowOf(alarm.operation).getSavedIntent().getLongExtra(BaymaxAlarmManager.ALARM_STAMP, 0) == 300
                    && at.get(Calendar.HOUR_OF_DAY) == 6 && at.get(Calendar.MINUTE) == 45;
        }
        assertTrue(due);

        // Child 1 is Work. The delete prompt's negative button keeps it; the positive one removes
        // it from the database and from the alarm manager.
        list.getChildAt(1).findViewById(R.id.button_remove).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.alarm_delete_alert), text(ask.getWindow().getDecorView(), R.id.alert_content));
        ask.findViewById(R.id.alert_button_negative).performClick();
        assertEquals(2, app.getDbHelper().queryAlarm().size());
        list.getChildAt(1).findViewById(R.id.button_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button_positive).performClick();
        TestApp.idle();
        assertEquals(1, app.getDbHelper().queryAlarm().size());
        assertNull(app.getAlarmManager().getAlarm(400));
        // With Work gone the list drops to 3 rows, and Run moves up to child 1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Run", text(list.getChildAt(1), R.id.alarm_label));
    }

    @Test
    public void clockAddActivityShowsTheSheetAndStoresANewAlarm() {
        // With no default alarm sound set, the new alarm takes the system's alias for it.
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, null);
        // ClockAddActivity shows the same sheet directly, with no home screen. Saving stores the
        // alarm, and the activity finishes after the slide.
        ClockAddActivity activity = Robolectric.buildActivity(ClockAddActivity.class).setup().get();
        TestApp.idle();
        View card = activity.findViewById(R.id.add_clock_container);
        pick(card.findViewById(R.id.picker_minute), 10);
        card.findViewById(R.id.button_ok).performClick();
        assertEquals(10, app.getDbHelper().queryAlarm().get(0).M);
        assertEquals(Settings.System.DEFAULT_ALARM_ALERT_URI, app.getDbHelper().queryAlarm().get(0).ringtone.uri);
        slide();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeActivityOpensTheNamedFragmentWithItsArguments() {
        // FRAGMENT_NAME names the fragment class, and FRAGMENT_ARGS carries the bundle that
        // buildAlarmArgs makes from the alarm.
        Intent intent = new Intent(app, ThemeActivity.class)
                .putExtra(ThemeActivity.FRAGMENT_NAME, AddAlarmFragment.class.getName())
                .putExtra(ThemeActivity.FRAGMENT_ARGS, BaymaxHelper.buildAlarmArgs(alarm(500, 9, 5, "Tea")));
        ThemeActivity activity = openSheet(intent);
        // The named fragment is the first one the activity holds, and it receives the bundle as
        // its arguments, so stamp 500 and label Tea reach the card.
        AddAlarmFragment fragment = (AddAlarmFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(500, fragment.getArguments().getLong(AddAlarmFragment.ALARM_STAMP));
        assertEquals("Tea", text(activity.findViewById(R.id.add_clock_container), R.id.label_value));
    }
}
