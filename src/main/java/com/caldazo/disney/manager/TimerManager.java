/*
 * Counts a countdown timer down in wall-clock time and keeps its state in Config so that it
 * outlives the process. Commands arrive as EventBus events, and each handled one is followed by
 * save(). While the timer runs, tickTask fires about once a second on the handler, adds the time
 * since lastTick to progressMillis, and posts TIMER_UPDATE with the remaining milliseconds. When
 * progress passes the total, it alerts and returns to INIT. restore() reads the saved state back
 * and resumes ticking a running timer.
 */
package com.caldazo.disney.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.service.BaymaxReceiver;

import de.greenrobot.event.EventBus;

public class TimerManager {

    private enum State {
        INIT,
        RUNNING,
        PAUSING
    }

    /**
     * totalDuration is the length set by TIMER_CHANGE, lastTick is the wall-clock time of the last
     * progress update, and progressMillis is the time counted so far, all in milliseconds.
     */
    private long totalDuration;
    private long lastTick;
    private long progressMillis;

    private State state = State.INIT;

    private final Runnable tickTask = new Runnable() {
        public void run() {
            // A tick left pending after a pause or reset ends the chain here without posting
            // again.
            if (state != State.RUNNING) {
                return;
            }
            updateProgress();
            // The comparison is strict, so when progress equals the total exactly, one more tick
            // runs before the timer ends.
            if (progressMillis > totalDuration) {
                // The alert fires only within 5 s of the end. Example: with a 60,000 ms total
                // restored an hour late, progress is about 3,600,000, so the timer just resets
                // without alerting.
                if (progressMillis < totalDuration + 5000) {
                    // The timer alert opens through BaymaxReceiver, as the alarms' do. It goes
                    // first: the page answers TIMER_DONE by setting the total to 0.
                    Context context = MainApplication.getInstance();
                    context.sendBroadcast(new Intent(context, BaymaxReceiver.class).setAction("TIMER_ACTION")
                            .putExtra("TIMER_TOTAL_TIME", totalDuration));
                    EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_DONE, null));
                }
                progressMillis = totalDuration;
                reset();
                // INIT is written, so a restart does not resume the finished timer.
                save();
            } else {
                // Example: a total of 60,000 with progress of 12,004 posts 47,996.
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_UPDATE, totalDuration - progressMillis));
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * A Handler built without a looper uses the constructing thread's looper. MainApplication
     * builds this manager in onCreate, on the main thread.
     */
    private Handler handler = new Handler();

    private void setTotalDuration(long duration) {
        totalDuration = duration;
    }

    private void pause() {
        if (state != State.RUNNING) {
            return;
        }
        // Progress is brought up to date first, so time since the last tick is counted before the
        // pause.
        updateProgress();
        state = State.PAUSING;
    }

    private void reset() {
        state = State.INIT;
        lastTick = 0;
        progressMillis = 0;
        totalDuration = 0;
    }

    private void start() {
        // With a zero total, start does nothing, so TIMER_CHANGE must come first.
        if (state == State.RUNNING || totalDuration == 0) {
            return;
        }
        // lastTick is moved to now, so paused time is not added to progress.
        lastTick = System.currentTimeMillis();
        state = State.RUNNING;
        // A tick still pending from before a pause or reset would run a second chain.
        handler.removeCallbacks(tickTask);
        // The first tick comes one second after start.
        handler.postDelayed(tickTask, 1000);
    }

    private void updateProgress() {
        long time = System.currentTimeMillis();
        progressMillis += time - lastTick;
        lastTick = time;
    }

    public boolean isRunning() {
        return state == State.RUNNING;
    }

    public long getRemaining() {
        return totalDuration - progressMillis;
    }

    public void restore() {
        Config config = MainApplication.getInstance().getPrefs();
        // A string matching no case leaves the current state unchanged.
        String myState = config.getString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
        switch (myState) {
            case "TIMER_STATE_RUNNING":
                state = State.RUNNING;
                break;
            case "TIMER_STATE_INIT":
                state = State.INIT;
                break;
            case "TIMER_STATE_PAUSING":
                state = State.PAUSING;
                break;
        }
        if (state == State.INIT) {
            totalDuration = 0;
            lastTick = 0;
            progressMillis = 0;
        } else if (state == State.PAUSING) {
            totalDuration = config.getLong("KEY_TIMER_TOTAL", 0);
            lastTick = config.getLong("KEY_TIMER_CURSOR", 0);
            progressMillis = config.getLong("KEY_TIMER_PROGRESS", 0);

        } else if (state == State.RUNNING) {
            // The saved cursor is the time of the last save. The first tick therefore adds all
            // time since then, including time the app was not running; 30 s away adds 30,000 ms.
            totalDuration = config.getLong("KEY_TIMER_TOTAL", 0);
            lastTick = config.getLong("KEY_TIMER_CURSOR", 0);
            progressMillis = config.getLong("KEY_TIMER_PROGRESS", 0);

            handler.removeCallbacksAndMessages(null);
            // Posted at once rather than after a second, so a timer that ran out while the app was
            // away is settled straight away.
            handler.post(tickTask);
            TimerSoundManager.instance.setSound(MainApplication.getInstance().getPrefs().getTimerSound());

            // The return skips the refresh below, since the sound was just set.
            return;
        }
        TimerSoundManager.instance.refresh();
    }

    public void save() {
        Config config = MainApplication.getInstance().getPrefs();
        if (state == State.INIT) {
            config.putString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
            config.putLong("KEY_TIMER_TOTAL", 0);
            config.putLong("KEY_TIMER_CURSOR", 0);
            config.putLong("KEY_TIMER_PROGRESS", 0);

        } else if (state == State.RUNNING) {
            // Running progress is updated first, so the saved cursor and progress both match the
            // moment of saving.
            updateProgress();
            config.putString("KEY_TIMER_STATE", "TIMER_STATE_RUNNING");
            config.putLong("KEY_TIMER_TOTAL", totalDuration);
            config.putLong("KEY_TIMER_CURSOR", lastTick);
            config.putLong("KEY_TIMER_PROGRESS", progressMillis);

        } else if (state == State.PAUSING) {
            config.putString("KEY_TIMER_STATE", "TIMER_STATE_PAUSING");
            config.putLong("KEY_TIMER_TOTAL", totalDuration);
            config.putLong("KEY_TIMER_CURSOR", lastTick);
            config.putLong("KEY_TIMER_PROGRESS", progressMillis);
        }
    }

    public void onEventMainThread(EventBusHelper.Event event) {
        switch (event.type) {
            case TIMER_CHANGE:
                // obj must be a Long. Any other boxed type throws ClassCastException.
                setTotalDuration((long) event.obj);
                break;
            case TIMER_START:
                start();
                break;
            case TIMER_PAUSE:
                pause();
                break;
            case TIMER_RESET:
            case TIMER_DELETE:
                // Reset and delete both return the timer to INIT with all values zeroed.
                reset();
                break;
            default:
                // Unhandled event types return here without saving.
                return;
        }
        // Saved on every change, so the timer page and a restarted app find it as it is.
        save();
    }
}
