/*
 * Gathers static helpers for the app's activities: choosing a day or night theme from the current
 * hour, packing an alarm (or defaults for a new one) into a Bundle keyed mostly by BaymaxDBHelper
 * column names, formatting hours and durations as zero-padded text, scheduling and cancelling
 * AlarmManager alarms, and reading alarm ringtones with their titles. The formatters build on
 * convert2XX and the millisecond constants, and both ringtone lookups share getRingtoneTitle. Two
 * call counters kept in the application Config decide when the upgrade and rate dialogs appear,
 * and each dialog's buttons write back to the same keys.
 */
package com.caldazo.disney.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.caldazo.base.utils.GPUtil;
import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.view.WalkrAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BaymaxHelper {

    /**
     * Milliseconds per hour, minute and second; because they are long, products such as H * MS_2_H
     * are computed in long arithmetic and do not overflow int.
     */
    private static long MS_2_H = 3600 * 1000;
    private static long MS_2_M = 60 * 1000;
    private static long MS_2_S = 1000;

    public static void setTheme(Activity activity, String theme) {
        // On KitKat and later the status bar is made translucent before the theme is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Only the three listed strings choose a theme; any other value leaves the activity's
        // theme unchanged, and a null theme throws a NullPointerException, as a switch on a null
        // String does.
        switch (theme) {
            case "THEME_DAY":
                activity.setTheme(R.style.Baymax_Theme_Day);
                break;
            case "THEME_NIGHT":
                activity.setTheme(R.style.Baymax_Theme_Night);
                break;
            case "THEME_AUTO":
                // THEME_AUTO evaluates isDay once, at the moment of this call.
                if (isDay()) {
                    activity.setTheme(R.style.Baymax_Theme_Day);
                } else {
                    activity.setTheme(R.style.Baymax_Theme_Night);
                }
                break;
        }
    }

    public static boolean isDay() {
        // Uses the device's default time zone.
        final Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Day runs from 06:00 through 17:59: an hour of 5 gives false, 6 and 17 give true, and 18
        // gives false.
        return hour >= 6 && hour < 18;
    }

    public static Bundle buildAlarmArgs(BaymaxModel.AlarmInfo alarmInfo) {
        Bundle args = new Bundle();
        // A null alarm means a new one: stamp 0, the current hour and minute, switched on, every
        // day selected and the default alarm ringtone; this branch sets no label key.
        if (alarmInfo == null) {
            BaymaxModel.Ringtone ringtone = BaymaxHelper.getDefaultRingtone(BaymaxApplication.getInstance().getApplicationContext());
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            args.putLong(BaymaxDBHelper.ALARM_STAMP, 0);
            // Hour and minute use the keys "alarm_h" and "alarm_m", and Thursday uses the literal
            // key "alarm_thu", so code reading this Bundle must use those same strings.
            args.putInt("alarm_h", hour);
            args.putInt("alarm_m", minute);
            args.putBoolean(BaymaxDBHelper.ALARM_OPEN, true);
            args.putBoolean(BaymaxDBHelper.ALARM_SUN, true);
            args.putBoolean(BaymaxDBHelper.ALARM_MON, true);
            args.putBoolean(BaymaxDBHelper.ALARM_TUE, true);
            args.putBoolean(BaymaxDBHelper.ALARM_WED, true);
            args.putBoolean("alarm_thu", true);
            args.putBoolean(BaymaxDBHelper.ALARM_FRI, true);
            args.putBoolean(BaymaxDBHelper.ALARM_SAT, true);
            args.putString(BaymaxDBHelper.ALARM_RINGTONE_TITLE, ringtone.title);
            args.putString(BaymaxDBHelper.ALARM_RINGTONE_URI, ringtone.uri.toString());
        } else {
            // Copies each field of the stored alarm; the ringtone and its uri must be non-null
            // because the uri is turned into a string.
            args.putLong(BaymaxDBHelper.ALARM_STAMP, alarmInfo.stamp);
            args.putInt("alarm_h", alarmInfo.H);
            args.putInt("alarm_m", alarmInfo.M);
            args.putBoolean(BaymaxDBHelper.ALARM_OPEN, alarmInfo.isOpen);
            args.putBoolean(BaymaxDBHelper.ALARM_SUN, alarmInfo.sun);
            args.putBoolean(BaymaxDBHelper.ALARM_MON, alarmInfo.mon);
            args.putBoolean(BaymaxDBHelper.ALARM_TUE, alarmInfo.tue);
            args.putBoolean(BaymaxDBHelper.ALARM_WED, alarmInfo.wed);
            args.putBoolean("alarm_thu", alarmInfo.thu);
            args.putBoolean(BaymaxDBHelper.ALARM_FRI, alarmInfo.fri);
            args.putBoolean(BaymaxDBHelper.ALARM_SAT, alarmInfo.sat);
            args.putString(BaymaxDBHelper.ALARM_LABEL, alarmInfo.label);
            args.putString(BaymaxDBHelper.ALARM_RINGTONE_TITLE, alarmInfo.ringtone.title);
            args.putString(BaymaxDBHelper.ALARM_RINGTONE_URI, alarmInfo.ringtone.uri.toString());
        }
        return args;
    }

    public static int convert2H12(int H) {
        // Maps 24-hour to 12-hour: 0 and 12 become 12, 13 to 23 drop by 12 (13 gives 1, 23 gives
        // 11), and 1 to 11 stay as they are.
        return H == 0 || H == 12 ? 12 : H > 12 ? H - 12 : H;
    }

    public static int convert2H24(int H, boolean am) {
        // Reverses convert2H12 given the half of the day: 12 AM gives 0 and other AM hours stay,
        // while PM adds 12 except to 12, so 7 PM gives 19 and 12 PM stays 12.
        return am ? (H == 12 ? 0 : H) : (H != 12 ? H + 12 : H);
    }

    public static String convert2XX(int num) {
        // Pads values below 10 with one leading zero, so 5 gives "05"; values of 10 and more,
        // including 100, are printed as they are.
        return num < 10 ? ("0" + num) : String.valueOf(num);
    }

    public static String convert2HM(int H, int M, boolean is24) {
        // In 12-hour mode only the hour changes, so 13:05 gives "01:05"; no AM or PM marker is
        // added, since getAmPm supplies that separately.
        if (!is24) H = convert2H12(H);
        return convert2XX(H) + ":" + convert2XX(M);
    }

    public static String convert2SS(long ms10) {
        // The argument counts hundredths of a second, so it is first scaled to milliseconds. For
        // 6543: ms is 65430, M is 1, S is (65430 - 60000) / 1000 = 5, and the remaining 430 ms
        // divided by 10 gives 43, producing "01:05.43"; minutes are not wrapped at 60.
        long ms = ms10 * 10;
        int M = (int) (ms / MS_2_M);
        int S = (int) ((ms - M * MS_2_M) / MS_2_S);
        int MS = (int) (ms - M * MS_2_M - S * MS_2_S) / 10;
        StringBuilder builder = new StringBuilder();
        builder.append(BaymaxHelper.convert2XX(M)).append(":").append(BaymaxHelper.convert2XX(S)).append(".").append(BaymaxHelper.convert2XX(MS));
        return builder.toString();
    }

    public static String convert2HMS(long ms) {
        // Adding half a second rounds to the nearest whole second instead of cutting off: 3725600
        // ms becomes 3726100, giving H 1, M 2, S 6 and "01:02:06", where cutting off would have
        // shown 05 seconds.
        ms += 500;
        int H = (int) (ms / MS_2_H);
        int M = (int) ((ms - H * MS_2_H) / MS_2_M);
        int S = (int) ((ms - H * MS_2_H - M * MS_2_M) / MS_2_S);
        StringBuilder builder = new StringBuilder();
        builder.append(convert2XX(H)).append(":").append(convert2XX(M)).append(":").append(convert2XX(S));
        return builder.toString();
    }

    /**
     * getH, getM and getS split the value like convert2HMS but without its half-second rounding,
     * so for 5600 ms getS returns 5 while convert2HMS shows 06.
     */
    public static int getH(long ms) {
        return (int) (ms / MS_2_H);
    }

    public static int getM(long ms) {
        int H = (int) (ms / MS_2_H);
        return (int) ((ms - H * MS_2_H) / MS_2_M);
    }

    public static int getS(long ms) {
        int H = (int) (ms / MS_2_H);
        int M = (int) ((ms - H * MS_2_H) / MS_2_M);
        return (int) ((ms - H * MS_2_H - M * MS_2_M) / MS_2_S);
    }

    public static String getAmPm(Context context, int H) {
        // Hours 12 to 23 give the PM string and 0 to 11 the AM string, both read from resources.
        return H >= 12 ? context.getResources().getString(R.string.pm) : context.getResources().getString(R.string.am);
    }

    public static void setAlarm(Context context, int type, long trigger, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, the system may defer and batch alarms set with set, so setExact is used
        // to fire at the trigger time; older versions treat set as exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, trigger, pendingIntent);
        } else {
            alarmManager.set(type, trigger, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels whatever alarm was scheduled with a matching PendingIntent, so the caller must
        // rebuild an equal intent to cancel it.
        alarmManager.cancel(pendingIntent);
    }

    public static BaymaxModel.Ringtone getDefaultRingtone(Context context) {
        BaymaxModel.Ringtone ringtone = new BaymaxModel.Ringtone();
        // Asks for the user's chosen alarm sound first; the title is looked up only when that uri
        // exists.
        ringtone.uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        if (ringtone.uri == null) {
            // No default alarm sound is set: the system's alias for it stands in, with no title.
            ringtone.uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            ringtone.title = "";
            return ringtone;
        }
        ringtone.title = getRingtoneTitle(context, ringtone.uri);
        return ringtone;
    }

    public static List<BaymaxModel.Ringtone> getRingtones(Context context) {
        List<BaymaxModel.Ringtone> ringtones = new ArrayList<>();

        // Lists the system alarm sounds: the manager turns each cursor position into a uri, which
        // getRingtoneTitle then titles.
        RingtoneManager ringtoneMgr = new RingtoneManager(context);
        ringtoneMgr.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = ringtoneMgr.getCursor();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BaymaxModel.Ringtone ringtone = new BaymaxModel.Ringtone();
            ringtone.uri = ringtoneMgr.getRingtoneUri(cursor.getPosition());
            ringtone.title = getRingtoneTitle(context, ringtone.uri);
            // Entries without a uri, or whose title lookup came back empty, are skipped, so the
            // list may be shorter than the cursor.
            if (!TextUtils.isEmpty(ringtone.title) && ringtone.uri != null) {
                ringtones.add(ringtone);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return ringtones;
    }

    private static String getRingtoneTitle(Context context, Uri uri) {
        String title = "";
        ContentResolver res = context.getContentResolver();
        // Asks the content resolver for the id and title of the sound; column 1 of this projection
        // is the title.
        Cursor cursor = res.query(uri, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE}, null, null, null);
        // A title is read only when exactly one row comes back; a null cursor, no rows or several
        // rows all leave the empty string.
        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();
            title = cursor.getString(1);
        }
        // The cursor is closed whether or not a title was read.
        if (cursor != null) {
            cursor.close();
        }
        return title;
    }

    public static void showUpgradeIfNeed(final Activity activity) {
        final Config config = BaymaxApplication.getInstance().getConfig();
        // Both keys have defaults when unset: the prompt is enabled and the counter starts at 0.
        boolean enable = config.getBoolean("KEY_UPGRADE_ENABLE", true);
        if (enable) {
            int times = config.getInt("KEY_UPGRADE_COUNTS", 0);
            // Calls with a count of 0 to 3 just add one, so the dialog appears on every fifth call
            // while enabled; the counter is reset before showing, so however the dialog is closed
            // a new cycle starts.
            if (times >= 4) {
                config.putInt("KEY_UPGRADE_COUNTS", 0);
                final WalkrAlertDialog dialog = new WalkrAlertDialog(activity, R.layout.baymax_dialog_upgrade);
                final View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.alert_button_positive:
                                // Opening the store page leaves the prompt enabled, so it can
                                // return after five more calls; only the never button turns it
                                // off.
                                GPUtil.openGooglePlay(activity, "com.caldazo.baymax");
                                break;
                            case R.id.alert_button_never:
                                config.putBoolean("KEY_UPGRADE_ENABLE", false);
                                break;
                        }
                        // Any click, including buttons not handled above, closes the dialog.
                        dialog.dismiss();
                    }
                };
                dialog.setTextContent(R.string.content_upgrade);
                dialog.setListener(listener);
                dialog.show();
            } else {
                config.putInt("KEY_UPGRADE_COUNTS", times + 1);
            }
        }
    }

    public static void showRateIfNeed(final Activity activity) {
        final Config config = BaymaxApplication.getInstance().getConfig();
        boolean enable = config.getBoolean("KEY_RATE_ENABLE", true);
        if (enable) {
            int times = config.getInt("KEY_RATE_COUNTS", 0);
            // Here the threshold is 2, so the rate dialog appears on every third call until it is
            // turned off.
            if (times >= 2) {
                config.putInt("KEY_RATE_COUNTS", 0);
                final WalkrAlertDialog dialog = new WalkrAlertDialog(activity, R.layout.baymax_dialog_rate);
                final View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.alert_button_positive:
                                // Unlike the upgrade dialog, rating turns off further prompts as
                                // well as opening the store page for this app's own package.
                                GPUtil.openGooglePlay(activity, activity.getPackageName());
                                config.putBoolean("KEY_RATE_ENABLE", false);
                                break;
                            case R.id.alert_button_never:
                                config.putBoolean("KEY_RATE_ENABLE", false);
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                dialog.setTextContent(R.string.content_rate);
                dialog.setListener(listener);
                dialog.show();
            } else {
                config.putInt("KEY_RATE_COUNTS", times + 1);
            }
        }
    }
}
