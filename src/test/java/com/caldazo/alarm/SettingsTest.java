/*
 * Tests the settings page shown inside the home screen and the separate SettingActivity. Theme and
 * 24-hour controls write Config and then restart their activity. restarted checks that the old
 * HomeActivity is finishing and builds a new one from the intent it started, so the new screen
 * reads the stored values. markOf and primaryColor tell which choice is marked and which theme was
 * applied.
 */
package com.caldazo.alarm;

import static com.caldazo.TestApp.alarm;
import static com.caldazo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.caldazo.TestApp;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.walkr.view.WalkrRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainApplication app;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    private static int markOf(View page, int id) {
        // The resource id the ImageView's drawable was loaded from; the tests read icon_mark as
        // selected and icon_unmark as not selected.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolves colorPrimary through the activity's current theme, so it differs between the
        // day and night themes.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * The settings page opens inside the home screen, not as a new activity, so its views are
     * found from home.
     */
    private HomeActivity openSettings() {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.menu_setting).performClick();
        TestApp.idle();
        return home;
    }

    /** The screen a control restarted, started again as Android would. */
    private static HomeActivity restarted(HomeActivity home) {
        assertTrue(home.isFinishing());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestApp.idle();
        return again;
    }

    @Test
    public void homeSettingsStoreTheThemeAndTheClockFormatAndRestartTheHomeScreen() {
        // Day is stored before the home screen starts, so the first checks see day marked and the
        // day primary colour.
        app.getConfig().putString(Config.KEY_BAYMAX_THEME, Config.THEME_DAY);
        app.getAlarmManager().insertAlarm(alarm(100, 21, 30, "Late"));
        HomeActivity home = openSettings();
        // The settings page is reached through the root view of one of its own views.
        View page = home.findViewById(R.id.about_version_code).getRootView();
        assertEquals("1.0", text(page, R.id.about_version_code));
        assertEquals(R.drawable.icon_mark, markOf(page, R.id.day_mark));
        assertEquals(R.drawable.icon_unmark, markOf(page, R.id.night_mark));
        assertEquals(home.getColor(R.color.baymax_day_primary), primaryColor(home));

        // Each theme click stores the choice and restarts home; the new screen's colorPrimary
        // shows that the theme took effect.
        home.findViewById(R.id.night_image).performClick();
        assertEquals(Config.THEME_NIGHT, app.getConfig().getTheme());
        home = restarted(home);
        assertEquals(home.getColor(R.color.baymax_night_primary), primaryColor(home));

        home.findViewById(R.id.menu_setting).performClick();
        TestApp.idle();
        home.findViewById(R.id.auto_image).performClick();
        assertEquals(Config.THEME_AUTO, app.getConfig().getTheme());
        home = restarted(home);
        // Auto resolves to day or night when the screen starts, so the expected colour follows
        // isDay.
        int expected = BaymaxHelper.isDay() ? R.color.baymax_day_primary : R.color.baymax_night_primary;
        assertEquals(home.getColor(expected), primaryColor(home));

        assertEquals(View.VISIBLE, home.findViewById(R.id.am_pm).getVisibility());
        home.findViewById(R.id.menu_setting).performClick();
        TestApp.idle();
        // Turning on 24-hour mode hides am_pm in the header and on the cards, and 21:30 is shown
        // as is rather than as 09:30.
        home.findViewById(R.id.h24_switch).performClick();
        assertTrue(app.getConfig().getBoolean(Config.KEY_24_HOUR, false));
        home = restarted(home);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.am_pm).getVisibility());
        View card = ((WalkrRecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(1);
        assertEquals("21:30", text(card, R.id.alarm_time));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.am_pm).getVisibility());
    }

    @Test
    public void homeSettingsOpenStorePagesAndBackCloses() {
        HomeActivity home = openSettings();
        // Each store control starts a view intent at once: rate_us and upgrade_go open fixed store
        // pages, and more_apps opens a page with the store scheme.
        home.findViewById(R.id.rate_us).performClick();
        assertEquals(Uri.parse("market://details?id=com.caldazo.alarm"), shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.upgrade_go).performClick();
        assertEquals(Uri.parse("market://details?id=com.caldazo.baymax"), shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.more_apps).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market", more.getData().getScheme());

        // Back closes only the settings page: its views are gone, while the home activity keeps
        // running.
        home.findViewById(R.id.button_back).performClick();
        TestApp.idle();
        assertEquals(null, home.findViewById(R.id.about_version_code));
        assertFalse(home.isFinishing());
    }

    @Test
    public void settingActivityShowsTheSettingCardsAndTheirControlsWorkOnItsOwn() {
        // SettingActivity shows the cards in its own list: four items, all laid out, the fourth 16
        // dp tall. At density 2 that is round(32.0) = 32 px.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestApp.idle();
        WalkrRecyclerView list = settings.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(4, list.getChildCount());
        assertEquals(Math.round(16 * settings.getResources().getDisplayMetrics().density), list.getChildAt(3).getHeight());
        assertEquals("1.0", text(settings.getWindow().getDecorView(), R.id.about_version_code));
        // Auto is the marked theme at the start of this test.
        assertEquals(R.drawable.icon_mark, markOf(list, R.id.auto_mark));

        settings.findViewById(R.id.rate_go).performClick();
        assertEquals(Uri.parse("market://details?id=com.caldazo.alarm"), shadowOf(settings).getNextStartedActivity().getData());
        // Here a theme click restarts SettingActivity itself instead of the home screen.
        settings.findViewById(R.id.day_image).performClick();
        assertEquals(Config.THEME_DAY, app.getConfig().getTheme());
        assertEquals(SettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A fresh instance, not the restarted intent; menu_close finishes it.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        again.findViewById(R.id.menu_close).performClick();
        assertTrue(again.isFinishing());
    }
}
