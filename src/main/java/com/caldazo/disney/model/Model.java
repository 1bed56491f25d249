/*
 * Pairs a list-row kind from the Type enum with an optional untyped payload; callers branch on
 * type and cast data themselves, and the one-argument constructor leaves data null.
 */
package com.caldazo.disney.model;

public class Model {
    
    public Type type;
    public Object data;

    public enum Type {
        CARD_CLOCK,
        CARD_CLOCK_ADD,
        CARD_STOPWATCH,
        CARD_TIMER_SOUND,
        COMMON_DIVIDER,
        SETTING_APPS,
        SETTING_CUSTOM,
        SETTING_ADVANCED,
        SETTING_ABOUT_US
    }
    
    public Model(Type type) {
        this.type = type;
    }
    
    public Model(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static class ItemData {

        public String title;
        public String subtitle;
        public String value;
        public long timestamp;
    }

    /**
     * Plain mutable holder whose counters all start at zero.
     */
    public static class TimerState {

        public int count = 0;
        public long startTime = 0L;
        public long elapsed = 0L;
    }
}
