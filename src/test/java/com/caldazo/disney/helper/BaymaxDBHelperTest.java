/*
 * Writes alarms and stopwatch laps through BaymaxDBHelper on the test app's database and reads
 * them back. The alarm test checks newest-first order by stamp, that every field survives a round
 * trip, and that update and delete by stamp work. The lap test checks that laps come back by
 * descending number and that clearing removes them all.
 */
package com.caldazo.disney.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.caldazo.TestApp;
import com.caldazo.disney.model.BaymaxModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaymaxDBHelperTest {

    /**
     * Builds an alarm whose label and ringtone uri both carry its stamp, so each row read back can
     * be traced to its insert. Stamp 100 gives "label 100" and a uri ending in "/100". The method
     * writes straight into ringtone, so a new AlarmInfo must already have one.
     */
    private static BaymaxModel.AlarmInfo alarm(long stamp, int h, int m) {
        BaymaxModel.AlarmInfo info = new BaymaxModel.AlarmInfo();
        info.stamp = stamp;
        info.H = h;
        info.M = m;
        info.label = "label " + stamp;
        info.ringtone.title = "Bell";
        info.ringtone.uri = Uri.parse("content://media/internal/audio/media/" + stamp);
        return info;
    }

    @Test
    public void alarmsSurviveInsertUpdateDeleteNewestFirst() {
        BaymaxDBHelper db = new BaymaxDBHelper(TestApp.start());
        BaymaxModel.AlarmInfo older = alarm(100, 7, 30);
        // Only Thursday and Sunday are cleared. The read-back shows that Monday, Saturday and
        // isOpen keep their default true values through the database.
        older.thu = false;
        older.sun = false;
        db.insertAlarm(older);
        db.insertAlarm(alarm(200, 22, 5));

        // Queries return the higher stamp first, so stamp 200 comes before 100.
        List<BaymaxModel.AlarmInfo> alarms = db.queryAlarm();
        assertEquals(2, alarms.size());
        assertEquals(200, alarms.get(0).stamp);
        BaymaxModel.AlarmInfo read = alarms.get(1);
        assertEquals(7, read.H);
        assertEquals(30, read.M);
        assertFalse(read.thu);
        assertFalse(read.sun);
        assertTrue(read.mon && read.sat && read.isOpen);
        assertEquals("label 100", read.label);
        assertEquals("Bell", read.ringtone.title);
        assertEquals(Uri.parse("content://media/internal/audio/media/100"), read.ringtone.uri);

        read.isOpen = false;
        read.H = 8;
        read.label = "changed";
        // The update must change the stored row for the same alarm in place, which stays at index
        // 1 behind stamp 200.
        db.updateAlarm(read);
        BaymaxModel.AlarmInfo updated = db.queryAlarm().get(1);
        assertFalse(updated.isOpen);
        assertEquals(8, updated.H);
        assertEquals("changed", updated.label);

        // Deleting by stamp 200 leaves only the alarm with stamp 100.
        db.deleteAlarm(200);
        alarms = db.queryAlarm();
        assertEquals(1, alarms.size());
        assertEquals(100, alarms.get(0).stamp);
    }

    @Test
    public void lapsComeBackHighestNumberFirstAndClear() {
        BaymaxDBHelper db = new BaymaxDBHelper(TestApp.start());
        // Laps 1 to 3 are stored with times of 1000, 2000 and 3000 ms and a duration of 1000 ms
        // each.
        for (int i = 1; i <= 3; i++) {
            BaymaxModel.StopwatchInfo lap = new BaymaxModel.StopwatchInfo();
            lap.number = i;
            lap.time = i * 1000;
            lap.duration = 1000;
            db.insertStopwatch(lap);
        }
        List<BaymaxModel.StopwatchInfo> laps = db.queryStopwatch();
        assertEquals(3, laps.size());
        assertEquals(3, laps.get(0).number);
        assertEquals(3000, laps.get(0).time);
        assertEquals(1000, laps.get(2).duration);

        // Clearing must leave the lap table empty.
        db.clearStopwatch();
        assertTrue(db.queryStopwatch().isEmpty());
    }
}
