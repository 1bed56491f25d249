/*
 * Base for the app's fragments: after the view is created it looks up the toolbar and, on KitKat
 * and above, sizes a status-bar placeholder to the status bar height. Subclasses must call
 * super.onViewCreated before createToolbarMenu, because that method needs the toolbar field set
 * here.
 */
package com.caldazo.disney.fragment;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.R;
import com.caldazo.walkr.util.ViewUtils;

public abstract class BaseFragment extends Fragment {
    // 标题栏，可以往里添加菜单
    protected Toolbar toolbar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeToolbar(view);
    }

    final protected void initializeToolbar(View view) {
        // 初始化工具栏
        toolbar = view.findViewById(R.id.toolbar);
        // SDK 19 及以上为系统状态栏占位：把 status_bar_container 的高度设为
        // 状态栏高度并显示出来。
        View container = view.findViewById(R.id.status_bar_container);
        // Layouts without status_bar_container, and older SDKs, leave the placeholder untouched.
        if (container != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = ViewUtils.getStatusBarHeight(getActivity());
            container.setLayoutParams(params);
            container.setVisibility(View.VISIBLE);
        }
    }

    final protected ViewGroup createToolbarMenu(int menuRes) {
        // 创建工具栏菜单
        if (toolbar == null) return null;
        // The menu is inflated on its own and then appended as a child view of the toolbar.
        ViewGroup menu = (ViewGroup) ViewUtils.inflate(getActivity(), menuRes);
        toolbar.addView(menu);
        return menu;
    }
}
