/*
 * A single process-wide player plays the chosen timer sound in a loop. setSound and refresh react
 * to a choice, and onEventMainThread reacts to timer events from EventBus. Each path resets the
 * one MediaPlayer before it plays anything, so two sounds never overlap. Whether the timer runs is
 * always asked of TimerManager, never stored here.
 */
package com.caldazo.disney.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound that plays, looping, while the timer runs: none, or one of the phone's alarm sounds.
 * It follows the timer's events, so it stops when the timer pauses, resets, is deleted or ends.
 */
public class TimerSoundManager {
    /**
     * Created when the class is first used, getItems included. Only then does the constructor
     * register with EventBus, so timer events before that are not heard.
     */
    public static final TimerSoundManager instance = new TimerSoundManager();

    /**
     * A single player is reused through reset instead of being rebuilt for each sound.
     */
    private final MediaPlayer player = new MediaPlayer();
    /**
     * An empty string means silence. The field starts empty, so nothing plays until setSound is
     * called.
     */
    private String sound = "";

    private TimerSoundManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * The choices: no sound (an empty uri) first, then the phone's alarm sounds.
     */
    public static List<BaymaxModel.Ringtone> getItems() {
        Context context = MainApplication.getInstance();
        List<BaymaxModel.Ringtone> items = new ArrayList<>();
        BaymaxModel.Ringtone none = new BaymaxModel.Ringtone();
        none.title = context.getString(R.string.timer_sound_none);
        // This entry's uri string is what setSound receives when the user picks no sound.
        none.uri = Uri.EMPTY;
        items.add(none);
        items.addAll(BaymaxHelper.getRingtones(context));
        return items;
    }

    /**
     * Takes the chosen sound (a uri, "" for none) and plays it if the timer runs.
     */
    public void setSound(String sound) {
        this.sound = sound;
        refresh();
    }

    /**
     * Plays the chosen sound if the timer runs, and stops it otherwise.
     */
    public void refresh() {
        // Asked at call time, so a choice made while the timer is paused only takes effect on the
        // next TIMER_START.
        if (MainApplication.getInstance().getTimerManager().isRunning()) {
            play();
        } else {
            // reset stops any sound and returns the player to the idle state.
            player.reset();
        }
    }

    private void play() {
        // setDataSource works only on an idle player, so any sound already playing stops before
        // the new one loads.
        player.reset();
        if (TextUtils.isEmpty(sound)) {
            return;
        }
        try {
            // The stream type must be set before prepare, and the alarm stream makes the volume
            // follow the phone's alarm volume.
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setLooping(true);
            player.setDataSource(MainApplication.getInstance(), Uri.parse(sound));
            // prepare loads the sound synchronously on the calling thread, which is the main
            // thread for events.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A uri that cannot be opened only prints the error. The next play or refresh starts
            // from reset again.
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers to methods with this name on the main thread. A TIMER_START restarts the
     * sound from its beginning.
     */
    public void onEventMainThread(EventBusHelper.Event event) {
        switch (event.type) {
            case TIMER_START:
                play();
                break;
            // These cases fall through, so each of them stops the sound the same way.
            case TIMER_PAUSE:
            case TIMER_RESET:
            case TIMER_DELETE:
            case TIMER_DONE:
                player.reset();
                break;
        }
    }
}
