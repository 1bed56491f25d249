/*
 * Launcher screen that hosts a HomeFragment and, each time it becomes visible, lets BaymaxHelper
 * show the upgrade prompt when needed.
 */
package com.caldazo.alarm;

import com.caldazo.disney.activity.BaymaxActivity;
import com.caldazo.disney.fragment.BaseFragment;
import com.caldazo.disney.helper.BaymaxHelper;

public class HomeActivity extends BaymaxActivity {
  @Override protected BaseFragment getFragment() {
    return new HomeFragment();
  }

  @Override protected void onStart() {
    super.onStart();
    BaymaxHelper.showUpgradeIfNeed(this);
  }
}
