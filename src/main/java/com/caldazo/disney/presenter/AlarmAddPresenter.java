/*
 * Drives the add and edit form for one AlarmInfo. Every check box, the label dialog and the
 * ringtone picker write straight into that object as the user acts. OK copies the picker time into
 * it, then updates the alarm if it has a stamp or inserts it under a new stamp, posts the matching
 * event and plays the swipe layout's out animation. Cancel only plays the animation, so changes
 * already made to the object stay in memory.
 */
package com.caldazo.disney.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.view.ClockPicker;
import com.caldazo.disney.view.RingtonePicker;
import com.caldazo.walkr.view.WalkrInputDialog;
import com.caldazo.walkr.view.WalkrSwipeLayout;

import de.greenrobot.event.EventBus;

public class AlarmAddPresenter extends BaymaxPresenter {

    private WalkrInputDialog inputDialog;
    private RingtonePicker ringtonePicker;
    private ClockPicker clockPicker;
    /**
     * This is the model's own object, not a copy, so every edit changes the caller's instance.
     */
    private BaymaxModel.AlarmInfo alarmInfo;

    @Override
    protected void bind(BaymaxModel model) {
        // This assumes model.object holds an AlarmInfo; any other type makes the cast throw.
        alarmInfo = (BaymaxModel.AlarmInfo) model.object;
        clockPicker = (ClockPicker) aQuery.find(R.id.clock_picker_container).getView();
        clockPicker.setH(alarmInfo.H);
        clockPicker.setM(alarmInfo.M);

        // check_1 through check_7 stand for Monday through Sunday, and the listener below uses the
        // same mapping.
        aQuery.find(R.id.check_1).checked(alarmInfo.mon).clicked(clickListener);
        aQuery.find(R.id.check_2).checked(alarmInfo.tue).clicked(clickListener);
        aQuery.find(R.id.check_3).checked(alarmInfo.wed).clicked(clickListener);
        aQuery.find(R.id.check_4).checked(alarmInfo.thu).clicked(clickListener);
        aQuery.find(R.id.check_5).checked(alarmInfo.fri).clicked(clickListener);
        aQuery.find(R.id.check_6).checked(alarmInfo.sat).clicked(clickListener);
        aQuery.find(R.id.check_7).checked(alarmInfo.sun).clicked(clickListener);

        aQuery.find(R.id.ringntone_value).text(alarmInfo.ringtone.title);
        // An empty label leaves the layout's own text in place.
        if (!TextUtils.isEmpty(alarmInfo.label)) {
            aQuery.find(R.id.label_value).text(alarmInfo.label);
        }

        aQuery.find(R.id.label_value).clicked(clickListener);
        aQuery.find(R.id.select_ringtong).clicked(clickListener);
        aQuery.find(R.id.ringtone_container).clicked(clickListener);
        aQuery.find(R.id.button_ok).clicked(clickListener);
        aQuery.find(R.id.button_cancel).clicked(clickListener);
    }

    /**
     * One listener serves the form, the label dialog and the ringtone picker. Both dialogs are
     * given this listener, so their button ids arrive here as well.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_ok) {
                clickOK();
            } else if (id == R.id.button_cancel) {
                clickCancel();
            } else if (id == R.id.label_value) {
                clickLabel();
            } else if (id == R.id.select_ringtong || id == R.id.ringtone_container) {
                clickRingtone();
            } else if (id == R.id.check_1) {
                // By the time onClick runs, the check box already shows its new state, so
                // isChecked returns the value the user just chose.
                alarmInfo.mon = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_2) {
                alarmInfo.tue = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_3) {
                alarmInfo.wed = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_4) {
                alarmInfo.thu = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_5) {
                alarmInfo.fri = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_6) {
                alarmInfo.sat = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_7) {
                alarmInfo.sun = ((CheckBox) v).isChecked();
            } else if (id == R.id.input_button_negative) {
                inputDialog.dismiss();
            } else if (id == R.id.input_button_positive) {
                // The input is stored exactly as typed, so an empty input leaves the alarm with an
                // empty label.
                String label = inputDialog.getInput();
                alarmInfo.label = label;
                aQuery.find(R.id.label_value).text(label);
                inputDialog.dismiss();
            } else if (id == R.id.ringtone_picker_ok) {
                alarmInfo.ringtone = ringtonePicker.getRingtoneSelect();
                aQuery.find(R.id.ringntone_value).text(alarmInfo.ringtone.title);
                ringtonePicker.dismiss();
            } else if (id == R.id.ringtone_picker_cancel) {
                ringtonePicker.dismiss();
            }
        }
    };

    /**
     * A stamp above 0 means the alarm is already saved, so it is updated and ALARM_UPDATE is
     * posted. Otherwise the alarm takes the current time as its stamp before insertAlarm runs,
     * because the manager keys every alarm by its stamp, and then ALARM_INSERT is posted.
     */
    private void clickOK() {
        alarmInfo.H = clockPicker.getH();
        alarmInfo.M = clockPicker.getM();

        if (alarmInfo.stamp > 0) {
            BaymaxApplication.getInstance().getAlarmManager().updateAlarm(alarmInfo);
            EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.ALARM_UPDATE, alarmInfo));
        } else {
            alarmInfo.stamp = System.currentTimeMillis();
            BaymaxApplication.getInstance().getAlarmManager().insertAlarm(alarmInfo);
            EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.ALARM_INSERT, alarmInfo));
        }

        // The view two levels above add_clock_container must be the WalkrSwipeLayout; if it is
        // not, the cast throws.
        WalkrSwipeLayout layout = (WalkrSwipeLayout) aQuery.id(R.id.add_clock_container).getView().getParent().getParent();
        layout.playOutAnim();
    }

    private void clickCancel() {
        WalkrSwipeLayout layout = (WalkrSwipeLayout) aQuery.id(R.id.add_clock_container).getView().getParent().getParent();
        layout.playOutAnim();
    }

    /**
     * The dialog is built once and reused. Each time it opens, its input is filled again with the
     * current label.
     */
    private void clickLabel() {
        if (inputDialog == null) {
            inputDialog = new WalkrInputDialog(view.getContext(), R.layout.baymax_input_dialog);
            inputDialog.setListener(clickListener);
            inputDialog.setTitle(R.string.alarm_label);
        }
        inputDialog.setInput(alarmInfo.label);
        inputDialog.show();
    }

    /**
     * The picker is built once, using the ringtone from the first opening. Later openings reuse
     * it, so its starting selection is not reset from alarmInfo.ringtone.
     */
    private void clickRingtone() {
        if (ringtonePicker == null) {
            ringtonePicker = new RingtonePicker(view.getContext(), alarmInfo.ringtone);
            ringtonePicker.setListener(clickListener);
        }
        ringtonePicker.show();
    }
}
