/*
 * A RecyclerView holder that gives each item to a list of presenters, all attached to the row's
 * root. The bound flag pairs calls: bind first unbinds any previous item, and unBind runs the
 * presenters' unBind only after a bind.
 */
package com.caldazo.walkr.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row: its presenters are bound to each item the row shows. A presenter is unbound before
 * it is bound again, so what it registers in bind it can release in unBind.
 */
public class PresenterViewHolder extends RecyclerView.ViewHolder {
    private final List<Presenter> presenters = new ArrayList<>();
    /**
     * True between a bind and the next unBind. It keeps presenters from getting unBind twice, or
     * without a bind before it.
     */
    private boolean bound;

    public PresenterViewHolder(ViewGroup root) {
        super(root);
    }

    public void addPresenter(Presenter presenter) {
        // The holder is set before attach, so a presenter can reach its row from its first bind.
        presenter.holder = this;
        // Each presenter sees the whole row and finds its own views under it.
        presenter.attach(itemView);
        presenters.add(presenter);
    }

    public ViewRef findView(int id) {
        // A new wrapper on every call. A missing id wraps null and throws only when it is used.
        return new ViewRef(itemView.findViewById(id));
    }

    public void bind(Object item) {
        // Releases the last item's bindings first, so a recycled row never keeps two items'
        // listeners.
        unBind();
        for (Presenter presenter : presenters) {
            presenter.bind(item);
        }
        // Set only after every presenter has been bound.
        bound = true;
    }

    public void unBind() {
        // Repeated calls do nothing until the next bind.
        if (bound) {
            for (Presenter presenter : presenters) {
                presenter.unBind();
            }
            bound = false;
        }
    }

    /**
     * One view of the row: an image or text is set from a resource id.
     */
    public static class ViewRef {
        private final View view;

        ViewRef(View view) {
            this.view = view;
        }

        /**
         * The view must be an ImageView, or the cast throws.
         */
        public void setResId(int resId) {
            ((ImageView) view).setImageResource(resId);
        }

        public void setTextResId(int resId) {
            ((TextView) view).setText(resId);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            view.setOnClickListener(listener);
        }
    }
}
