/*
 * Dispatches system and app broadcasts by action: boot starts BaymaxService, an alarm action opens
 * AlarmActivity if the alarm manager still wants it played, a timer action opens TimerActivity
 * with its total time, and a stop action stops the alarm. Unknown actions do nothing.
 */
package com.caldazo.disney.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.activity.AlarmActivity;
import com.caldazo.disney.activity.TimerActivity;

public class BaymaxReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        
        // 开机启动
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Intent serviceIntent = new Intent(context, BaymaxService.class);
            context.startService(serviceIntent);
        }
        
        // 闹钟时间到了
        else if (intent.getAction().equals("alarm_action")) {
            // A missing extra reads as 0, and needPlay alone decides whether that stamp still
            // rings.
            long stamp = intent.getLongExtra("alarm_stamp", 0);
            // 判断闹钟时间是否有效
            if (BaymaxApplication.getInstance().getAlarmManager().needPlay(stamp)) {
                Intent alarmIntent = new Intent(context, AlarmActivity.class);
                // A receiver context has no task of its own, so a new task is required to start an
                // activity from here.
                alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                alarmIntent.putExtra("alarm_stamp", stamp);
                context.startActivity(alarmIntent);
            }
        }
        
        // 用户创建定时器，定时器时间到了
        else if (intent.getAction().equals("TIMER_ACTION")){
            long time = intent.getLongExtra("TIMER_TOTAL_TIME", 0L);
            Intent timerIntent = new Intent(context, TimerActivity.class);
            timerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            timerIntent.putExtra("TIMER_TOTAL_TIME", time);
            context.startActivity(timerIntent);
        }
        
        // 闹钟停止
        else if (intent.getAction().equals("alarm_stop")) {
            BaymaxApplication.getInstance().getAlarmManager().stopAlarm();
        }
    }
}
