package com.caldazo.disney.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.caldazo.disney.fragment.AddAlarmFragment;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.walkr.theme.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;

/**
 * Sets no layout of its own; the only content prepared is a new AddAlarmFragment, with the
 * arguments of a new alarm, for android.R.id.content.
 */
public class ClockAddActivity extends ThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AddAlarmFragment fragment = new AddAlarmFragment();
        fragment.setArguments(BaymaxHelper.buildAlarmArgs(null));
        transaction.replace(android.R.id.content, fragment);
        transaction.commit();
    }

    /**
     * Both system bars take the theme's primary color, read on each call.
     */
    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }

    @Override
    public int getNavigationBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }
}
