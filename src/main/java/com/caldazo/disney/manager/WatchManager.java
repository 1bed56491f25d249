package com.caldazo.disney.manager;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stopwatch driven by an endless animator used only as a per-frame clock. Times are in hundredths
 * of a second.
 */
public class WatchManager {

    private enum State {
        INIT,
        RUNNING,
        PAUSING
    }

    private long lastTick = 0;
    private long elapsed = 0;
    private long lapBase = 0;

    private State state = State.INIT;

    private TextView lapText;
    private TextView elapsedText;
    private List<BaymaxModel.StopwatchInfo> laps = new ArrayList<>();
    private ValueAnimator ticker;

    public WatchManager() {
        // The animated values 0 to 10 are never read. Only the update callbacks matter.
        ticker = ValueAnimator.ofInt(0, 10);
        ticker.setDuration(1000);
        ticker.setRepeatCount(ValueAnimator.INFINITE);
        ticker.addUpdateListener(updateListener);
    }

    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            updateDisplay();
        }
    };

    private void updateDisplay() {
        long time = now();
        elapsed += time - lastTick;
        lastTick = time;

        elapsedText.setText(BaymaxHelper.convert2SS(elapsed));
        lapText.setText(BaymaxHelper.convert2SS(elapsed - lapBase));
    }

    /**
     * The stopwatch page hands over the two texts it shows (total and current lap); they show the
     * current times at once, and the clock runs on if the stopwatch does.
     */
    public void setTextViews(TextView elapsedText, TextView lapText) {
        this.elapsedText = elapsedText;
        this.lapText = lapText;
        elapsedText.setText(BaymaxHelper.convert2SS(elapsed));
        lapText.setText(BaymaxHelper.convert2SS(elapsed - lapBase));
        if (state == State.RUNNING && !ticker.isStarted()) {
            ticker.start();
        }
    }

    /**
     * Takes back what save() kept; a running stopwatch counts the time it was away once its page
     * hands over its texts.
     */
    public void restore() {
        Config config = MainApplication.getInstance().getPrefs();
        String saved = config.getString(Config.KEY_STOPWATCH_STATE, Config.STOPWATCH_STATE_INIT);
        state = saved.equals(Config.STOPWATCH_STATE_RUNNING) ? State.RUNNING
                : saved.equals(Config.STOPWATCH_STATE_PAUSING) ? State.PAUSING : State.INIT;
        lastTick = config.getLong(Config.KEY_STOPWATCH_START, 0);
        elapsed = config.getLong(Config.KEY_STOPWATCH_TIME, 0);
        lapBase = config.getLong(Config.KEY_STOPWATCH_DURATION, 0);
        laps = MainApplication.getInstance().getDbHelper().queryStopwatch();
    }

    /**
     * The state and times go to Config and the laps to the database, where the stopwatch page
     * and a restarted app find them.
     */
    private void save() {
        Config config = MainApplication.getInstance().getPrefs();
        config.putString(Config.KEY_STOPWATCH_STATE, state == State.RUNNING ? Config.STOPWATCH_STATE_RUNNING
                : state == State.PAUSING ? Config.STOPWATCH_STATE_PAUSING : Config.STOPWATCH_STATE_INIT);
        config.putLong(Config.KEY_STOPWATCH_START, lastTick);
        config.putLong(Config.KEY_STOPWATCH_TIME, elapsed);
        config.putLong(Config.KEY_STOPWATCH_DURATION, lapBase);
    }

    /**
     * Hundredths of a second, so 1234567 ms gives 123456.
     */
    private long now() {
        return System.currentTimeMillis() / 10;
    }

    /**
     * Time between the last frame and the pause is not added to elapsed.
     */
    private void pause() {
        if (state != State.RUNNING) {
            return;
        }
        ticker.cancel();
        state = State.PAUSING;
    }

    private void addLap() {
        if (state != State.RUNNING) {
            return;
        }
        BaymaxModel.StopwatchInfo lap = new BaymaxModel.StopwatchInfo();
        // number is 1-based. time is the total elapsed at the lap mark and duration is the lap's
        // own length. Example: marks at 500 and 1300 give a second lap of 800.
        lap.number = laps.size() + 1;
        lap.time = elapsed;
        lap.duration = elapsed - lapBase;
        laps.add(lap);
        MainApplication.getInstance().getDbHelper().insertStopwatch(lap);
        lapBase = elapsed;

        EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.STOPWATCH_INSERT, lap));
    }

    private void reset() {
        elapsed = 0;
        lapBase = 0;
        lastTick = 0;

        laps.clear();
        MainApplication.getInstance().getDbHelper().clearStopwatch();

        ticker.cancel();
        elapsedText.setText(BaymaxHelper.convert2SS(this.elapsed));
        lapText.setText(BaymaxHelper.convert2SS(this.elapsed));
        state = State.INIT;
    }

    private void start() {
        if (state == State.RUNNING) {
            return;
        }
        // The cursor moves to now so time spent paused is not counted.
        lastTick = now();
        ticker.start();
        state = State.RUNNING;
    }

    public void onEventMainThread(EventBusHelper.Event event) {
        switch (event.type) {
            case STOPWATCH_START:
                start();
                break;
            case STOPWATCH_PAUSE:
                pause();
                break;
            case STOPWATCH_POINT:
                addLap();
                break;
            case STOPWATCH_RESET:
                reset();
                break;
            default:
                return;
        }
        save();
    }
}
