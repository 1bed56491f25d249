/*
 * Settings screen for the alarm app, shown from the alarm_setting layout.
 */
package com.caldazo.alarm;

import com.caldazo.disney.fragment.SettingFragment;

public class AlarmSetting extends SettingFragment {
  @Override protected int getResourceId() {
    return R.layout.alarm_setting;
  }
}
