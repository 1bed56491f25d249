/*
 * Keeps the app's alarms in a map keyed by their stamp, mirrors every change into the app
 * database, and schedules wake-up broadcasts to BaymaxReceiver that carry the stamp. insertAlarm
 * and updateAlarm first schedule the alarm, then store it in the map, then write the database.
 * loadAlarms rebuilds the map and the schedules from the database, and reloadAlarmIfNeed repeats
 * this once per calendar day. On a broadcast, needPlay decides from the stamp and the clock
 * whether to ring, and startAlarm loops the sound on one shared MediaPlayer until stopAlarm is
 * called.
 */
package com.caldazo.disney.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.service.BaymaxReceiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaymaxAlarmManager {

    /**
     * ALARM_ACTION is set as the broadcast's action, and ALARM_STAMP is the extra key under which
     * the alarm's stamp travels to the receiver.
     */
    public static final String ALARM_ACTION = "alarm_action";
    public static final String ALARM_STAMP = "alarm_stamp";
    public static final String ALARM_STOP = "alarm_stop";

    /**
     * This map is filled asynchronously by loadAlarms, so just after construction it can still be
     * empty. Until then, getAlarm returns null, needPlay returns false and startAlarm(stamp) does
     * nothing for stamps that are not yet loaded.
     */
    private Map<Long, BaymaxModel.AlarmInfo> alarmInfoMap;
    /**
     * All alarms share this single player, so starting any alarm resets and replaces whatever is
     * currently sounding.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the day of the year on which alarms were last loaded. The starting value -1 never
     * matches a real day, so the first reloadAlarmIfNeed always loads.
     */
    private int lastSetDay = -1;
    private Context context;
    /**
     * Each PendingIntent gets the next code, starting at 1. For example, loading alarms A and B
     * gives codes 1 and 2 to A and codes 3 and 4 to B, and a later insert takes 5 and 6. After a
     * reload the codes start from 1 again, so FLAG_CANCEL_CURRENT replaces the intents that used
     * the same codes.
     */
    private int requestCode = 0;

    public BaymaxAlarmManager(Context context) {
        this.context = context;
        alarmInfoMap = new HashMap<>();
        mediaPlayer = new MediaPlayer();

        loadAlarms();
    }

    /**
     * The caller must set info.stamp first, because it is the key in the map and the value sent in
     * the broadcast. Inserting a stamp that is already present overwrites the map entry.
     */
    public void insertAlarm(BaymaxModel.AlarmInfo info) {
        setAlarm(info);
        alarmInfoMap.put(info.stamp, info);
        BaymaxApplication.getInstance().getDbHelper().insertAlarm(info);
    }

    /**
     * Only the map and the database change here. A broadcast that was already scheduled for this
     * stamp still arrives, but needPlay then finds no entry and returns false.
     */
    public void deleteAlarm(long stamp) {
        alarmInfoMap.remove(stamp);
        BaymaxApplication.getInstance().getDbHelper().deleteAlarm(stamp);
    }

    public void updateAlarm(BaymaxModel.AlarmInfo info) {
        setAlarm(info);
        alarmInfoMap.put(info.stamp, info);
        BaymaxApplication.getInstance().getDbHelper().updateAlarm(info);
    }

    /**
     * An unknown stamp returns without sound. Because looping is on, the ringing lasts until
     * stopAlarm is called.
     */
    public void startAlarm(long stamp) {
        BaymaxModel.AlarmInfo info = alarmInfoMap.get(stamp);
        if (info == null) {
            return;
        }
        try {
            // reset returns the player to idle so setDataSource is allowed after an earlier ring.
            // If the alarm's sound fails, the default ringtone plays instead.
            mediaPlayer.reset();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(context, info.ringtone.uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            startAlarm();
        }
    }

    /**
     * This plays the default ringtone on the alarm stream. If this also fails, the exception is
     * only printed and nothing plays.
     */
    public void startAlarm() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(context, BaymaxHelper.getDefaultRingtone(context).uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAlarm() {
        // The player is stopped only while it is playing. A later start calls reset first, so a
        // stopped player can be reused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public BaymaxModel.AlarmInfo getAlarm(long stamp) {
        return alarmInfoMap.get(stamp);
    }

    /**
     * Returns false while anything is playing, so a further broadcast does not restart a ringing
     * alarm. It also returns false for unknown stamps and for switched-off alarms.
     */
    public boolean needPlay(long stamp) {
        if (mediaPlayer.isPlaying()) {
            return false;
        }
        BaymaxModel.AlarmInfo info = alarmInfoMap.get(stamp);
        if (info == null || !info.isOpen) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int H = calendar.get(Calendar.HOUR_OF_DAY);
        int M = calendar.get(Calendar.MINUTE);
        // plays only at the alarm's minute and on a weekday the alarm is enabled for
        if (H == info.H && M == info.M) {
            // Example: an alarm at 7:30 with only mon set returns true on a Monday at 7:30, false
            // on a Monday at 7:31, and false on a Tuesday at 7:30 because tue is false.
            if ((day == Calendar.SUNDAY && !info.sun) || (day == Calendar.MONDAY && !info.mon)
                    || (day == Calendar.TUESDAY && !info.tue) || (day == Calendar.WEDNESDAY && !info.wed)
                    || (day == Calendar.THURSDAY && !info.thu) || (day == Calendar.FRIDAY && !info.fri)
                    || (day == Calendar.SATURDAY && !info.sat)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void reloadAlarmIfNeed() {
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Setting lastSetDay at once stops a second call on the same day from starting another
        // load before the first one finishes.
        if (lastSetDay != dayOfYear) {
            lastSetDay = dayOfYear;
            loadAlarms();
        }
    }

    // schedules the alarm for today and for tomorrow
    private void setAlarm(BaymaxModel.AlarmInfo info) {
        Calendar calendar = Calendar.getInstance();
        // The alarm keeps today's date and the current milliseconds and only takes the alarm's
        // hour and minute. For example, at 10:15:42.318 an alarm at 7:30 gives today at
        // 07:30:00.318, which has already passed, and then tomorrow at 07:30:00.318.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, info.H);
        calendar.set(Calendar.MINUTE, info.M);
        calendar.set(Calendar.SECOND, 0);
        BaymaxHelper.setAlarm(context, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getAlarmIntent(info.stamp));

        // Calendar.add rolls the date over the end of a month or year. For example, 31 December
        // becomes 1 January of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        BaymaxHelper.setAlarm(context, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getAlarmIntent(info.stamp));
    }

    /**
     * Every call builds a new PendingIntent under a fresh request code. The intents differ only in
     * their extras, so the request code is what keeps the today and tomorrow broadcasts apart.
     */
    private PendingIntent getAlarmIntent(long stamp) {
        Intent intent = new Intent(context, BaymaxReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ALARM_ACTION);
        intent.putExtra(ALARM_STAMP, stamp);
        requestCode++;
        return PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The database query runs off the main thread. onPostExecute runs on the main thread, where it
     * fills the map and schedules each alarm. Entries are put into the map but the map is never
     * cleared.
     */
    private void loadAlarms() {
        new AsyncTask<Void, Void, List<BaymaxModel.AlarmInfo>>(){

            @Override
            protected List<BaymaxModel.AlarmInfo> doInBackground(Void... params) {
                return BaymaxApplication.getInstance().getDbHelper().queryAlarm();
            }

            @Override
            protected void onPostExecute(List<BaymaxModel.AlarmInfo> infoList) {
                Calendar calendar = Calendar.getInstance();
                lastSetDay = calendar.get(Calendar.DAY_OF_YEAR);

                // The codes restart before rescheduling, so each reload reuses codes 1, 2 and
                // upward.
                requestCode = 0;
                for (BaymaxModel.AlarmInfo info : infoList) {
                    alarmInfoMap.put(info.stamp, info);
                    setAlarm(info);
                }
            }
        }.execute();
    }
}
