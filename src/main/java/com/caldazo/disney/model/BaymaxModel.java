/*
 * Defines a list item made of a ModelType tag and an untyped object. Presenters cast that object
 * to the class they need, such as AlarmInfo. The nested classes are plain data holders with public
 * fields and default values.
 */
package com.caldazo.disney.model;

import android.net.Uri;

public class BaymaxModel {

    public enum ModelType {
        ALARM_INFO, STOPWATCH_WHITE, STOPWATCH_GREEN, TIMER_PICKER, ADD_ALARM_HEADER, ADD_ALARM_CLOCK,
        DIVIDER_ALARM, DIVIDER_STOPWATCH, DIVIDER_TIMER, COMMON_END
    }

    public static class Ringtone {
        public String title = "";
        public Uri uri;
    }

    public static class AlarmInfo {
        /**
         * A stamp of 0 marks an alarm that has not been saved yet. AlarmAddPresenter then gives it
         * the current time in milliseconds, and the stamp becomes the map and database key.
         */
        public long stamp = 0;
        /**
         * H is compared with Calendar.HOUR_OF_DAY, so it runs from 0 to 23, and M runs from 0 to
         * 59.
         */
        public int H = 0;
        public int M = 0;
        public String label = "";
        public boolean isOpen = true;
        /**
         * Every day flag starts as true, so a new alarm rings on every weekday unless the user
         * clears some days.
         */
        public boolean sun = true;
        public boolean mon = true;
        public boolean tue = true;
        public boolean wed = true;
        public boolean thu = true;
        public boolean fri = true;
        public boolean sat = true;
        public Ringtone ringtone = new Ringtone();
    }

    public static class StopwatchInfo {
        public int number = 0;
        public long time = 0;
        public long duration = 0;
    }

    public static class TimerInfo {
        public long start = 0;
        public int H = 0;
        public int M = 0;
        public int S = 0;
    }

    public ModelType type;
    public Object object;

    public BaymaxModel(ModelType type) {
        this.type = type;
    }
}
