/*
 * Adapts Presenter's untyped bind into bind(BaymaxModel) by casting, and gives unBind an empty
 * default.
 */
package com.caldazo.disney.presenter;

import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.presenter.Presenter;

public abstract class BaymaxPresenter extends Presenter {

    @Override
    protected void bind(Object model) {
        bind((BaymaxModel) model);
    }

    protected abstract void bind(BaymaxModel model);

    @Override
    protected void unBind() {

    }
}
