/*
 * Adapts a list of Model items to card rows. The view type is the ordinal of each model's
 * Model.Type, and createItemHolder turns that number back into the enum to choose a layout and
 * presenter. Setting cards get their controls wired once when they are created. Timer sound rows
 * and spacers are bound again each time RecyclerView shows an item in them. Choosing a sound
 * writes to Config, tells TimerSoundManager, and redraws every row so that only one radio button
 * stays checked.
 */
package com.caldazo.disney.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.manager.TimerSoundManager;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.model.Model;
import com.caldazo.disney.presenter.SettingPresenter;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.presenter.PresenterViewHolder;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;

/**
 * Builds a card for each Model.Type: the setting cards, whose controls SettingPresenter handles as
 * on the home screen's settings page, timer sounds (data: a BaymaxModel.Ringtone) to choose from,
 * and spacers whose height in pixels is the model's data.
 */
public class CardAdapter extends WalkrRecyclerView.ItemAdapter<Model> {

    @Override
    public int getItemType(int position) {
        // The ordinal is the view type, so getItemType and createItemHolder depend on the same
        // enum order. A model with a null type throws here.
        return getData(position).type.ordinal();
    }

    @Override
    protected PresenterViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Any type not named below, including the divider, falls to the spacer row.
        switch (Model.Type.values()[viewType]) {
            case SETTING_APPS:
                return settingCard(parent, R.layout.card_setting_apps);
            case SETTING_CUSTOM:
                return settingCard(parent, R.layout.card_setting_custom);
            case SETTING_ABOUT_US:
                return settingCard(parent, R.layout.card_setting_about);
            case CARD_TIMER_SOUND:
                PresenterViewHolder sound = new PresenterViewHolder((ViewGroup) ViewUtils.inflate(parent, R.layout.card_timer_sound));
                // The only presenter of this row, so each bind gives it the row's Model.
                sound.addPresenter(new TimerSoundPresenter());
                return sound;
            default:
                PresenterViewHolder holder = new PresenterViewHolder((ViewGroup) ViewUtils.inflate(parent, R.layout.card_divider_alarm));
                holder.addPresenter(new DividerPresenter());
                return holder;
        }
    }

    /**
     * A setting card shows the settings themselves, not its model, so it is bound once here.
     */
    private static PresenterViewHolder settingCard(ViewGroup parent, int layout) {
        ViewGroup root = (ViewGroup) ViewUtils.inflate(parent, layout);
        // The GroupPresenter is not kept, and the returned holder has no presenters.
        // PresenterViewHolder.bind therefore does nothing for these rows, and the settings stay as
        // bound here.
        new GroupPresenter(root).add(new SettingPresenter()).bind(null);
        return new PresenterViewHolder(root);
    }

    private static class DividerPresenter extends Presenter {
        @Override
        protected void bind(Object model) {
            // data must be an Integer number of pixels, so a model with data 48 makes the spacer
            // 48 px tall. Other types throw ClassCastException.
            view.getLayoutParams().height = (Integer) ((Model) model).data;
            // Changing the LayoutParams alone does not lay the view out again, so this call makes
            // the new height take effect on a recycled row.
            view.requestLayout();
        }
    }

    /**
     * One timer sound, checked when it is the saved one; a tap saves it and the timer plays it.
     */
    private class TimerSoundPresenter extends Presenter implements View.OnClickListener {
        private String sound;

        @Override
        protected void bind(Object model) {
            BaymaxModel.Ringtone ringtone = (BaymaxModel.Ringtone) ((Model) model).data;
            // The saved choice is stored as this string form, so the comparison below matches only
            // when the uri is written the same way.
            sound = ringtone.uri.toString();
            aQuery.id(R.id.title).text(ringtone.title);
            aQuery.id(R.id.radio_button).checked(sound.equals(BaymaxApplication.getInstance().getConfig().getTimerSound()));
            // The listener is set on every bind, so a recycled row always saves the sound it shows
            // at the moment.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Config is written first. Then the manager switches the sound and starts playing it
            // at once if the timer is running.
            BaymaxApplication.getInstance().getConfig().putString(Config.KEY_TIMER_SOUND, sound);
            TimerSoundManager.instance.setSound(sound);
            // This is the outer adapter's method. Every row is bound again, so the old choice
            // loses its check and the new one gains it.
            notifyDataSetChanged();
        }
    }
}
