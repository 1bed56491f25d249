/*
 * Process-wide singleton holding the shared Config, database helper and alarm manager, each
 * created once in onCreate, plus a reference to the current home activity. It also starts
 * BaymaxService at launch.
 */
package com.caldazo.disney;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.BaymaxDBHelper;
import com.caldazo.disney.manager.BaymaxAlarmManager;
import com.caldazo.disney.service.BaymaxService;

public class BaymaxApplication extends Application {
  private static BaymaxApplication application;
  private Config config;
  private BaymaxDBHelper dbHelper;
  private BaymaxAlarmManager alarmManager;
  /**
   * Replaced by each BaymaxActivity in its onCreate through setHomeActivity.
   */
  private FragmentActivity homeActivity;

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Set here rather than in onCreate, because attachBaseContext runs earlier, so getInstance
    // already works for code that runs before onCreate.
    application = this;
  }

  @Override public void onCreate() {
    super.onCreate();
    config = new Config(getApplicationContext());
    dbHelper = new BaymaxDBHelper(getApplicationContext());
    // The getters below return null until onCreate has run.
    alarmManager = new BaymaxAlarmManager(this);
    startService(new Intent(this, BaymaxService.class));
  }

  public static BaymaxApplication getInstance() {
    return application;
  }

  public BaymaxDBHelper getDbHelper() {
    return dbHelper;
  }

  public Config getConfig() {
    return config;
  }

  public BaymaxAlarmManager getAlarmManager() {
    return alarmManager;
  }

  public FragmentActivity getHomeActivity() {
    return homeActivity;
  }

  public void setHomeActivity(FragmentActivity homeActivity) {
    this.homeActivity = homeActivity;
  }
}
