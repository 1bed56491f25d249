/*
 * Alert screen for a finished countdown. It resets the stored timer state, shows the total time
 * that was run, and offers a stop button that silences the alarm and closes the screen.
 */
package com.caldazo.disney.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.BaymaxHelper;

public class TimerActivity extends AlertActivity {
    @Override
    protected int getContentResId() {
        return R.layout.layout_timer_alert;
    }

    @Override
    protected void initView(Intent intent) {
        Config config = BaymaxApplication.getInstance().getConfig();
        // All four timer keys are reset on every initView, including one from a new intent, so the
        // timer is back in its initial state once this screen shows.
        config.putString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
        config.putLong("KEY_TIMER_TOTAL", 0L);
        config.putLong("KEY_TIMER_CURSOR", 0L);
        config.putLong("KEY_TIMER_PROGRESS", 0L);
        // The total is 0 when the extra is missing.
        long totalTime = intent.getLongExtra("TIMER_TOTAL_TIME", 0);

        TextView timerTime = findViewById(R.id.timer_time);
        timerTime.setText(BaymaxHelper.convert2HMS(totalTime));

        findViewById(R.id.button_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaymaxApplication.getInstance().getAlarmManager().stopAlarm();
                finish();
            }
        });
    }
}
