/*
 * Lists saved alarms. loadData reads them from the database on a background thread and builds a
 * leading DIVIDER_ALARM row, one ALARM_INFO row per alarm and a trailing COMMON_END row. The add
 * button opens ThemeActivity hosting AddAlarmFragment with arguments for a new alarm. While
 * attached, the fragment is registered on EventBus and patches the inherited adapter in place on
 * insert, update and delete events, relying on the divider at index 0 and the end row at the last
 * index.
 */
package com.caldazo.disney.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.ThemeActivity;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟页面比较简单，复用 ListFragment，写好数据和点击事件就可以实现
 */

public class AlarmFragment extends ListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide the alarm_add button that onViewCreated wires up.
        return ViewUtils.inflate(container, R.layout.fragment_alarm);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 添加闹钟按钮的点击事件，启动添加闹钟的 Fragment
        view.findViewById(R.id.alarm_add).setOnClickListener(clickListener);
        //以下代码是从数据库加载闹钟数据，加载完成后更新列表
        loadData();
    }

    private void loadData() {
        // The query runs in doInBackground, and the adapter is filled in onPostExecute, which
        // AsyncTask runs on the main thread.
        new AsyncTask<Void, Void, List<BaymaxModel.AlarmInfo>>() {
            @Override
            protected List<BaymaxModel.AlarmInfo> doInBackground(Void... voids) {
                // 从数据库读取数据
                return BaymaxApplication.getInstance().getDbHelper().queryAlarm();
            }

            @Override
            protected void onPostExecute(List<BaymaxModel.AlarmInfo> alarmInfos) {
                // 查询完后为列表添加数据
                List<BaymaxModel> dataList = new ArrayList<>();
                dataList.add(new BaymaxModel(BaymaxModel.ModelType.DIVIDER_ALARM));
                // An empty result still gives a list with the divider and end rows only.
                for (BaymaxModel.AlarmInfo alarmInfo : alarmInfos) {
                    BaymaxModel baymaxModel = new BaymaxModel(BaymaxModel.ModelType.ALARM_INFO);
                    baymaxModel.object = alarmInfo;
                    dataList.add(baymaxModel);
                }
                dataList.add(new BaymaxModel(BaymaxModel.ModelType.COMMON_END));
                adapter.setData(dataList);
            }
        }.execute();
    }

    /**
     * 添加闹钟的点击事件,点击后进入添加闹钟页面
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The fragment is named by a string, so renaming or moving AddAlarmFragment requires
            // changing this extra as well.
            Intent intent = new Intent(getActivity(), ThemeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragment_name", "com.caldazo.disney.fragment.AddAlarmFragment");
            // 传入 null，构建新闹钟的参数
            intent.putExtra("fragment_args", BaymaxHelper.buildAlarmArgs(null));
            AlarmFragment.this.getActivity().startActivity(intent);
        }
    };

    /*
    通过事件机制接收闹钟的新增、更新和删除，并同步更新列表。
     */

    @Override
    public void onAttach(Activity activity) {
        // Registered for exactly the attached lifetime; onDetach unregisters, so no events reach a
        // detached fragment.
        EventBus.getDefault().register(this);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * greenrobot EventBus calls this method on the main thread by its name, so it must keep the
     * onEventMainThread name and its single parameter type.
     */
    public void onEventMainThread(EventBusHelper.Event event) {
        switch (event.type) {
            case ALARM_INSERT:
                BaymaxModel insertModel = new BaymaxModel(BaymaxModel.ModelType.ALARM_INFO);
                insertModel.object = event.obj;
                // Index 1 is directly after the divider, so a new alarm appears at the top of the
                // list.
                adapter.insertData(1, insertModel);
                break;
            case ALARM_UPDATE:
                BaymaxModel.AlarmInfo updateInfo = (BaymaxModel.AlarmInfo) event.obj;
                BaymaxModel updateModel = new BaymaxModel(BaymaxModel.ModelType.ALARM_INFO);
                updateModel.object = event.obj;
                List<BaymaxModel> dataList = adapter.getData();
                // Skips the divider at 0 and the end row at size-1 and matches on stamp; for
                // [divider, A, B, end] it checks i = 1 and 2, and an unmatched stamp changes
                // nothing.
                for (int i = 1; i < dataList.size() - 1; i++) {
                    BaymaxModel.AlarmInfo alarmInfo = (BaymaxModel.AlarmInfo) dataList.get(i).object;
                    if (alarmInfo.stamp == updateInfo.stamp) {
                        adapter.updateData(i, updateModel);
                        break;
                    }
                }
                break;
            case ALARM_DELETE:
                // event.obj is the row's view, and its layout position is used as the adapter
                // index to remove.
                int deletePosition = recyclerView.getChildLayoutPosition((View) event.obj);
                adapter.removeData(deletePosition);
                break;
        }
    }
}
