/*
 * Stores alarms and stopwatch records in a local SQLite database with one table for each. The
 * constructor opens a writable connection at once, so on the first run the framework calls
 * onCreate, which builds both tables from the column-name constants. Every insert, update and
 * delete then goes through that one held connection, while the two query methods fetch a readable
 * one. Alarm rows are keyed by their stamp, which update and delete use to find the row, and
 * stored flags are turned back into booleans only when they equal 1.
 */
package com.caldazo.disney.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.caldazo.base.utils.SqlUtil;
import com.caldazo.disney.model.BaymaxModel;

import java.util.ArrayList;
import java.util.List;

public class BaymaxDBHelper extends SQLiteOpenHelper {

    /**
     * Column names of the alarm table; BaymaxHelper also uses several of them as keys when it
     * packs an alarm into a Bundle, so renaming one changes both the schema and those keys.
     */
    public static final String ALARM_STAMP = "alarm_stamp";
    public static final String ALARM_HOUR = "alarm_hour";
    public static final String ALARM_MINUTE = "alarm_minute";
    public static final String ALARM_SUN = "alarm_sun";
    public static final String ALARM_MON = "alarm_mon";
    public static final String ALARM_TUE = "alarm_tue";
    public static final String ALARM_WED = "alarm_wed";
    /**
     * The stored column is named "alarm_the"; the tables are only built when the file is first
     * created, so changing this text would leave existing databases without a matching column.
     */
    public static final String ALARM_THU = "alarm_the";
    public static final String ALARM_FRI = "alarm_fri";
    public static final String ALARM_SAT = "alarm_sat";
    public static final String ALARM_OPEN = "alarm_open";
    public static final String ALARM_LABEL = "alarm_label";
    public static final String ALARM_RINGTONE_TITLE = "alarm_ringtone_title";
    public static final String ALARM_RINGTONE_URI = "alarm_ringtone_uri";

    /**
     * Columns of the stopwatch table; that table has no primary key, so nothing stops two rows
     * with the same number.
     */
    public static final String STOPWATCH_NUM = "stopwatch_num";
    public static final String STOPWATCH_TIME = "stopwatch_time";
    public static final String STOPWATCH_DURATION = "stopwatch_duration";

    /**
     * Database file name; together with version 1 in the constructor it decides which file the
     * framework opens and whether onCreate runs.
     */
    private static final String BAYMAX_DATABASE_NAME = "baymax.db";
    public static final String TABLE_ALARM = "table_alarm";
    public static final String TABLE_STOPWATCH = "table_stopwatch";

    /**
     * The one writable connection, opened in the constructor and used by every write method.
     */
    private SQLiteDatabase database;

    /**
     * Opening the writable database here means a missing file is created and onCreate runs during
     * construction rather than on first use.
     */
    public BaymaxDBHelper(Context context) {
        super(context, BAYMAX_DATABASE_NAME, null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createAlarmTable(sqLiteDatabase);
        createStopwatchTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    // Alarm
    public void insertAlarm(BaymaxModel.AlarmInfo info) {
        // Writes every column including the stamp, the primary key; SQLiteDatabase.insert does not
        // add a row whose stamp already exists and returns -1 instead of throwing. The booleans
        // are stored as 1 or 0, and the ringtone and its uri must be non-null since toString is
        // called on the uri.
        ContentValues values = new ContentValues();
        values.put(ALARM_STAMP, info.stamp);
        values.put(ALARM_HOUR, info.H);
        values.put(ALARM_MINUTE, info.M);
        values.put(ALARM_SUN, info.sun);
        values.put(ALARM_MON, info.mon);
        values.put(ALARM_TUE, info.tue);
        values.put(ALARM_WED, info.wed);
        values.put(ALARM_THU, info.thu);
        values.put(ALARM_FRI, info.fri);
        values.put(ALARM_SAT, info.sat);
        values.put(ALARM_OPEN, info.isOpen);
        values.put(ALARM_LABEL, info.label);
        values.put(ALARM_RINGTONE_TITLE, info.ringtone.title);
        values.put(ALARM_RINGTONE_URI, info.ringtone.uri.toString());
        database.insert(TABLE_ALARM, null, values);
    }

    public void updateAlarm(BaymaxModel.AlarmInfo info) {
        // Same columns as insertAlarm except the stamp, which only selects the row: the where
        // clause compares ALARM_STAMP with info.stamp passed as a string argument. If no row has
        // that stamp, nothing is written and no error is raised.
        ContentValues values = new ContentValues();
        values.put(ALARM_HOUR, info.H);
        values.put(ALARM_MINUTE, info.M);
        values.put(ALARM_SUN, info.sun);
        values.put(ALARM_MON, info.mon);
        values.put(ALARM_TUE, info.tue);
        values.put(ALARM_WED, info.wed);
        values.put(ALARM_THU, info.thu);
        values.put(ALARM_FRI, info.fri);
        values.put(ALARM_SAT, info.sat);
        values.put(ALARM_OPEN, info.isOpen);
        values.put(ALARM_LABEL, info.label);
        values.put(ALARM_RINGTONE_TITLE, info.ringtone.title);
        values.put(ALARM_RINGTONE_URI, info.ringtone.uri.toString());
        database.update(TABLE_ALARM, values, ALARM_STAMP + "=?", new String[]{String.valueOf(info.stamp)});
    }

    public void deleteAlarm(long stamp) {
        // Removes the row whose stamp equals the argument; an unknown stamp deletes nothing.
        database.delete(TABLE_ALARM, ALARM_STAMP + "=?", new String[]{String.valueOf(stamp)});
    }

    public List<BaymaxModel.AlarmInfo> queryAlarm() {
        List<BaymaxModel.AlarmInfo> result = new ArrayList<>();

        // No selection, so every alarm row is returned, ordered by stamp descending so the largest
        // stamp comes first.
        Cursor cursor = getReadableDatabase().query(TABLE_ALARM, null, null, null, null, null, BaymaxDBHelper.ALARM_STAMP + " DESC");
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Relies on a new AlarmInfo already holding a ringtone object, since its title and uri
            // are assigned directly below.
            BaymaxModel.AlarmInfo info = new BaymaxModel.AlarmInfo();
            info.stamp = cursor.getLong(cursor.getColumnIndex(ALARM_STAMP));
            info.H = cursor.getInt(cursor.getColumnIndex(ALARM_HOUR));
            info.M = cursor.getInt(cursor.getColumnIndex(ALARM_MINUTE));
            // Each flag is true only for a stored 1; any other value, including 0, reads as false.
            info.sun = cursor.getInt(cursor.getColumnIndex(ALARM_SUN)) == 1;
            info.mon = cursor.getInt(cursor.getColumnIndex(ALARM_MON)) == 1;
            info.tue = cursor.getInt(cursor.getColumnIndex(ALARM_TUE)) == 1;
            info.wed = cursor.getInt(cursor.getColumnIndex(ALARM_WED)) == 1;
            info.thu = cursor.getInt(cursor.getColumnIndex(ALARM_THU)) == 1;
            info.fri = cursor.getInt(cursor.getColumnIndex(ALARM_FRI)) == 1;
            info.sat = cursor.getInt(cursor.getColumnIndex(ALARM_SAT)) == 1;
            info.isOpen = cursor.getInt(cursor.getColumnIndex(ALARM_OPEN)) == 1;
            info.label = cursor.getString(cursor.getColumnIndex(ALARM_LABEL));
            info.ringtone.title = cursor.getString(cursor.getColumnIndex(ALARM_RINGTONE_TITLE));
            info.ringtone.uri = Uri.parse(cursor.getString(cursor.getColumnIndex(ALARM_RINGTONE_URI)));
            result.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    // Stopwatch
    public void clearStopwatch() {
        // A null where clause empties the whole stopwatch table.
        database.delete(TABLE_STOPWATCH, null, null);
    }

    public void insertStopwatch(BaymaxModel.StopwatchInfo info) {
        // Appends a row without any key check, so inserting the same number twice yields two rows.
        ContentValues values = new ContentValues();
        values.put(STOPWATCH_NUM, info.number);
        values.put(STOPWATCH_TIME, info.time);
        values.put(STOPWATCH_DURATION, info.duration);
        database.insert(TABLE_STOPWATCH, null, values);
    }

    public List<BaymaxModel.StopwatchInfo> queryStopwatch() {
        List<BaymaxModel.StopwatchInfo> result = new ArrayList<>();

        // Sorted by number descending, so the highest-numbered record comes first; an empty table
        // gives an empty list, as in queryAlarm.
        Cursor cursor = getReadableDatabase().query(TABLE_STOPWATCH, null, null, null, null, null, BaymaxDBHelper.STOPWATCH_NUM + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BaymaxModel.StopwatchInfo info = new BaymaxModel.StopwatchInfo();
            info.number = cursor.getInt(cursor.getColumnIndex(STOPWATCH_NUM));
            info.time = cursor.getInt(cursor.getColumnIndex(STOPWATCH_TIME));
            info.duration = cursor.getInt(cursor.getColumnIndex(STOPWATCH_DURATION));
            result.add(info);
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    private void createAlarmTable(SQLiteDatabase sqLiteDatabase) {
        // Each argument is a column name followed by its SQL type. The stamp is INTEGER PRIMARY
        // KEY, which in SQLite makes it the row id, so no two alarms share a stamp; the day and
        // open flags are INTEGER because SQLite has no boolean type.
        String alarmColumns = SqlUtil.buildColumns(BaymaxDBHelper.ALARM_STAMP + " INTEGER PRIMARY KEY",
                BaymaxDBHelper.ALARM_HOUR + " INTEGER",
                BaymaxDBHelper.ALARM_MINUTE + " INTEGER",
                BaymaxDBHelper.ALARM_SUN + " INTEGER",
                BaymaxDBHelper.ALARM_MON + " INTEGER",
                BaymaxDBHelper.ALARM_TUE + " INTEGER",
                BaymaxDBHelper.ALARM_WED + " INTEGER",
                BaymaxDBHelper.ALARM_THU + " INTEGER",
                BaymaxDBHelper.ALARM_FRI + " INTEGER",
                BaymaxDBHelper.ALARM_SAT + " INTEGER",
                BaymaxDBHelper.ALARM_OPEN + " INTEGER",
                BaymaxDBHelper.ALARM_LABEL + " TEXT",
                BaymaxDBHelper.ALARM_RINGTONE_TITLE + " TEXT",
                BaymaxDBHelper.ALARM_RINGTONE_URI + " TEXT");
        SqlUtil.createTable(sqLiteDatabase, BaymaxDBHelper.TABLE_ALARM, alarmColumns);
    }

    private void createStopwatchTable(SQLiteDatabase sqLiteDatabase) {
        // No column is declared a key, so stopwatch rows are told apart only by their values and
        // are ordered by number only when queried.
        String stopwatchColumns = SqlUtil.buildColumns(BaymaxDBHelper.STOPWATCH_NUM + " INTEGER",
                BaymaxDBHelper.STOPWATCH_TIME + " INTEGER",
                BaymaxDBHelper.STOPWATCH_DURATION + " INTEGER");
        SqlUtil.createTable(sqLiteDatabase, BaymaxDBHelper.TABLE_STOPWATCH, stopwatchColumns);
    }
}
