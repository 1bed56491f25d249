/*
 * Timer screen. Its list is a divider, a time picker and an end row, and its buttons post
 * TIMER_START, PAUSE, RESET or DELETE events while tracking a local running flag and the start
 * icon. totalTime is restored from Config and updated by TIMER_CHANGE events, and it gates the
 * start button: 0 means there is nothing to start. A TIMER_DONE event returns the screen to
 * stopped with totalTime 0.
 */
package com.caldazo.disney.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.theme.ThemeFloatButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TimerFragment extends ListFragment {
    private ThemeFloatButton startButton;
    /**
     * Stays false unless the saved state is RUNNING or the start button toggles it.
     */
    private boolean running = false;
    /**
     * The duration last reported through Config or TIMER_CHANGE; 0 means none is set.
     */
    private long totalTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflate(container, R.layout.fragment_timer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 列表依次为分隔条、时间选择器和结尾条目
        List<BaymaxModel> dataList = new ArrayList<>();
        dataList.add(new BaymaxModel(BaymaxModel.ModelType.DIVIDER_TIMER));
        dataList.add(new BaymaxModel(BaymaxModel.ModelType.TIMER_PICKER));
        dataList.add(new BaymaxModel(BaymaxModel.ModelType.COMMON_END));
        adapter.setData(dataList);

        view.findViewById(R.id.timer_reset).setOnClickListener(clickListener);
        view.findViewById(R.id.timer_delete).setOnClickListener(clickListener);
        startButton = view.findViewById(R.id.timer_start);
        startButton.setOnClickListener(clickListener);

        restoreState();
    }

    private void restoreState() {
        String state = BaymaxApplication.getInstance().getConfig()
                .getString(Config.KEY_TIMER_STATE, Config.TIMER_STATE_INIT);
        // Only the RUNNING state changes anything; otherwise the flag stays false and the button
        // keeps its layout icon.
        if (state.equals(Config.TIMER_STATE_RUNNING)) {
            running = true;
            startButton.setImageResource(R.drawable.icon_pause);
        }
        // Defaults to 0 when nothing was saved, so on a fresh install the start button is ignored
        // until a TIMER_CHANGE arrives.
        totalTime = BaymaxApplication.getInstance().getConfig()
                .getLong(Config.KEY_TIMER_TOTAL, 0);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.timer_start) {
                // With totalTime 0 a tap posts nothing and neither the flag nor the icon changes.
                if (totalTime != 0) {
                    if (running) {
                        EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_PAUSE, null));
                    } else {
                        EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_START, null));
                    }
                    running = !running;
                    startButton.setImageResource(running ? R.drawable.icon_pause : R.drawable.icon_start);
                }
            } else if(id == R.id.timer_reset) {
                // Reset and delete both force the stopped state before posting; neither clears
                // totalTime locally, since only TIMER_DONE does that.
                running = false;
                startButton.setImageResource(R.drawable.icon_start);
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_RESET, null));
            } else if (id == R.id.timer_delete) {
                running = false;
                startButton.setImageResource(R.drawable.icon_start);
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_DELETE, null));
            }
        }
    };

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
            case TIMER_CHANGE:
                // event.obj must be a non-null Long; a null is unboxed here and throws.
                totalTime = (Long) event.obj;
                break;
            case TIMER_DONE:
                running = false;
                totalTime = 0;
                startButton.setImageResource(R.drawable.icon_start);
                break;
        }
    }
}
