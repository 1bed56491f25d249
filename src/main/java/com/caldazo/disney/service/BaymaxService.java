/*
 * Keeps alarms loaded by rescheduling itself: each start reloads alarms, then asks AlarmManager to
 * start the service again one minute later, so once started it repeats about every minute.
 */
package com.caldazo.disney.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.caldazo.disney.BaymaxApplication;

public class BaymaxService extends Service {

    /**
     * 60,000 ms between runs.
     */
    private static final int BAYMAX_ALARM_DURATION = 1000 * 60;
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        // 重新加载闹钟
        BaymaxApplication.getInstance().getAlarmManager().reloadAlarmIfNeed();
        
        // 安排下一次启动服务
        checkNext();
        
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 一分钟后再次启动本服务
    private void checkNext() {
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);  
        Intent alarmIntent = new Intent(getBaseContext(), BaymaxService.class);  
        // The same request code and target give the same PendingIntent each time, so each set
        // replaces the earlier pending start instead of adding another one.
        PendingIntent pi = PendingIntent.getService(getBaseContext(), 0, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);  
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + BAYMAX_ALARM_DURATION, pi);
    }
}
