/*
 * Base class for something that fills one view from a model object. attach gives it the view, bind
 * shows an item, and unBind is the chance to release what bind took.
 */
package com.caldazo.walkr.presenter;

import android.view.View;

import com.androidquery.AQuery;

/**
 * Binds one item to a view. The view is handed over by GroupPresenter or PresenterViewHolder;
 * aQuery looks up views below it.
 */
public abstract class Presenter {
    protected View view;
    protected AQuery aQuery;
    /**
     * Set only by PresenterViewHolder.addPresenter. It stays null for presenters that get their
     * view through GroupPresenter.
     */
    protected PresenterViewHolder holder;

    /**
     * Package-private, so only the holder and group classes hand a view to a presenter. Each call
     * builds a new AQuery rooted at that view.
     */
    void attach(View view) {
        this.view = view;
        aQuery = new AQuery(view);
    }

    public View getView() {
        return view;
    }

    protected abstract void bind(Object model);

    protected void unBind() {
    }
}
