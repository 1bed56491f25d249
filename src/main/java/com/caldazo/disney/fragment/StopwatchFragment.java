/*
 * Stopwatch screen. The buttons do no timing here: they post STOPWATCH_START, PAUSE, POINT or
 * RESET events and update a local running flag and the start icon, while the time and lap text
 * views are handed to the app's watch manager. On view creation, restoreState reads the saved
 * state from Config and rebuilds the point rows from the database. After that, STOPWATCH_INSERT
 * and STOPWATCH_RESET events edit the list. Row colours alternate through pointCounts, so it must
 * be reset whenever the list is rebuilt.
 */
package com.caldazo.disney.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.theme.ThemeFloatButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StopwatchFragment extends ListFragment {
    /**
     * Local view of whether the stopwatch runs; it picks which event the start button posts and is
     * set from Config in restoreState.
     */
    private boolean running;
    private ThemeFloatButton startButton;
    /**
     * Number of point rows built so far; its parity picks the green or white row type.
     */
    private int pointCounts;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.stopwatch_start) {
                // The current flag picks PAUSE or START, and only after posting is the flag
                // toggled and the icon switched to match.
                if (running) {
                    EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.STOPWATCH_PAUSE, null));
                } else {
                    EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.STOPWATCH_START, null));
                }
                running = !running;
                startButton.setImageResource(running ? R.drawable.icon_pause : R.drawable.icon_start);
            } else if (id == R.id.stopwatch_capture) {
                // Capture only posts the event; this fragment changes the list only when a
                // STOPWATCH_INSERT event arrives.
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.STOPWATCH_POINT, null));
            } else if (id == R.id.stopwatch_reset) {
                running = false;
                startButton.setImageResource(R.drawable.icon_start);
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.STOPWATCH_RESET, null));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflate(container, R.layout.fragment_stopwatch);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startButton = view.findViewById(R.id.stopwatch_start);
        startButton.setOnClickListener(clickListener);
        view.findViewById(R.id.stopwatch_capture).setOnClickListener(clickListener);
        view.findViewById(R.id.stopwatch_reset).setOnClickListener(clickListener);
        // The watch manager receives the time and lap text views so it can draw into them.
        MainApplication.getInstance().getWatchManager().setTextViews(
                view.findViewById(R.id.stopwatch_time), view.findViewById(R.id.stopwatch_lap));
        restoreState();
    }

    /*
    恢复秒表页面的状态：从配置中读取秒表是否在运行，更新开始按钮的图标；
    再从数据库读取已记录的点，重建列表。
     */
    private void restoreState() {
        // Reset so the rebuilt list starts its alternation from green again.
        pointCounts = 0;
        String state = BaymaxApplication.getInstance().getConfig()
                .getString(Config.KEY_STOPWATCH_STATE, Config.STOPWATCH_STATE_INIT);
        // Only the RUNNING value counts as running; PAUSING, INIT or a missing key all show the
        // start icon.
        if (state.equals(Config.STOPWATCH_STATE_RUNNING)) {
            running = true;
            startButton.setImageResource(R.drawable.icon_pause);
        } else {
            running = false;
            startButton.setImageResource(R.drawable.icon_start);
        }

        List<BaymaxModel> dataList = new ArrayList<>();
        dataList.add(new BaymaxModel(BaymaxModel.ModelType.DIVIDER_STOPWATCH));
        List<BaymaxModel.StopwatchInfo> pointList = BaymaxApplication.getInstance().getDbHelper().queryStopwatch();
        // Walks the query from last to first, inserting each row at index 1, so the final order
        // matches the query: for [p0, p1, p2] the list becomes [div, p0, p1, p2], with p2 green,
        // p1 white and p0 green.
        for (int i = pointList.size() - 1; i >= 0; i--) {
            dataList.add(1, buildStopModel(pointList.get(i)));
        }
        dataList.add(new BaymaxModel(BaymaxModel.ModelType.COMMON_END));
        adapter.setData(dataList);
    }

    private BaymaxModel buildStopModel(BaymaxModel.StopwatchInfo stopwatchInfo) {
        BaymaxModel baymaxModel;
        // 记录点交替使用绿色和白色的条目
        if (pointCounts % 2 == 0) {
            baymaxModel = new BaymaxModel(BaymaxModel.ModelType.STOPWATCH_GREEN);
        } else {
            baymaxModel = new BaymaxModel(BaymaxModel.ModelType.STOPWATCH_WHITE);
        }
        baymaxModel.object = stopwatchInfo;
        pointCounts++;
        return baymaxModel;
    }

    @Override
    public void onAttach(Activity activity) {
        EventBus.getDefault().register(this);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    public void onEventMainThread(EventBusHelper.Event event) {
        switch (event.type) {
            case STOPWATCH_INSERT:
                BaymaxModel.StopwatchInfo stopwatchInfo = (BaymaxModel.StopwatchInfo) event.obj;
                // A new point goes to index 1, at the top, and pointCounts keeps alternating:
                // after three restored rows it is 3, so the new row is white above the green p0.
                adapter.insertData(1, buildStopModel(stopwatchInfo));
                break;
            case STOPWATCH_RESET:
                // Starts at index 1 with itemCount - 2, the number of point rows between the
                // divider and the end row; for 5 items that is 3.
                adapter.removeData(1, adapter.getItemCount() - 2);
                break;
        }
    }
}
