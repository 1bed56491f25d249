/*
 * A dialog that lists the ringtones from BaymaxHelper.getRingtones in a recycler view, with one
 * radio button per row. Tapping a row stores that ringtone as the selection, rebinds every row so
 * only the matching radio is checked, and plays the ringtone once on the alarm stream. The
 * MediaPlayer is created in show and reset and released in dismiss. The owner wires the OK and
 * Cancel buttons through setListener and reads the final choice with getRingtoneSelect.
 */
package com.caldazo.disney.view;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;

import java.util.List;

public class RingtonePicker extends Dialog {
    private MediaPlayer mediaPlayer;
    // 选中的铃声
    private BaymaxModel.Ringtone ringtoneSelect;
    private ListAdapter adapter;

    public RingtonePicker(Context context, BaymaxModel.Ringtone ringtone) {
        super(context, R.style.walkr_dialog);

        setContentView(R.layout.layout_ringtone_dialog);
        // bind reads this object's uri, so the ringtone passed in needs a uri.
        ringtoneSelect = ringtone;

        // 读取可用的铃声列表
        List<BaymaxModel.Ringtone> ringtones = BaymaxHelper.getRingtones(context);

        adapter = new ListAdapter();
        WalkrRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setData(ringtones);
    }

    @Override
    public void show() {
        super.show();
        // A new player is made on each show, paired with the release in dismiss.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void dismiss() {
        // reset stops any preview that is still playing before the player is released.
        mediaPlayer.reset();
        mediaPlayer.release();
        super.dismiss();
    }

    public BaymaxModel.Ringtone getRingtoneSelect() {
        return ringtoneSelect;
    }

    /**
     * Both buttons share one listener, so the caller must tell them apart by view id.
     */
    public void setListener(View.OnClickListener listener) {
        findViewById(R.id.ringtone_picker_ok).setOnClickListener(listener);
        findViewById(R.id.ringtone_picker_cancel).setOnClickListener(listener);
    }

    private void playRingtone(Uri uri) {
        try {
            // reset returns the player to idle so a new data source can be set, even while an
            // earlier preview is playing.
            mediaPlayer.reset();
            mediaPlayer.setVolume(1.0f, 1.0f);
            // The alarm stream makes the preview play at alarm volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(false);
            // 设置铃声路径
            mediaPlayer.setDataSource(getContext(), uri);
            // 准备进行播放
            mediaPlayer.prepare();
            // 开始播放
            mediaPlayer.start();
        } catch (Exception e) {
            // On failure the trace is printed, the dialog stays open and no sound plays.
            e.printStackTrace();
        }
    }

    public class ListAdapter extends WalkrRecyclerView.Adapter<BaymaxModel.Ringtone> {

        @Override
        protected GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
            ViewGroup view = (ViewGroup) ViewUtils.inflate(parent, R.layout.layout_ringtone_item);
            // Each row gets a GroupPresenter that wraps one RingtonePresenter.
            return new GroupPresenter(view).add(new RingtonePresenter());
        }
    }

    private class RingtonePresenter extends Presenter {
        private BaymaxModel.Ringtone ringtone;

        /**
         * The same listener is used for both the radio button and the whole row.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 刷新选中的铃声
                ringtoneSelect = ringtone;

                // 刷新列表
                adapter.notifyDataSetChanged();

                // 播放铃声
                playRingtone(ringtone.uri);
            }
        };

        @Override
        protected void bind(Object model) {
            ringtone = (BaymaxModel.Ringtone) model;
            // Matching by URI string rather than by object lets a freshly loaded ringtone match
            // the one passed in.
            aQuery.find(R.id.radio_button).checked(ringtone.uri.toString().equals(ringtoneSelect.uri.toString()));
            aQuery.find(R.id.title).text(ringtone.title);
            aQuery.find(R.id.radio_button).clicked(clickListener);
            aQuery.find(R.id.ringtone_item).clicked(clickListener);
        }

        @Override
        protected void unBind() {

        }
    }
}
