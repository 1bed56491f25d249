package com.caldazo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.manager.TimerSoundManager;
import com.caldazo.stubs.PhoneSounds;

import de.greenrobot.event.EventBus;

import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * What each test of the app starts with: the phone's sounds (the stand-in), background work
 * (AsyncTask) run at once, and static state of this app only. The event bus and Config's
 * preferences are static and outlive the Android of an earlier test, so what they hold from
 * there goes.
 */
public class TestApp {

    public static MainApplication start() {
        MainApplication app = MainApplication.getInstance();
        PhoneSounds.install(app);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        try {
            Field preferences = Config.class.getDeclaredField("sSharedPreferences");
            preferences.setAccessible(true);
            preferences.set(null, null);
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            Map<?, ?> subscribers = (Map<?, ?>) field.get(EventBus.getDefault());
            for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
