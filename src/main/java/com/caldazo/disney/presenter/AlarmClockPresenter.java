/*
 * Runs a live analog and digital clock. bind reads the 24-hour setting, finds the views and starts
 * a runnable on a Handler, which then reads the time about once a second and redraws only what
 * changed. H, M and S store the last values drawn. unBind removes the runnable, which ends the
 * loop.
 */
package com.caldazo.disney.presenter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewHelper;

import java.util.Calendar;

public class AlarmClockPresenter extends BaymaxPresenter {

    private static final int UPDATE_DURATION = 1000;

    private TextView clockTime;
    private TextView timeAMPM;
    private ImageView clockHour;
    private ImageView clockMinute;
    private ImageView clockSecond;
    private Handler handler = new Handler();

    /**
     * The value -1 never matches a real reading, so the first tick draws everything.
     */
    private int H = -1;
    private int M = -1;
    private int S = -1;

    private boolean is24Hour;

    public AlarmClockPresenter() {
    }

    @Override
    protected void bind(BaymaxModel model) {
        is24Hour = BaymaxApplication.getInstance().getConfig().getBoolean("KEY_24_HOUR", false);
        clockTime = (TextView) aQuery.find(R.id.clock_time).getView();
        timeAMPM = (TextView) aQuery.find(R.id.am_pm).getView();
        clockHour = (ImageView) aQuery.find(R.id.clock_hour).getView();
        clockMinute = (ImageView) aQuery.find(R.id.clock_minute).getView();
        clockSecond = (ImageView) aQuery.find(R.id.clock_second).getView();

        timeAMPM.setVisibility(is24Hour ? View.INVISIBLE : View.VISIBLE);
        // A second bind restarts the one loop rather than adding another.
        handler.removeCallbacks(updateClock);
        handler.post(updateClock);
    }

    @Override
    protected void unBind() {
        handler.removeCallbacks(updateClock);
    }

    private Runnable updateClock = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);

            // This check must run before M and H are updated below. If they were updated first, it
            // would always compare equal and the text would never change.
            if (h != H || m != M) {
                clockTime.setText(BaymaxHelper.convert2HM(h, m, is24Hour));
                if (!is24Hour) {
                    timeAMPM.setText(BaymaxHelper.getAmPm(view.getContext(), h));
                }
            }

            if (s != S) {
                S = s;
                // For example, S = 45 turns the second hand to 270 degrees.
                float rotateS = S * 6;
                ViewHelper.setRotation(clockSecond, rotateS);
            }

            // The hour hand moves on with each minute, so it is redrawn then too.
            boolean minuteChanged = m != M;
            if (minuteChanged) {
                M = m;
                float rotateM = M * 6;
                ViewHelper.setRotation(clockMinute, rotateM);
            }

            if (h != H || minuteChanged) {
                H = h;
                // This uses M after it has been updated above. For example, 9:20 gives 270 + 10 =
                // 280 degrees.
                float rotateH = 30 * H + 30 * M / 60f;
                ViewHelper.setRotation(clockHour, rotateH);
            }

            // The runnable posts itself again, so the loop runs until removeCallbacks is called.
            handler.postDelayed(this, UPDATE_DURATION);
        }
    };
}
