/*
 * Holds the string resource id of the timer sound screen's title.
 */
package com.caldazo.disney;

public class Strings {
    public static final int timer_sound_title = R.string.timer_sound_title;
}
