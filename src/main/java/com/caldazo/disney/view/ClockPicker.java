/*
 * Combines two NumberPicker views and AM/PM check boxes into an hour and minute input. The 24-hour
 * setting is read from the app config in the constructor, before onFinishInflate uses it to set
 * ranges, hide the AM/PM boxes or attach the hour listener. In 12-hour mode the isAM flag is
 * shared by the box clicks, hour roll-over and setH. The boxes are redrawn from that flag, and
 * getH combines it with the shown hour to return a 24-hour value.
 */
package com.caldazo.disney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;

public class ClockPicker extends RelativeLayout {
    private NumberPicker hPicker;
    private NumberPicker mPicker;
    private CheckBox amCheck;
    private CheckBox pmCheck;
    // 上下午标记
    private boolean isAM;
    // true 24小时制，false 12小时制
    private boolean is24;
    // 12小时制下切换上下午时的点击事件
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping either box sets the flag from which box was tapped, so tapping an already
            // checked box keeps it checked.
            isAM = v.getId() == R.id.check_am;
            switchAmPm();
        }
    };
    // 小时在 11 和 12 之间切换时翻转上下午
    private NumberPicker.NumberListener numberListener = new NumberPicker.NumberListener() {
        @Override
        public void onNumberChange(int numCur, boolean increase) {
            // In the 1..12 range, stepping up from 11 to 12 or down from 12 to 11 crosses noon or
            // midnight. For example, 11 AM plus one becomes 12 PM. Wrapping between 12 and 1 does
            // not flip the flag.
            if (increase && numCur == 12 || !increase && numCur == 11) {
                isAM = !isAM;
                switchAmPm();
            }
        }
    };

    public ClockPicker(Context context) {
        this(context, null);
    }

    public ClockPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        is24 = BaymaxApplication.getInstance().getConfig().getBoolean("KEY_24_HOUR", false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hPicker = findViewById(R.id.picker_hour);
        mPicker = findViewById(R.id.picker_minute);
        amCheck = findViewById(R.id.check_am);
        pmCheck = findViewById(R.id.check_pm);
        amCheck.setOnClickListener(clickListener);
        pmCheck.setOnClickListener(clickListener);

        // Hours run from 0 to 23 or from 1 to 12. The minute minimum stays at NumberPicker's
        // default of 0.
        hPicker.setNumMax(is24 ? 23 : 12);
        hPicker.setNumMin(is24 ? 0 : 1);
        mPicker.setNumMax(59);

        if (!is24) {
            // The listener is attached only in 12-hour mode, since 24-hour mode has no AM/PM to
            // flip.
            hPicker.setListener(numberListener);
        } else {
            // 24小时制下隐藏上下午选择器
            findViewById(R.id.am_pm).setVisibility(INVISIBLE);
        }
    }

    public void setH(int H) {
        if (is24) {
            hPicker.setNumCur(H);
        } else {
            // Takes a 24-hour value. For example, 15 gives PM, and the picker then shows the
            // helper's 12-hour form.
            isAM = H < 12;
            switchAmPm();
            hPicker.setNumCur(BaymaxHelper.convert2H12(H));
        }
    }

    public void setM(int M) {
        mPicker.setNumCur(M);
    }

    public int getH() {
        return is24 ? hPicker.getNumCur() : BaymaxHelper.convert2H24(hPicker.getNumCur(), isAM);
    }

    public int getM() {
        return mPicker.getNumCur();
    }

    /**
     * Always checks exactly one of the two boxes.
     */
    private void switchAmPm() {
        amCheck.setChecked(isAM);
        pmCheck.setChecked(!isAM);
    }
}
