/*
 * Fills one stopwatch entry from the model's StopwatchInfo: its number, plus its time and duration
 * formatted by BaymaxHelper.convert2SS.
 */
package com.caldazo.disney.presenter;

import com.caldazo.disney.R;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.model.BaymaxModel;

public class StopWatchPresenter extends BaymaxPresenter {
    @Override
    protected void bind(BaymaxModel model) {
        // Assumes model.object is a StopwatchInfo; any other type throws ClassCastException.
        BaymaxModel.StopwatchInfo info = (BaymaxModel.StopwatchInfo) model.object;
        
        aQuery.find(R.id.number).text(String.valueOf(info.number));
        aQuery.find(R.id.timer).text(BaymaxHelper.convert2SS(info.time));
        aQuery.find(R.id.duration).text(BaymaxHelper.convert2SS(info.duration));
    }
}
