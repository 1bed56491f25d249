/*
 * Drives the add-alarm activity under Robolectric and checks its sheet through real clicks and
 * touch events. setUp builds the activity through its full lifecycle and keeps the card container,
 * which value and step search for the pickers. The picker tests first step a picker to a known
 * start value, so they don't depend on what the sheet opens with. They then check wrapping, the
 * AM/PM flip and repeated stepping. The swipe test feeds a hand-built gesture to the sheet's swipe
 * layout and checks whether it springs back or finishes the activity.
 */
package com.caldazo.alarm;

import static com.caldazo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.caldazo.TestApp;
import com.caldazo.disney.activity.ClockAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The rules of the add-alarm sheet: the 12-hour picker's AM/PM flip, the number pickers' wrap and
 * long press, and the swipe that dismisses the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetRulesTest {
    private ClockAddActivity activity;
    private View card;

    @Before
    public void setUp() {
        TestApp.start();
        activity = Robolectric.buildActivity(ClockAddActivity.class).setup().get();
        // Runs work that building the activity posted to the main looper, so the card's views are
        // in place before they are looked up.
        TestApp.idle();
        card = activity.findViewById(R.id.add_clock_container);
    }

    /**
     * Reads a picker's shown number from its num_selected text, so a picker showing "03" gives 3.
     * parseInt throws if the text is not a plain number.
     */
    private int value(int picker) {
        return Integer.parseInt(text(card.findViewById(picker), R.id.num_selected));
    }

    /**
     * Clicks one button inside one picker, which moves that picker by a single step.
     */
    private void step(int picker, int button) {
        card.findViewById(picker).findViewById(button).performClick();
    }

    @Test
    public void hourPickerFlipsAmPmBetweenElevenAndTwelveAndWraps() {
        CheckBox am = card.findViewById(R.id.check_am);
        CheckBox pm = card.findViewById(R.id.check_pm);
        // Steps up from whatever hour the sheet opens with until it shows 11.
        while (value(R.id.picker_hour) != 11) {
            step(R.id.picker_hour, R.id.button_increase);
        }
        // AM is set explicitly, so the switch to PM on the next step can be seen.
        am.performClick();
        assertTrue(am.isChecked() && !pm.isChecked());
        // 11 → 12 is the step that flips AM to PM.
        step(R.id.picker_hour, R.id.button_increase);
        assertEquals(12, value(R.id.picker_hour));
        assertTrue(pm.isChecked() && !am.isChecked());
        // 12 → 1 wraps the number but leaves PM as it is.
        step(R.id.picker_hour, R.id.button_increase);
        assertEquals(1, value(R.id.picker_hour));
        assertTrue(pm.isChecked());
        // Two steps down go 1 → 12 → 11, and the 12 → 11 step flips PM back to AM.
        step(R.id.picker_hour, R.id.button_decrease);
        step(R.id.picker_hour, R.id.button_decrease);
        assertEquals(11, value(R.id.picker_hour));
        assertTrue(am.isChecked());
    }

    @Test
    public void longPressStepsUntilReleased() {
        View minutes = card.findViewById(R.id.picker_minute);
        // Starting at 58 makes the long press cross the wrap, so one check covers both repeating
        // and wrapping.
        while (value(R.id.picker_minute) != 58) {
            step(R.id.picker_minute, R.id.button_increase);
        }
        minutes.findViewById(R.id.button_increase).performLongClick();
        // Advancing the looper 250 ms lets the repeated steps posted by the long press run. The
        // assertion expects exactly three of them: 58 → 59 → 00 → 01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(1, value(R.id.picker_minute));
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP sent to the picker ends the repeat, so a further second of looper time must
        // leave the value at 1.
        minutes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, value(R.id.picker_minute));
    }

    /**
     * Fakes a vertical swipe from (100, 100): a down event, two moves at half and then the full
     * distance, and an up, each 10 ms apart. Idling a second afterwards lets the spring-back or
     * dismiss animation finish before anything is checked.
     */
    private void drag(View layout, float distance) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 100 + distance / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 100 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aShortDragSpringsBackAndALongOneDismisses() {
        // Runs pending layout and animation before the layout's height is read; with a height of
        // zero, both drags would have no length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View layout = activity.findViewById(R.id.swipe_layout);
        View content = activity.findViewById(R.id.swipe_content);
        // An eighth of the height (100 px on an 800 px layout) must snap back to a translation of
        // 0, within half a pixel, and keep the activity open. Half the height (400 px) must finish
        // it, so the dismiss threshold lies between the two.
        drag(layout, layout.getHeight() / 8f);
        assertEquals(0f, content.getTranslationY(), 0.5f);
        assertFalse(activity.isFinishing());
        drag(layout, layout.getHeight() / 2f);
        assertTrue(activity.isFinishing());
    }
}
