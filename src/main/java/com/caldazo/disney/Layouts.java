/*
 * Gives the timer screens' layout resource ids names in this package. Pass them to setContentView
 * or inflate.
 */
package com.caldazo.disney;

public class Layouts {
    public static final int TIMER_DONE = R.layout.activity_timer_done;
    public static final int TIMER_FOCUS = R.layout.activity_timer_focus;
    public static final int activity_timer_sound = R.layout.activity_timer_sound;
}
