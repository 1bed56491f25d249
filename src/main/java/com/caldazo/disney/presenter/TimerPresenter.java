/*
 * Lets the user set a countdown time and mirrors the timer's running state. bind restores the last
 * total from Config into the TimerPicker, posts it as a TIMER_CHANGE event, and shows either the
 * picker or the read-only total depending on the saved timer state. Picker changes, and timer
 * events that arrive over EventBus between bind and unBind, repeat the post or toggle the view.
 */
package com.caldazo.disney.presenter;

import android.view.View;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.view.NumberPicker;
import com.caldazo.disney.view.TimerPicker;

import de.greenrobot.event.EventBus;

public class TimerPresenter extends BaymaxPresenter {

    private TimerPicker timePicker;
    /**
     * Milliseconds last computed by postNumberChange; switchView only displays this value, so it
     * must be refreshed first.
     */
    private long totalTime = 0;
    
    @Override
    protected void bind(BaymaxModel model) {
        // 获取保存在 Config 里的上次设置的时间
        long time = BaymaxApplication.getInstance().getConfig().getLong("KEY_TIMER_TOTAL", 0L);

        timePicker = (TimerPicker) aQuery.find(R.id.timer_picker).getView();
        timePicker.setListener(numberListener);

        timePicker.setH(BaymaxHelper.getH(time));
        timePicker.setM(BaymaxHelper.getM(time));
        timePicker.setS(BaymaxHelper.getS(time));

        String state = BaymaxApplication.getInstance().getConfig().getString("KEY_TIMER_STATE", "TIMER_STATE_INIT");

        // Runs before switchView so the total it displays matches the restored picker values.
        postNumberChange();
        // Any saved state other than TIMER_STATE_INIT shows the total instead of the picker.
        switchView(!state.equals("TIMER_STATE_INIT"));
        
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unBind() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Named for greenrobot EventBus's main-thread delivery, so the view updates here run on the UI
     * thread; DELETE and DONE clear the picker, while RESET keeps its values.
     */
    public void onEventMainThread(EventBusHelper.Event event) {
        switch (event.type) {
            case TIMER_START:
                switchView(true);
                break;
            case TIMER_RESET:
                // Back to the picker, whose time is the timer's total again.
                postNumberChange();
                switchView(false);
                break;
            case TIMER_DELETE:
                timePicker.setHMS(0, 0, 0);
                postNumberChange();
                switchView(false);
                break;
            case TIMER_DONE:
                timePicker.setHMS(0, 0, 0);
                postNumberChange();
                switchView(false);
                break;
            default:
                break;
        }
    }

    private NumberPicker.NumberListener numberListener = new NumberPicker.NumberListener() {
        @Override
        public void onNumberChange(int numCur, boolean increase) {
            postNumberChange();
        }
    };

    // 通过 EventBus 通知时间改变了
    private void postNumberChange() {
        // For 1 h 2 m 3 s: 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
        totalTime = timePicker.getH() * 1000 * 60 * 60 + timePicker.getM() * 1000 * 60 + timePicker.getS() * 1000;
        EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_CHANGE, totalTime));
    }

    // 设置页面展示
    private void switchView(boolean doing) {
        aQuery.find(R.id.total_time).text(BaymaxHelper.convert2HMS(totalTime));
        // INVISIBLE rather than GONE keeps the layout space of both groups, so swapping them does
        // not shift the screen.
        aQuery.find(R.id.total_time).visibility(doing ? View.VISIBLE : View.INVISIBLE);
        aQuery.find(R.id.total_time_title).visibility(doing ? View.VISIBLE : View.INVISIBLE);
        aQuery.find(R.id.title_container).visibility(doing ? View.INVISIBLE : View.VISIBLE);
        aQuery.find(R.id.timer_picker).visibility(doing ? View.INVISIBLE : View.VISIBLE);
    }
}
