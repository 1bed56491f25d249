/*
 * Base for screens that ring over the lock screen. onCreate applies the theme, sets the window
 * flags, inflates the subclass layout, calls initView with the launching intent, then arms a
 * five-minute timer that stops the alert; onNewIntent reruns initView. Ringing and the ongoing
 * notification follow window focus: gaining focus starts both and losing it stops both. The alert
 * therefore sounds only while this screen is in front. Subclasses supply the layout and the view
 * setup, and may override startAlert.
 */
package com.caldazo.disney.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.core.app.NotificationCompat;
import android.view.WindowManager;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.service.BaymaxReceiver;

public abstract class AlertActivity extends FragmentActivity {
    /**
     * A fixed id means hideNotification cancels exactly the notification that was shown, and a
     * second show replaces the first instead of stacking.
     */
    private static final int ALERT_NOTIFICATION_ID = 2000;
    /**
     * 300000 ms is five minutes.
     */
    private static final int STOP_SELF_DURATION = 300000;
    private Handler stopSelfHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaymaxHelper.setTheme(this, BaymaxApplication.getInstance().getConfig().getTheme());
        showOnScreenLock();
        setContentView(getContentResId());
        initView(getIntent());
        // Only the first intent arms the timer; onNewIntent does not restart it.
        stopSelfDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen's timeout must not stop the alarm that rings in the next screen.
        stopSelfHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is also lost to dialogs or the pulled-down notification shade, which silences the
        // alert and cancels the notification until focus returns.
        if (hasFocus) {
            startAlert();
            showNotification();
        } else {
            stopAlert();
            hideNotification();
        }
    }

    protected void startAlert() {
        BaymaxApplication.getInstance().getAlarmManager().startAlarm();
    }

    protected void stopAlert() {
        BaymaxApplication.getInstance().getAlarmManager().stopAlarm();
    }

    protected abstract int getContentResId();

    protected abstract void initView(Intent intent);

    private void showOnScreenLock() {
        //show over the lock screen and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopSelfDelay() {
        stopSelfHandler = new Handler();
        stopSelfHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // This stops only the ringing; the screen itself stays open.
                        stopAlert();
                    }
                },
                STOP_SELF_DURATION
        );
    }

    public void showNotification() {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        Intent stopIntent = new Intent(this, BaymaxReceiver.class);
        stopIntent.setAction("alarm_stop");
        // Tapping the notification sends an alarm_stop broadcast to BaymaxReceiver. Request code 0
        // with no flags means repeated calls get the same PendingIntent back.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, stopIntent, 0);

        mBuilder.setContentIntent(contentIntent)
                .setContentTitle(getString(R.string.alarm_notification_title))
                .setContentText(getString(R.string.alarm_notification_content))
                .setSmallIcon(R.drawable.icon_notification_small);

        Notification notification = mBuilder.build();
        // This replaces the builder's flags: the ongoing flag keeps the notification from being
        // swiped away, and auto-cancel removes it when tapped.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(ALERT_NOTIFICATION_ID, notification);
    }

    public void hideNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(ALERT_NOTIFICATION_ID);
    }
}
