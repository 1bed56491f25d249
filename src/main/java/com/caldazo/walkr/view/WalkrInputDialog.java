/*
 * A dialog in the walkr style with one text field, built from the caller's layout. The layout must
 * hold input_title, input_edit and both buttons, which the methods find by id. The caller sets the
 * title and starting text, then reads getInput when its listener sees the positive button.
 */
package com.caldazo.walkr.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldazo.walkr.R;

/**
 * Dialog with a title, one line of input and OK / cancel buttons (input_button_positive,
 * input_button_negative) that report to one listener.
 */
public class WalkrInputDialog extends Dialog {

    public WalkrInputDialog(Context context, int layoutRes) {
        super(context, R.style.walkr_dialog);
        setContentView(layoutRes);
    }

    /**
     * Overrides Dialog.setTitle, so the title goes into the layout's own text view and not into a
     * window title.
     */
    @Override
    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.input_title)).setText(titleId);
    }

    public void setInput(String input) {
        ((EditText) findViewById(R.id.input_edit)).setText(input);
    }

    public String getInput() {
        // Returns the text as it stands when called, so read it in the positive button's click
        // before the dialog is dismissed.
        return ((EditText) findViewById(R.id.input_edit)).getText().toString();
    }

    public void setListener(View.OnClickListener listener) {
        // Both buttons must exist in the layout. The listener tells them apart by v.getId().
        findViewById(R.id.input_button_positive).setOnClickListener(listener);
        findViewById(R.id.input_button_negative).setOnClickListener(listener);
    }
}
