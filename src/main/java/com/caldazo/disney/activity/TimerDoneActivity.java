/*
 * Shows the screen for a finished countdown timer. onCreate writes the timer's saved state back to
 * its idle values, and the close button finishes the screen. While in the foreground it loops the
 * device's default alarm ringtone on the alarm stream, starting it in onResume and stopping it in
 * onPause. The player is released in onDestroy.
 */
package com.caldazo.disney.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;

import com.caldazo.disney.Ids;
import com.caldazo.disney.Layouts;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.config.Config;
import com.caldazo.walkr.theme.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;

public class TimerDoneActivity extends ThemeActivity {

    private final MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.TIMER_DONE);

        // the timer has finished, so clear its saved state
        Config config = MainApplication.getInstance().getPrefs();
        // These are the same values TimerManager.save() writes for INIT, so a later restore()
        // finds an idle timer.
        config.putString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
        config.putLong("KEY_TIMER_TOTAL", 0);
        config.putLong("KEY_TIMER_CURSOR", 0);
        config.putLong("KEY_TIMER_PROGRESS", 0);

        findViewById(Ids.CLOSE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // reset() returns the player to its idle state, the only state in which setDataSource
            // is allowed, so it can be set up again after onPause stopped it.
            player.reset();
            player.setVolume(0.8f, 0.8f);
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setLooping(true);
            player.setDataSource(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM));
            player.prepare();
            player.start();

        } catch (Exception e) {
            // Any failure, such as a missing default alarm sound or a failed prepare, is only
            // logged, and the screen stays silent.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }

    @Override
    public int getNavigationBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }
}
