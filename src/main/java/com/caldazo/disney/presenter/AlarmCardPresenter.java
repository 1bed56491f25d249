/*
 * Renders one saved alarm as a card with an analog face, the time in text, AM or PM, the label, an
 * on/off switch and markers for its weekdays. Edit opens ThemeActivity to host the add-alarm
 * fragment with this alarm's arguments. Remove asks for confirmation in a dialog, then deletes the
 * alarm through the alarm manager and posts ALARM_DELETE. The switch changes only isOpen.
 */
package com.caldazo.disney.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.ThemeActivity;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewHelper;
import com.caldazo.walkr.view.WalkrAlertDialog;

import de.greenrobot.event.EventBus;

public class AlarmCardPresenter extends BaymaxPresenter {

    private WalkrAlertDialog dialog;
    private BaymaxModel.AlarmInfo alarmInfo;

    @Override
    protected void bind(BaymaxModel model) {
        alarmInfo = (BaymaxModel.AlarmInfo) model.object;

        // The minute hand turns 6 degrees per minute, so M = 30 gives 180 degrees.
        float minuteAngle = alarmInfo.M * 6;
        ImageView clockMinute = (ImageView) aQuery.find(R.id.clock_minute).getView();
        ViewHelper.setRotation(clockMinute, minuteAngle);
        // The hour hand turns 30 degrees per hour plus half a degree per minute. For example,
        // 14:30 gives 420 + 15 = 435 degrees, which points the same way as 75 degrees, where 2:30
        // sits on the dial.
        float hourAngle = 30 * alarmInfo.H + 30 * alarmInfo.M / 60f;
        ImageView clockHour = (ImageView) aQuery.find(R.id.clock_hour).getView();
        ViewHelper.setRotation(clockHour, hourAngle);

        boolean is24 = BaymaxApplication.getInstance().getConfig().getBoolean("KEY_24_HOUR", false);
        TextView time = (TextView) aQuery.find(R.id.alarm_time).getView();
        time.setText(BaymaxHelper.convert2HM(alarmInfo.H, alarmInfo.M, is24));
        aQuery.find(R.id.am_pm).text(BaymaxHelper.getAmPm(view.getContext(), alarmInfo.H));

        // INVISIBLE rather than GONE keeps the AM/PM space in the layout when the 24-hour format
        // is on.
        aQuery.find(R.id.am_pm).visibility(is24 ? View.INVISIBLE : View.VISIBLE);

        TextView label = (TextView) aQuery.find(R.id.alarm_label).getView();
        label.setText(alarmInfo.label);

        CheckBox switchAlarm = (CheckBox) aQuery.find(R.id.button_switch).getView();
        switchAlarm.setChecked(alarmInfo.isOpen);

        // Markers for days that are off are GONE, so the markers that remain close up.
        aQuery.find(R.id.week_1).visibility(alarmInfo.mon ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_2).visibility(alarmInfo.tue ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_3).visibility(alarmInfo.wed ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_4).visibility(alarmInfo.thu ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_5).visibility(alarmInfo.fri ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_6).visibility(alarmInfo.sat ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_7).visibility(alarmInfo.sun ? View.VISIBLE : View.GONE);

        aQuery.find(R.id.button_edit).clicked(clickListener);
        aQuery.find(R.id.button_remove).clicked(clickListener);
        aQuery.find(R.id.button_switch).clicked(clickListener);
    }

    private void deleteAlarm() {
        // The dialog is built once. Its confirm and cancel buttons report back to clickListener.
        if (dialog == null) {
            dialog = new WalkrAlertDialog(view.getContext(), R.layout.baymax_dialog_alert, false);
            dialog.setListener(clickListener);
            dialog.setTextContent(R.string.alarm_delete_alert);
        }
        dialog.show();
    }

    private void editAlarm() {
        Intent intent = new Intent(view.getContext(), ThemeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragment_name", "com.caldazo.disney.fragment.AddAlarmFragment");
        intent.putExtra("fragment_args", BaymaxHelper.buildAlarmArgs(alarmInfo));
        view.getContext().startActivity(intent);
    }

    /**
     * Only isOpen changes here; updateAlarm writes it to the map and the database and schedules
     * the alarm again.
     */
    private void switchAlarm(boolean isChecked) {
        alarmInfo.isOpen = isChecked;
        BaymaxApplication.getInstance().getAlarmManager().updateAlarm(alarmInfo);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_remove) {
                deleteAlarm();
            } else if (id == R.id.button_edit) {
                editAlarm();
            } else if (id == R.id.button_switch) {
                switchAlarm(((CheckBox) v).isChecked());
            } else if (id == R.id.alert_button_positive) {
                dialog.dismiss();
                BaymaxApplication.getInstance().getAlarmManager().deleteAlarm(alarmInfo.stamp);

                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.ALARM_DELETE, view));
            } else if (id == R.id.alert_button_negative) {
                dialog.dismiss();
            }
        }
    };
}
