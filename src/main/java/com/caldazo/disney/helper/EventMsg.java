/*
 * Names the clock, stopwatch and timer messages sent between screens and services. Only the
 * payloads listed on Type are fixed.
 */
package com.caldazo.disney.helper;

public final class EventMsg {

    /**
     * TIMER_CHANGE and TIMER_UPDATE carry a Long. STOPWATCH_INSERT carries a Model.TimerState.
     */
    public enum Type {
        CLOCK_INSERT,
        CLOCK_DELETE,
        CLOCK_24H_CHANGE,

        STOPWATCH_START,
        STOPWATCH_PAUSE,
        STOPWATCH_POINT,
        STOPWATCH_INSERT,
        STOPWATCH_RESET,

        TIMER_START,
        TIMER_PAUSE,
        TIMER_RESET,
        TIMER_CHANGE,
        TIMER_UPDATE,
        TIMER_DONE,
        TIMER_SOUND_CHANGE,
    }
}
