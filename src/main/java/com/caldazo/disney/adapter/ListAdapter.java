/*
 * Recycler adapter for lists of BaymaxModel items. Each item's view type is the ordinal of its
 * ModelType; onCreateViewPresenter turns that ordinal back into the type, inflates the matching
 * card layout and wraps it in a GroupPresenter. Alarm cards, both stopwatch cards, the timer
 * picker, the swipe header and the add-alarm card get a child presenter. The three dividers and
 * the page end get an empty group.
 */
package com.caldazo.disney.adapter;

import android.view.ViewGroup;

import com.caldazo.disney.R;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.presenter.AlarmAddPresenter;
import com.caldazo.disney.presenter.AlarmCardPresenter;
import com.caldazo.disney.presenter.StopWatchPresenter;
import com.caldazo.disney.presenter.SwipeHeaderPresenter;
import com.caldazo.disney.presenter.TimerPresenter;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;

public class ListAdapter extends WalkrRecyclerView.Adapter<BaymaxModel> {
    @Override
    protected GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType below, and both sides use ModelType ordinals, so
        // reordering the enum keeps them in step.
        BaymaxModel.ModelType type = BaymaxModel.ModelType.values()[viewType];
        GroupPresenter presenter = null;
        ViewGroup v;
        switch (type) {
            case ALARM_INFO:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_alarm);
                presenter = new GroupPresenter(v).add(new AlarmCardPresenter());
                break;
            case STOPWATCH_WHITE:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_stopwatch_theme);
                // Both stopwatch types share StopWatchPresenter; only the layout differs.
                presenter = new GroupPresenter(v).add(new StopWatchPresenter());
                break;
            case STOPWATCH_GREEN:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_stopwatch_green);
                presenter = new GroupPresenter(v).add(new StopWatchPresenter());
                break;
            case TIMER_PICKER:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_timer_picker);
                presenter = new GroupPresenter(v).add(new TimerPresenter());
                break;
            case DIVIDER_ALARM:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_divider_alarm);
                // Dividers carry no behaviour, so their group has no child presenter.
                presenter = new GroupPresenter(v);
                break;
            case DIVIDER_STOPWATCH:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_divider_stopwatch);
                presenter = new GroupPresenter(v);
                break;
            case DIVIDER_TIMER:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_divider_timer);
                presenter = new GroupPresenter(v);
                break;
            case ADD_ALARM_HEADER:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_swipe_header);
                presenter = new GroupPresenter(v)
                        .add(new SwipeHeaderPresenter());
                break;
            case ADD_ALARM_CLOCK:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_add_alarm);
                presenter = new GroupPresenter(v)
                        .add(new AlarmAddPresenter());
                break;
            case COMMON_END:
                v = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_page_end);
                presenter = new GroupPresenter(v);
                break;
        }
        return presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Items with the same ModelType share one view type and so can reuse each other's recycled
        // cards.
        return getData(position).type.ordinal();
    }
}
