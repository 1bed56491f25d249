/*
 * Shows a settings screen with a close button that finishes the activity and a vertical list of
 * cards filled by a CardAdapter. The list holds four fixed entries in display order: apps, custom
 * and about-us settings, then a divider. Both system bars take the theme's primary color from
 * ThemeManager.
 */
package com.caldazo.alarm;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.walkr.util.ViewUtils;

import com.caldazo.disney.adapter.CardAdapter;
import com.caldazo.disney.model.Model;
import com.caldazo.walkr.theme.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.view.WalkrRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends ThemeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WalkrRecyclerView.ItemAdapter<Model> adapter = new CardAdapter();
        WalkrRecyclerView recyclerView = findViewById(R.id.recycler_view);
        // A LinearLayoutManager with no orientation given lays the cards out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        List<Model> list = new ArrayList<>();
        list.add(new Model(Model.Type.SETTING_APPS));
        list.add(new Model(Model.Type.SETTING_CUSTOM));
        list.add(new Model(Model.Type.SETTING_ABOUT_US));
        // The divider is given 16 dp, passed as pixels for this screen by ViewUtils.dpToPx.
        list.add(new Model(Model.Type.COMMON_DIVIDER, ViewUtils.dpToPx(16, this)));
        // The list is handed over only after the adapter is attached to the view.
        adapter.setItems(list);
    }

    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }

    @Override
    public int getNavigationBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }
}
