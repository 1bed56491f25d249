/*
 * Full-screen alert for a ringing alarm. It looks up the alarm by the stamp in its intent, shows
 * the alarm's label and time, and starts or stops that alarm through the shared alarm manager.
 */
package com.caldazo.disney.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.model.BaymaxModel;

public class AlarmActivity extends AlertActivity {
    private long stamp = 0;

    @Override
    protected int getContentResId() {
        return R.layout.layout_alarm_alert;
    }

    @Override
    protected void initView(Intent intent) {
        // The stamp is 0 when the extra is missing; a null lookup result closes the screen at
        // once.
        stamp = intent.getLongExtra("alarm_stamp", 0L);
        BaymaxModel.AlarmInfo info = BaymaxApplication.getInstance().getAlarmManager().getAlarm(stamp);
        if (info == null) {
            finish();
            return;
        }

        TextView alarmLabel = findViewById(R.id.alarm_label);
        // A null or empty label hides the field. VISIBLE is set again because initView reruns on
        // each new intent and may find the view hidden by an earlier alarm.
        if (TextUtils.isEmpty(info.label)) {
            alarmLabel.setVisibility(View.GONE);
        } else {
            alarmLabel.setVisibility(View.VISIBLE);
            alarmLabel.setText(info.label);
        }

        TextView alarmTime = findViewById(R.id.alarm_time);
        // The 24-hour format follows the KEY_24_HOUR setting and defaults to false when the
        // setting is unset.
        alarmTime.setText(BaymaxHelper.convert2HM(info.H, info.M, BaymaxApplication.getInstance().getConfig().getBoolean("KEY_24_HOUR", false)));

        findViewById(R.id.button_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaymaxApplication.getInstance().getAlarmManager().stopAlarm();
                finish();
            }
        });
    }

    @Override
    protected void startAlert() {
        // Overrides the base method so that the alarm named by stamp starts, instead of the
        // no-argument startAlarm.
        BaymaxApplication.getInstance().getAlarmManager().startAlarm(stamp);
    }
}
