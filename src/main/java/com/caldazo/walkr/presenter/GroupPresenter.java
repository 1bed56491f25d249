/*
 * Lets several presenters share one row. Each child is attached to the root, or to a view under
 * it, as it is added. bind and unBind then go to every child in the order they were added.
 * GroupPresenter is itself a Presenter, so a holder or another group can treat it as one.
 */
package com.caldazo.walkr.presenter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenters that share one root view: add(presenter) gives a child the root itself,
 * add(viewId, presenter) the view with that id below it. bind passes the same model to each.
 */
public class GroupPresenter extends Presenter {
    private final List<Presenter> children = new ArrayList<>();

    public GroupPresenter(ViewGroup root) {
        // The root becomes view, which the add methods read. Children must be added after
        // construction, and they are.
        attach(root);
    }

    public GroupPresenter add(Presenter presenter) {
        presenter.attach(view);
        children.add(presenter);
        return this;
    }

    public GroupPresenter add(int viewId, Presenter presenter) {
        // If viewId is not under the root, findViewById returns null and the child gets a null
        // view.
        presenter.attach(view.findViewById(viewId));
        children.add(presenter);
        return this;
    }

    @Override
    public void bind(Object model) {
        for (Presenter child : children) {
            // Every child gets the same model object, whatever part of it each one shows.
            child.bind(model);
        }
    }

    @Override
    public void unBind() {
        for (Presenter child : children) {
            child.unBind();
        }
    }
}
