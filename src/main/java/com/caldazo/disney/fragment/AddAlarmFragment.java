/*
 * Shows the add/edit alarm screen as a swipe-dismissable list. It rebuilds an AlarmInfo from the
 * fragment's argument bundle, gives a ListAdapter a header row plus a clock row that carries that
 * AlarmInfo, and then opens the WalkrSwipeLayout. The layout asks scrollStateGetter whether the
 * list can still scroll up, and when its out animation ends, animListener sends a back press to
 * the host activity. Arguments under the ALARM_* keys must be set before the view is created.
 */
package com.caldazo.disney.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.R;
import com.caldazo.disney.adapter.ListAdapter;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;
import com.caldazo.walkr.view.WalkrSwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class AddAlarmFragment extends BaseFragment {
    /**
     * Bundle keys that buildAlarmInfo reads; whoever starts this fragment must fill them under
     * exactly these names.
     */
    public static final String ALARM_STAMP          = "alarm_stamp";
    public static final String ALARM_H              = "alarm_h";
    public static final String ALARM_M              = "alarm_m";
    public static final String ALARM_SUN            = "alarm_sun";
    public static final String ALARM_MON            = "alarm_mon";
    public static final String ALARM_TUE            = "alarm_tue";
    public static final String ALARM_WED            = "alarm_wed";
    public static final String ALARM_THU            = "alarm_thu";
    public static final String ALARM_FRI            = "alarm_fri";
    public static final String ALARM_SAT            = "alarm_sat";
    public static final String ALARM_RINGTONE_TITLE = "alarm_ringtone_title";
    public static final String ALARM_RINGTONE_URI   = "alarm_ringtone_uri";
    public static final String ALARM_OPEN           = "alarm_open";
    public static final String ALARM_LABEL          = "alarm_label";

    protected WalkrSwipeLayout walkrSwipeLayout;
    protected WalkrRecyclerView recyclerView;
    /**
     * Built by buildAlarmInfo, and the same instance is placed in the clock row's object field.
     */
    protected BaymaxModel.AlarmInfo alarmInfo;

    /**
     * Only the end of the out animation matters: it sends a back press, guarded because
     * getActivity() is null once the fragment is detached.
     */
    WalkrSwipeLayout.OnAnimListener animListener = new WalkrSwipeLayout.OnAnimListener() {
        @Override
        public void onInAnimFinish() { }

        @Override
        public void onOutAnimFinish() {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    };

    /**
     * Ignores target and returns true while the list can still scroll toward its top, i.e. it is
     * not at position 0; recyclerView is assigned in onViewCreated before this getter is
     * registered.
     */
    WalkrSwipeLayout.ChildScrollStateGetter scrollStateGetter = new WalkrSwipeLayout.ChildScrollStateGetter() {
        @Override
        public boolean canChildScroll(View target) {
            return ViewCompat.canScrollVertically(recyclerView, -1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain swipe_content and swipe_layout, which onViewCreated looks up.
        return ViewUtils.inflate(container, R.layout.baymax_swipe_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the rows are built so clockModel receives a filled AlarmInfo.
        buildAlarmInfo();
        ListAdapter adapter = new ListAdapter();
        List<BaymaxModel> dataList = new ArrayList<>();
        // The header sits at index 0 and the clock row at index 1.
        dataList.add(new BaymaxModel(BaymaxModel.ModelType.ADD_ALARM_HEADER));
        BaymaxModel clockModel = new BaymaxModel(BaymaxModel.ModelType.ADD_ALARM_CLOCK);
        clockModel.object = alarmInfo;
        dataList.add(clockModel);
        adapter.setData(dataList);

        recyclerView = view.findViewById(R.id.swipe_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        walkrSwipeLayout = view.findViewById(R.id.swipe_layout);
        walkrSwipeLayout.setOnAnimListener(animListener);
        walkrSwipeLayout.setScrollStateGetter(scrollStateGetter);

        // Called after both listeners are attached, so the animation callbacks and the scroll
        // check already reach this fragment.
        walkrSwipeLayout.show();
    }

    //根据传入的参数构建 alarm info
    private void buildAlarmInfo() {
        // getArguments() must not be null here, or the first read throws.
        Bundle args = getArguments();
        alarmInfo = new BaymaxModel.AlarmInfo();
        // A missing key yields the Bundle default: 0 for numbers, false for flags, null for
        // strings.
        alarmInfo.stamp = args.getLong(ALARM_STAMP);
        alarmInfo.H = args.getInt(ALARM_H);
        alarmInfo.M = args.getInt(ALARM_M);
        alarmInfo.sun = args.getBoolean(ALARM_SUN);
        alarmInfo.mon = args.getBoolean(ALARM_MON);
        alarmInfo.tue = args.getBoolean(ALARM_TUE);
        alarmInfo.wed = args.getBoolean(ALARM_WED);
        alarmInfo.thu = args.getBoolean(ALARM_THU);
        alarmInfo.fri = args.getBoolean(ALARM_FRI);
        alarmInfo.sat = args.getBoolean(ALARM_SAT);
        alarmInfo.isOpen = args.getBoolean(ALARM_OPEN);
        alarmInfo.label = args.getString(AddAlarmFragment.ALARM_LABEL);
        alarmInfo.ringtone.title = args.getString(AddAlarmFragment.ALARM_RINGTONE_TITLE);
        // Uri.parse needs a non-null string, so the ringtone URI key must be present in the
        // arguments.
        alarmInfo.ringtone.uri = Uri.parse(args.getString(AddAlarmFragment.ALARM_RINGTONE_URI));
    }
}
