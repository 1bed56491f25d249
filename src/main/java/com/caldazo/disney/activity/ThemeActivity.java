/*
 * Generic themed host screen. It builds a fragment from the class name in the fragment_name extra,
 * gives it the fragment_args bundle as arguments, and shows it in the content area.
 */
package com.caldazo.disney.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.helper.BaymaxHelper;

public class ThemeActivity extends FragmentActivity {
    public static final String FRAGMENT_NAME = "fragment_name";
    public static final String FRAGMENT_ARGS = "fragment_args";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaymaxHelper.setTheme(this, BaymaxApplication.getInstance().getConfig().getTheme());

        String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME);

        try {
            // A missing name, an unknown class, a class without a public no-argument constructor
            // or a non-Fragment class all end in the catch, which leaves an empty themed screen.
            Class fragmentClz = Class.forName(fragmentName);
            Fragment fragment = (Fragment) fragmentClz.newInstance();
            Bundle bundle = getIntent().getBundleExtra(FRAGMENT_ARGS);
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
