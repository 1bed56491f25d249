/*
 * Pager adapter for the home screen, with one page per HomeTabs value in enum order.
 */
package com.caldazo.disney.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.caldazo.disney.fragment.AlarmFragment;
import com.caldazo.disney.fragment.ListFragment;
import com.caldazo.disney.fragment.StopwatchFragment;
import com.caldazo.disney.fragment.TimerFragment;

public class HomeAdapter extends FragmentPagerAdapter {
    public HomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return HomeTabs.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        HomeTabs[] values = HomeTabs.values();
        ListFragment fragment = null;
        // Each call creates a new fragment. FragmentPagerAdapter keeps the fragment it returns in
        // the fragment manager and asks again only when no fragment exists for that page.
        switch (values[position]) {
            case ALARM:
                fragment = new AlarmFragment();
                break;
            case STOPWATCH:
                fragment = new StopwatchFragment();
                break;
            case TIMER:
                fragment = new TimerFragment();
                break;
        }
        return fragment;
    }

    /**
     * The enum order sets the page positions and also the icons that BaymaxTabAdapter picks, so
     * reordering the values changes both.
     */
    public enum HomeTabs {
        ALARM, STOPWATCH, TIMER
    }
}
