/*
 * A dialog in the walkr style whose content comes from the caller's layout. It finds its message
 * and buttons by fixed ids, and a layout may leave out the never button. All buttons share one
 * click listener, which tells them apart by the clicked view's id.
 */
package com.caldazo.walkr.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldazo.walkr.R;

/**
 * Dialog with a message and up to three buttons (alert_button_positive, _negative, _never), all
 * reporting to one listener. The third constructor argument says whether the never button shows.
 */
public class WalkrAlertDialog extends Dialog {

    public WalkrAlertDialog(Context context, int layoutRes) {
        // The two-argument form shows the never button when the layout has one.
        this(context, layoutRes, true);
    }

    public WalkrAlertDialog(Context context, int layoutRes, boolean showNever) {
        super(context, R.style.walkr_dialog);
        setContentView(layoutRes);
        View never = findViewById(R.id.alert_button_never);
        // A layout without a never button is accepted. showNever matters only when the button
        // exists.
        if (never != null && !showNever) {
            never.setVisibility(View.GONE);
        }
    }

    public void setTextContent(int stringRes) {
        ((TextView) findViewById(R.id.alert_content)).setText(stringRes);
    }

    public void setListener(View.OnClickListener listener) {
        // A single listener gets every click, so it must switch on v.getId() to know which button
        // was pressed.
        int[] buttons = {R.id.alert_button_positive, R.id.alert_button_negative, R.id.alert_button_never};
        for (int id : buttons) {
            View button = findViewById(id);
            // Buttons missing from the layout are skipped.
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }
}
