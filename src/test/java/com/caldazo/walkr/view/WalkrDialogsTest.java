/*
 * Checks that WalkrAlertDialog and WalkrInputDialog show the text they are given and pass every
 * button click to the one listener set on them. The listener tells the buttons apart by view id.
 * The input dialog's getInput reads whatever is currently in its edit field.
 */
package com.caldazo.walkr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldazo.walkr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalkrDialogsTest {

    @Test
    public void alertButtonsReachTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> clicked = new ArrayList<>();
        // The dialog is built from the upgrade layout, which holds the alert_content text and the
        // never, negative and positive buttons used below.
        WalkrAlertDialog dialog = new WalkrAlertDialog(activity, R.layout.baymax_dialog_upgrade);
        dialog.setTextContent(R.string.more_apps_title);
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v.getId());
            }
        });
        dialog.show();
        assertEquals("More apps", ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString());
        dialog.findViewById(R.id.alert_button_never).performClick();
        dialog.findViewById(R.id.alert_button_negative).performClick();
        dialog.findViewById(R.id.alert_button_positive).performClick();
        assertEquals(List.of(R.id.alert_button_never, R.id.alert_button_negative, R.id.alert_button_positive), clicked);
        // Clicking its buttons does not dismiss the dialog by itself; only dismiss() does.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogShowsTitleAndGivesTheTypedText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> inputs = new ArrayList<>();
        final WalkrInputDialog dialog = new WalkrInputDialog(activity, R.layout.baymax_input_dialog);
        dialog.setTitle(R.string.more_apps_title);
        // The preset text is replaced by typing into input_edit, so the later "gym" shows that
        // getInput reads the field at click time, not the preset.
        dialog.setInput("wake up");
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button records the current input, and any other button records
                // "cancel".
                inputs.add(v.getId() == R.id.input_button_positive ? dialog.getInput() : "cancel");
            }
        });
        dialog.show();
        assertEquals("More apps", ((TextView) dialog.findViewById(R.id.input_title)).getText().toString());
        ((TextView) dialog.findViewById(R.id.input_edit)).setText("gym");
        dialog.findViewById(R.id.input_button_positive).performClick();
        dialog.findViewById(R.id.input_button_negative).performClick();
        assertEquals(List.of("gym", "cancel"), inputs);
    }
}
