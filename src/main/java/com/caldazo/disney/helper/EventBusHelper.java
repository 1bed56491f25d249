/*
 * Defines messages that name an alarm, stopwatch or timer action, each paired with an optional
 * payload.
 */
package com.caldazo.disney.helper;

public class EventBusHelper {
    public enum Type {
        ALARM_INSERT,
        ALARM_UPDATE,
        ALARM_DELETE,

        STOPWATCH_START,
        STOPWATCH_PAUSE,
        STOPWATCH_POINT,
        STOPWATCH_INSERT,
        STOPWATCH_RESET,

        TIMER_START,
        TIMER_PAUSE,
        TIMER_RESET,
        TIMER_DELETE,
        TIMER_CHANGE,
        TIMER_UPDATE,
        TIMER_DONE,
    }

    /**
     * The one-argument constructor leaves obj null; obj is an untyped Object, so a receiver must
     * check the type before casting it.
     */
    public static class Event {
        public Type type;
        public Object obj;

        public Event(Type type) {
            this(type, null);
        }

        public Event(Type type, Object obj) {
            this.type = type;
            this.obj = obj;
        }
    }
}
