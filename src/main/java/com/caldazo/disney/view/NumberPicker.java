/*
 * A counter that wraps between numMin and numMax, shown in a text view and changed by increase and
 * decrease buttons. A tap steps once. A long press sets the auto flag and starts a Runnable that
 * steps and reposts itself every AUTO_DURATION ms. dispatchTouchEvent clears the flag on up or
 * cancel, which ends the chain. Each step reports the new value and its direction to an optional
 * listener, but setNumCur reports nothing. setNumCur needs onFinishInflate to have run first,
 * because it writes to numText.
 */
package com.caldazo.disney.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;

public class NumberPicker extends RelativeLayout {
    private TextView numText;
    // 最大值，最小值，当前值
    private int numMax = 9;
    private int numMin = 0;
    private int numCur = 0;
    // 长按自动加减的定时器间隔 ms
    private static final int AUTO_DURATION = 100;
    // 自动加减标记
    private boolean auto;
    private NumberListener listener;

    public interface NumberListener{
        /**
         * numCur is the value after the step. The direction lets a listener tell a step up onto a
         * value from a step down onto it.
         */
        void onNumberChange(int numCur, boolean increase);
    }

    // 普通点击增加和减小
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_increase) {
                increase();
            } else {
                decrease();
            }
        }
    };

    // 长按增加减小
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The flag is set before scheduling, so the first tick sees it as true.
            auto = true;
            autoChange(v.getId() == R.id.button_increase);
            // 消耗事件
            return true;
        }
    };


    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        numText = findViewById(R.id.num_selected);
        // Shows the starting value before any setter runs.
        numText.setText(String.valueOf(numCur));

        findViewById(R.id.button_increase).setOnClickListener(clickListener);
        findViewById(R.id.button_decrease).setOnClickListener(clickListener);
        findViewById(R.id.button_increase).setOnLongClickListener(longClickListener);
        findViewById(R.id.button_decrease).setOnLongClickListener(longClickListener);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // This runs in the parent before the buttons get the event, so lifting the finger anywhere
        // inside the picker stops auto-stepping.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起取消自动增加减小
                auto = false;
                break;
        }
        // The event is still passed on, so the buttons' click and long-press handling stays
        // intact.
        return super.dispatchTouchEvent(event);
    }

    public void setNumCur(int num) {
        // The value is set directly, with no clamping and no listener call. increase and decrease
        // wrap only on exact equality with a bound.
        numCur = num;
        numText.setText(BaymaxHelper.convert2XX(numCur));
    }
    public void setNumMin(int numMin) {
        this.numMin = numMin;
    }
    public void setNumMax(int numMax) {
        this.numMax = numMax;
    }
    public int getNumCur() {
        return numCur;
    }
    public void setListener(NumberListener listener) {
        this.listener = listener;
    }

    private void increase() {
        // For example, with the range 1..12, 12 steps up to 1 and any other value adds one.
        numCur = numCur == numMax ? numMin : numCur + 1;
        numText.setText(BaymaxHelper.convert2XX(numCur));
        if (listener != null) {
            listener.onNumberChange(numCur, true);
        }
    }

    private void decrease() {
        // For example, with the range 1..12, 1 steps down to 12.
        numCur = numCur == numMin ? numMax : numCur - 1;
        numText.setText(BaymaxHelper.convert2XX(numCur));
        if (listener != null) {
            listener.onNumberChange(numCur, false);
        }
    }

    private void autoChange(final boolean increase) {
        // The first tick is posted with zero delay, so one step happens at once when the long
        // press is recognised.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (auto) {
                    if (increase) {
                        increase();
                    } else {
                        decrease();
                    }
                    // The Runnable reposts itself only while auto is still true.
                    postDelayed(this, AUTO_DURATION);
                }
            }
        }, 0);
    }
}
