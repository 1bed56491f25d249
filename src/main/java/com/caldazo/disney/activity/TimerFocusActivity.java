/*
 * Shows a full-screen view of the running countdown that keeps the screen on and shows the
 * remaining time as text and as a pie. It reads the remaining time from TimerManager once at
 * creation, then follows TIMER_UPDATE events from the EventBus and finishes on TIMER_DONE. The
 * close control fades out four seconds after launch. Tapping the toggle fades it in or out, and a
 * shown control hides again after three seconds.
 */
package com.caldazo.disney.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import common.android.ui.util.WindowUtil;

import com.caldazo.disney.Colors;
import com.caldazo.disney.Ids;
import com.caldazo.disney.Layouts;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.manager.TimerSoundManager;
import com.caldazo.walkr.theme.ThemeActivity;
import com.caldazo.walkr.theme.ThemeFloatButton;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemePieView;
import com.caldazo.walkr.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

public class TimerFocusActivity extends ThemeActivity {

    private ThemeFloatButton floatButton;
    private View controlsView;
    private TextView timeText;
    private ThemePieView pieView;

    /**
     * Whether the control is meant to be shown. It changes when a fade starts, not when it ends.
     */
    private Boolean visible = true;
    /**
     * True while a fade runs. setControlsVisible ignores every call then, so a tap during a fade
     * does nothing.
     */
    private Boolean animating = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The remaining time in milliseconds, fed by getRemaining() and TIMER_UPDATE obj.
     */
    private long remaining = 0;

    /**
     * Each minute counts 6 and each second 0.1, so one hour spans 360 and whole hours drop out.
     * Example: 754,000 ms is 12 min 34 s, giving 72 + 3.4 = 75.4, which becomes 75; 1 h 5 min
     * gives 30.
     */
    private int getPieValue() {
        return (int) ((TimeUnit.MILLISECONDS.toMinutes(remaining)) % 60 * 6 +
                (TimeUnit.MILLISECONDS.toSeconds(remaining) % 60) * 0.1);
    }

    private void setControlsVisible(final Boolean show) {
        if (show == visible || animating) {
            return;
        }
        // Drops any pending auto-hide so that an older timer cannot hide the control after a newer
        // toggle.
        handler.removeCallbacksAndMessages(null);
        visible = show;
        animating = true;
        // Fades alpha from 0 to 1 when showing and from 1 to 0 when hiding, over 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(controlsView, "alpha", show ? 0 : 1, show ? 1 : 0);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so that a fade-in from INVISIBLE can be seen.
                controlsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends INVISIBLE when hiding, so the hidden close control receives no taps.
                controlsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        objectAnimator.start();
        // The 3000 ms delay falls well after the 500 ms fade, so animating is false again and the
        // hide is not ignored.
        if (show) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setControlsVisible(false);
                }
            }, 3000);
        }
    }

    private void updateButtonStyle() {
        // In night mode the shadow is smaller and closer (12, 4, 4 dp) and uses the night color.
        // Day mode uses 20, 8, 8 dp and the day color.
        if (ThemeManager.getInstance().isNightMode()) {
            floatButton.setShadowRadius(ViewUtils.dpToPx(12, this));
            floatButton.setShadowDx(ViewUtils.dpToPx(4, this));
            floatButton.setShadowDy(ViewUtils.dpToPx(4, this));
            floatButton.setShadowColor(getResources().getColor(Colors.NIGHT_COLOR));
        } else {
            floatButton.setShadowRadius(ViewUtils.dpToPx(20, this));
            floatButton.setShadowDx(ViewUtils.dpToPx(8, this));
            floatButton.setShadowDy(ViewUtils.dpToPx(8, this));
            floatButton.setShadowColor(getResources().getColor(Colors.DAY_COLOR));
        }
        // Called after all four shadow setters.
        floatButton.updateBackground();
    }

    private void updateTime(long remaining) {
        this.remaining = remaining;
        timeText.setText(BaymaxHelper.convert2HMS(this.remaining));
        // The third argument, true, is passed on every time update.
        pieView.setAngles(0, getPieValue(), true);
    }

    private void keepScreenOn() {
        WindowUtil.setupWindow(this);
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved timer sound is handed to TimerSoundManager each time this screen is created.
        TimerSoundManager.instance.setSound(MainApplication.getInstance().getPrefs().getTimerSound());

        keepScreenOn();

        setContentView(Layouts.TIMER_FOCUS);
        floatButton = findViewById(Ids.FLOAT_BUTTON);
        timeText = findViewById(Ids.TIME_TEXT);
        pieView = findViewById(Ids.PIE_VIEW);
        // The faded control is the close button itself, so hiding the controls hides the close
        // button.
        controlsView = findViewById(Ids.CLOSE);
        controlsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(Ids.TOGGLE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(!visible);
            }
        });

        updateButtonStyle();
        // The first auto-hide comes 4 s after creation, while visible is still true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setControlsVisible(false);
            }
        }, 4000);

        // The first value is taken before any event arrives. Without it, the screen would wait up
        // to a second for TimerManager's first TIMER_UPDATE.
        updateTime(MainApplication.getInstance().getTimerManager().getRemaining());

        // Registered only after the views are found, because onEventMainThread writes to them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so a destroyed screen gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * TIMER_UPDATE obj must be a Long of remaining milliseconds. TIMER_DONE closes this screen.
     */
    public void onEventMainThread(EventBusHelper.Event event) {
        if (event.type == EventBusHelper.Type.TIMER_UPDATE) {
            // Unboxes the Long that TimerManager posts as total minus progress.
            updateTime((long) event.obj);

        } else if (event.type == EventBusHelper.Type.TIMER_DONE) {
            finish();
        }
    }

    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }

    @Override
    public int getNavigationBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }
}
