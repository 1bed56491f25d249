/*
 * Groups three NumberPicker views for hours, minutes and seconds into one duration input. Their
 * ranges are set in onFinishInflate, so the setters must be called after inflation. The setters
 * write values straight through with no range check, and the getters return what each picker
 * shows. setListener gives all three pickers one listener.
 */
package com.caldazo.disney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.disney.R;

public class TimerPicker extends RelativeLayout {
    private NumberPicker hPicker;
    private NumberPicker mPicker;
    private NumberPicker sPicker;

    public TimerPicker(Context context) {
        this(context, null);
    }

    public TimerPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hPicker = findViewById(R.id.picker_hour);
        mPicker = findViewById(R.id.picker_minute);
        sPicker = findViewById(R.id.picker_second);

        // Only the maxima are set, so each picker keeps its default minimum of 0, giving hours
        // from 0 to 12.
        hPicker.setNumMax(12);
        mPicker.setNumMax(59);
        sPicker.setNumMax(59);
    }

    public void setHMS(int H, int M, int S) {
        hPicker.setNumCur(H);
        mPicker.setNumCur(M);
        sPicker.setNumCur(S);
    }

    public void setH(int H) {
        hPicker.setNumCur(H);
    }

    public void setM(int M) {
        mPicker.setNumCur(M);
    }

    public void setS(int S) {
        sPicker.setNumCur(S);
    }

    public int getH() {
        return hPicker.getNumCur();
    }

    public int getM() {
        return mPicker.getNumCur();
    }

    public int getS() {
        return sPicker.getNumCur();
    }

    /**
     * The callback does not say which of the three pickers changed.
     */
    public void setListener(final NumberPicker.NumberListener listener) {
        hPicker.setListener(listener);
        mPicker.setListener(listener);
        sPicker.setListener(listener);
    }
}
