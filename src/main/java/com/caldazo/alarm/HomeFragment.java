/*
 * Home screen fragment. It inflates alarm_home, wires the settings menu item to open an
 * AlarmSetting fragment over the content area, and groups an AlarmClockPresenter and an
 * UpgradePresenter under one GroupPresenter. That group is bound when the view is created and
 * unbound when the view is destroyed.
 */
package com.caldazo.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.fragment.AlarmFragment;
import com.caldazo.disney.presenter.AlarmClockPresenter;
import com.caldazo.disney.presenter.UpgradePresenter;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.util.ViewUtils;

public class HomeFragment extends AlarmFragment {
  private GroupPresenter presenter;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return ViewUtils.inflate(container, R.layout.alarm_home);
  }

  @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    createToolbarMenu(R.layout.menu_home_free);
    view.findViewById(R.id.menu_setting).setOnClickListener(clickListener);

    // The inflated root must be a ViewGroup, or this cast throws; the child presenters are
    // attached by view id inside it.
    presenter = new GroupPresenter((ViewGroup) view);
    presenter.add(R.id.alarm_container, new AlarmClockPresenter());
    presenter.add(R.id.menu_upgrade, new UpgradePresenter());
    presenter.bind(null);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Stops the clock's once-a-second redraw of the views that go now.
    presenter.unBind();
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // The transaction uses add rather than replace, so the home fragment stays underneath, and
      // the named back-stack entry lets Back remove the setting fragment again.
      getActivity().getSupportFragmentManager().beginTransaction()
                   .add(android.R.id.content, new AlarmSetting())
                   .addToBackStack("SettingFragment")
                   .commit();
    }
  };
}
