/*
 * Shows a themed screen that lists a fixed set of other apps in a vertical RecyclerView. onCreate
 * builds the AppInfo list and hands it to AppAdapter. The adapter creates a single row type, and
 * each holder carries an AppViewPresenter. The presenter fills the row from resource ids and opens
 * the store page for the row's package name when the button or the whole row is tapped. The status
 * and navigation bars use the theme color.
 */
package com.caldazo.walkr.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import walkr.lib.base.WalkrDrawables;
import walkr.lib.base.WalkrIds;
import walkr.lib.base.WalkrLayouts;
import walkr.lib.base.WalkrStrings;
import com.caldazo.base.utils.GPUtil;
import com.caldazo.walkr.util.ViewUtils;

import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.presenter.PresenterViewHolder;
import com.caldazo.walkr.theme.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsActivity extends ThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WalkrLayouts.MORE_APPS);

        ThemeTabToolbar toolbar = findViewById(WalkrIds.TOOLBAR);
        // The toolbar shows one tab titled with the screen title string.
        toolbar.bindTabs(null,
                new ThemeTabToolbar.TitledTabProvider(getString(WalkrStrings.MORE_APPS_TITLE)));

        WalkrRecyclerView.ItemAdapter<AppInfo> adapter = new AppAdapter();
        RecyclerView recyclerView = findViewById(WalkrIds.RECYCLER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        List<AppInfo> list = new ArrayList<>();
        // Mind the argument order: the first value goes to titleRes and the fourth to iconRes.
        // Here the title is a drawable id, which the presenter sets with setResId, unlike the
        // summary and button text.
        list.add(new AppInfo(WalkrDrawables.MARVEL_TITLE, WalkrStrings.MARVEL_SUMMARY, WalkrStrings.MARVEL_BUTTON, WalkrDrawables.MARVEL_ICON, "com.example.marvel"));
        list.add(new AppInfo(WalkrDrawables.MONEY_TITLE, WalkrStrings.MONEY_SUMMARY, WalkrStrings.MONEY_BUTTON, WalkrDrawables.MONEY_ICON, "com.example.money.manager.bookkeeping.pro"));
        list.add(new AppInfo(WalkrDrawables.BAYMAX_TITLE, WalkrStrings.BAYMAX_SUMMARY, WalkrStrings.BAYMAX_BUTTON, WalkrDrawables.BAYMAX_ICON, "com.example.baymax"));
        list.add(new AppInfo(WalkrDrawables.FLIP_CLOCK_TITLE, WalkrStrings.FLIP_CLOCK_SUMMARY, WalkrStrings.FLIP_CLOCK_BUTTON, WalkrDrawables.FLIP_CLOCK_ICON, "com.example.only.flip.clock"));
        list.add(new AppInfo(WalkrDrawables.BLUE_LIGHT_TITLE, WalkrStrings.BLUE_LIGHT_SUMMARY, WalkrStrings.BLUE_LIGHT_BUTTON, WalkrDrawables.BLUE_LIGHT_ICON, "com.example.blue.light.filter.pro"));
        adapter.setItems(list);
    }

    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    @Override
    public int getNavigationBarColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    /**
     * Every row reports type 0, so all rows share the APP_ITEM layout and the same presenter.
     */
    private static class AppAdapter extends WalkrRecyclerView.ItemAdapter<AppInfo> {
        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        protected PresenterViewHolder createItemHolder(ViewGroup parent, int viewType) {
            ViewGroup root = (ViewGroup) ViewUtils.inflate(parent, WalkrLayouts.APP_ITEM);
            PresenterViewHolder holder = new PresenterViewHolder(root);
            // Each holder carries one AppViewPresenter, whose bind fills the row's views.
            holder.addPresenter(new AppViewPresenter());
            return holder;
        }
    }

    private static class AppViewPresenter extends Presenter {
        @Override
        protected void bind(Object item) {
            // The cast holds because this adapter is only given AppInfo items.
            final AppInfo info = (AppInfo) item;
            holder.findView(WalkrIds.ICON).setResId(info.iconRes);
            holder.findView(WalkrIds.TITLE).setResId(info.titleRes);
            holder.findView(WalkrIds.SUMMARY).setTextResId(info.summaryRes);
            holder.findView(WalkrIds.BUTTON_TEXT).setTextResId(info.buttonTextRes);
            // The button and the whole row share one action: GPUtil.openGooglePlay with this
            // item's package name, captured when the row is bound.
            holder.findView(WalkrIds.BUTTON).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GPUtil.openGooglePlay(v.getContext(), info.packageName);
                }
            });
            holder.findView(WalkrIds.ITEM_ROOT).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GPUtil.openGooglePlay(v.getContext(), info.packageName);
                }
            });
        }

        @Override
        protected void unBind() {

        }
    }

    /**
     * Resource ids and the package name for one row. In the list built in onCreate, titleRes and
     * iconRes both hold drawable ids.
     */
    public static class AppInfo {
        int iconRes;
        int titleRes;
        int summaryRes;
        int buttonTextRes;
        String packageName;

        public AppInfo(int titleRes, int summaryRes, int buttonTextRes,
                       int iconRes, String packageName) {
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.buttonTextRes = buttonTextRes;
            this.iconRes = iconRes;
            this.packageName = packageName;
        }
    }

}
