/*
 * Holds resource ids from R.color, not colour values. Resolve them through Resources before
 * painting.
 */
package com.caldazo.disney;

/**
 * Shadow colours of the timer screen's button, by day and by night.
 */
public class Colors {
    public static final int DAY_COLOR = R.color.timer_shadow_day;
    public static final int NIGHT_COLOR = R.color.timer_shadow_night;
}
