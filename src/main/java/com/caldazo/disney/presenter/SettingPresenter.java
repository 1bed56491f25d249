/*
 * Drives the settings screen: bind looks up the hosting activity and the shared Config, wires one
 * click listener to every control, marks the saved theme, and shows the version and the 24-hour
 * state. Theme and 24-hour clicks write a Config key and then recreate the activity, while rate,
 * upgrade and more-apps clicks only open store pages. bind must run before any click, since the
 * listener reads the activity and config fields that bind sets.
 */
package com.caldazo.disney.presenter;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.caldazo.base.utils.AppUtil;
import com.caldazo.base.utils.GPUtil;
import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.model.BaymaxModel;

public class SettingPresenter extends BaymaxPresenter {

    private FragmentActivity activity;
    private Config config;
    
    /**
     * Created with the presenter, but it only uses activity and config at click time; ids that
     * match no branch are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 返回按钮
            if (view.getId() == R.id.button_back) {
                activity.getSupportFragmentManager().popBackStack();
            }
            // 日间模式按钮
            else if (view.getId() == R.id.day_image) {
                // Each theme button stores its value under the same key and restarts, even when
                // that theme is already selected.
                config.putString("KEY_BAYMAX_THEME", "THEME_DAY");
                restartApp();
            }
            // 夜间模式按钮
            else if (view.getId() == R.id.night_image) {
                config.putString("KEY_BAYMAX_THEME", "THEME_NIGHT");
                restartApp();
            }
            // 自动模式按钮
            else if (view.getId() == R.id.auto_image) {
                config.putString("KEY_BAYMAX_THEME", "THEME_AUTO");
                restartApp();
            }
            // 评价我们
            else if (view.getId() == R.id.rate_us || view.getId() == R.id.rate_go) {
                // Opens the store page for this app's own package name, read from the activity at
                // click time.
                GPUtil.openGooglePlay(activity, activity.getPackageName());
            }
            // 升级
            else if (view.getId() == R.id.upgrade || view.getId() == R.id.upgrade_go) {
                GPUtil.openGooglePlay(activity, "com.caldazo.baymax");
            }
            // 24小时制
            else if (view.getId() == R.id.h24_switch) {
                // The CheckBox has already toggled when onClick runs, so isChecked() is the new
                // value that gets saved.
                config.putBoolean("KEY_24_HOUR", ((CheckBox)view).isChecked());
                restartApp();
            }
            // 更多应用
            else if (view.getId() == R.id.more_apps || view.getId() == R.id.more_apps_go) {
                GPUtil.openGoogleDeveloper(activity);
            }
        }
    };
    
    @Override
    protected void bind(BaymaxModel model) {
        // activity and config are set here, and clickListener depends on them, so no click can be
        // handled correctly before bind. The activity is the screen that shows these settings:
        // the home screen, or SettingActivity on its own.
        activity = (FragmentActivity) view.getContext();
        config = BaymaxApplication.getInstance().getConfig();
        
        aQuery.id(R.id.button_back).clicked(clickListener);

        aQuery.id(R.id.day_image).clicked(clickListener);
        aQuery.id(R.id.night_image).clicked(clickListener);
        aQuery.id(R.id.auto_image).clicked(clickListener);

        String theme = config.getTheme();

        // Exactly one of the three marks is set when the stored theme is one of the three values;
        // any other value leaves all three unmarked.
        aQuery.id(R.id.day_mark).image(theme.equals("THEME_DAY") ? R.drawable.icon_mark : R.drawable.icon_unmark);
        aQuery.id(R.id.night_mark).image(theme.equals("THEME_NIGHT") ? R.drawable.icon_mark : R.drawable.icon_unmark);
        aQuery.id(R.id.auto_mark).image(theme.equals("THEME_AUTO") ? R.drawable.icon_mark : R.drawable.icon_unmark);

        aQuery.id(R.id.about_version_code).text(AppUtil.getVersionName(activity));
        aQuery.id(R.id.upgrade).clicked(clickListener);
        aQuery.id(R.id.upgrade_go).clicked(clickListener);
        aQuery.id(R.id.rate_us).clicked(clickListener);
        aQuery.id(R.id.rate_go).clicked(clickListener);
        aQuery.id(R.id.more_apps).clicked(clickListener);
        aQuery.id(R.id.more_apps_go).clicked(clickListener);
        
        aQuery.id(R.id.h24_switch).clicked(clickListener);
        
        // Setting the checked state from code does not fire the click listener, so restoring the
        // saved value here does not trigger a restart.
        aQuery.id(R.id.h24_switch).checked(BaymaxApplication.getInstance().getConfig().getBoolean("KEY_24_HOUR", false));
    }
    
    // 重新启动当前 Activity 使设置生效
    private void restartApp() {
        // The new intent targets the running activity's own class, so whichever screen hosts the
        // settings is recreated and reads the new Config values when it starts.
        Intent intent = new Intent(activity, activity.getClass() );
        activity.finish();
        activity.startActivity(intent);
    }
}
