/*
 * Prepares each Robolectric test. start takes the running MainApplication and installs
 * PhoneSounds. It then waits for the work the app queued at start on AsyncTask's serial executor,
 * runs the main looper, switches later AsyncTasks to inline execution and clears static state left
 * by earlier tests. The other helpers build alarms, read view text, launch the home screen or a
 * page inside ThemeActivity, and drive the main looper's clock. Tests call start from @Before,
 * before using any of them.
 */
package com.caldazo;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldazo.alarm.HomeActivity;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.activity.ThemeActivity;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.manager.TimerSoundManager;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.stubs.PhoneSounds;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * What each test of the app starts with: the phone's sounds (the stand-in), the app's own start
 * finished (its first load of the alarms), later background work (AsyncTask) run at once, and
 * static state of this app only. The event bus and Config's
 * preferences are static and outlive the Android of an earlier test, so what they hold from
 * there goes.
 */
public class TestApp {

    /**
     * Resets the preferences and event-bus subscribers that later steps depend on, so it has to
     * come before anything else a test does.
     */
    public static MainApplication start() {
        MainApplication app = MainApplication.getInstance();
        PhoneSounds.install(app);
        // An empty task queued behind everything already on the serial executor. Because that
        // executor runs one task at a time, in order, get() returns only after the app's earlier
        // background work has finished.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        try {
            drained.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        // Runs the main-looper callbacks that this background work posted, before the executor is
        // swapped.
        idle();
        // From here on, AsyncTasks run on the calling thread, so a click that starts one has its
        // background result once performClick returns; what the task posts to the main looper
        // still needs idle.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        try {
            // The static preference field is set to null by reflection. This happens before the
            // restores below so that they no longer see the earlier test's preferences.
            Field preferences = Config.class.getDeclaredField("sSharedPreferences");
            preferences.setAccessible(true);
            preferences.set(null, null);
            // The app restored its timer and stopwatch from those stale preferences.
            app.getTimerManager().restore();
            app.getWatchManager().restore();
            // Reads the default bus's private subscriber map. The keys are copied into a list
            // first because unregister changes that map while it is being walked.
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            Map<?, ?> subscribers = (Map<?, ?>) field.get(EventBus.getDefault());
            for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
                // This app's timer and stopwatch managers and TimerSoundManager.instance stay
                // registered; every other subscriber is dropped.
                if (subscriber != app.getTimerManager() && subscriber != app.getWatchManager()
                        && subscriber != TimerSoundManager.instance) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /**
     * Builds an alarm with the given stamp, H, M and label and a fixed ringtone titled Rooster. It
     * is not stored; callers insert it themselves.
     */
    public static BaymaxModel.AlarmInfo alarm(long stamp, int h, int m, String label) {
        BaymaxModel.AlarmInfo info = new BaymaxModel.AlarmInfo();
        info.stamp = stamp;
        info.H = h;
        info.M = m;
        info.label = label;
        info.ringtone.title = "Rooster";
        info.ringtone.uri = Uri.parse("content://media/internal/audio/media/2");
        return info;
    }

    /**
     * Throws if the id is missing or does not name a TextView, so a wrong id fails the test at
     * once.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static HomeActivity startHome() {
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // steps posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** The disney ThemeActivity hosting the page (a fragment) named. */
    public static ActivityController<ThemeActivity> openPage(Class<?> page) {
        Intent intent = new Intent(MainApplication.getInstance(), ThemeActivity.class)
                .putExtra(ThemeActivity.FRAGMENT_NAME, page.getName());
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Lets time pass on the main looper's clock. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs everything already due on the main looper without moving its clock; pass is for work
     * posted with a delay.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
