/*
 * Base for the main screens. It registers itself as the application's home activity, applies the
 * configured theme and places the subclass's fragment in the content area; on every start it may
 * show a rating prompt.
 */
package com.caldazo.disney.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.fragment.BaseFragment;
import com.caldazo.disney.helper.BaymaxHelper;

public abstract class BaymaxActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaymaxApplication.getInstance().setHomeActivity(this);
        BaymaxHelper.setTheme(this, BaymaxApplication.getInstance().getConfig().getTheme());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, getFragment())
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaymaxHelper.showRateIfNeed(this);
    }

    protected abstract BaseFragment getFragment();
}
