/*
 * Base for settings screens: each subclass supplies its layout through getResourceId, and once the
 * toolbar exists this class adds the settings menu and binds a GroupPresenter that holds a
 * SettingPresenter over the root view.
 */
package com.caldazo.disney.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.R;
import com.caldazo.disney.presenter.SettingPresenter;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.util.ViewUtils;

public abstract class SettingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflate(container, getResourceId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the toolbar is set; if the layout has no toolbar, no
        // menu is added.
        createToolbarMenu(R.layout.menu_setting);
        // The root view is cast to ViewGroup, so each subclass layout's root must be one; bind is
        // given no model.
        new GroupPresenter((ViewGroup) view).add(new SettingPresenter())
                .bind(null);
    }

    // 由子类提供设置页面的布局资源 id
    abstract protected int getResourceId();
}
