/*
 * Gives the timer screens' generated view ids fixed names in this package. The last two keep their
 * resource names in lower case. All are R.id values.
 */
package com.caldazo.disney;

/**
 * View ids of the timer screens.
 */
public class Ids {
    public static final int CLOSE = R.id.close;
    public static final int FLOAT_BUTTON = R.id.float_button;
    public static final int PIE_VIEW = R.id.pie_view;
    public static final int TIME_TEXT = R.id.time_text;
    public static final int TOGGLE = R.id.toggle;
    public static final int recycler_view = R.id.recycler_view;
    public static final int toolbar = R.id.toolbar;
}
