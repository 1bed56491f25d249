/*
 * A RecyclerView whose rows are PresenterViewHolders. Adapter owns the item list, notifies
 * RecyclerView of each change, binds a row by giving its item to the holder's presenters, and
 * unbinds the row when it is recycled. Rows come either from a GroupPresenter built by
 * onCreateViewPresenter or, in ItemAdapter, from a subclass's own createItemHolder. Each item
 * changes through a mutator that sends the matching notify call, so the list and the screen stay
 * in step.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.presenter.PresenterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView whose rows are bound by presenters.
 */
public class WalkrRecyclerView extends RecyclerView {

    public WalkrRecyclerView(Context context) {
        super(context);
    }

    public WalkrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a subclass or an inflater pass a default style attribute.
     */
    public WalkrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds the items of the list; each change to them is shown in the list at once.
     */
    public abstract static class Adapter<T> extends RecyclerView.Adapter<PresenterViewHolder> {
        /**
         * Owned by the adapter. setData copies into it, so later changes to the caller's list are
         * not seen.
         */
        private final List<T> data = new ArrayList<>();

        /**
         * Builds the row for a view type: its root and the presenters that bind an item to it.
         */
        protected abstract GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType);

        protected PresenterViewHolder createItemHolder(ViewGroup parent, int viewType) {
            GroupPresenter presenter = onCreateViewPresenter(parent, viewType);
            // The group's root becomes the row, so it must be a ViewGroup.
            PresenterViewHolder holder = new PresenterViewHolder((ViewGroup) presenter.getView());
            // The group is the holder's only presenter, and every bind reaches its children
            // through it.
            holder.addPresenter(presenter);
            return holder;
        }

        @Override
        public PresenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PresenterViewHolder holder, int position) {
            // The holder unbinds the previous item before binding this one.
            holder.bind(data.get(position));
        }

        @Override
        public void onViewRecycled(PresenterViewHolder holder) {
            // Releases a row's bindings as soon as it leaves the screen, not only when it is bound
            // again.
            holder.unBind();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void setData(List<T> list) {
            data.clear();
            data.addAll(list);
            // Every row is bound again, with no per-item animations.
            notifyDataSetChanged();
        }

        public List<T> getData() {
            // The live list. Changing it directly tells RecyclerView nothing, so the screen falls
            // behind until a notify call.
            return data;
        }

        public T getData(int position) {
            return data.get(position);
        }

        public void insertData(int position, T item) {
            data.add(position, item);
            // position may run from 0 to the size, so an item can be appended at the end. Others
            // throw IndexOutOfBoundsException.
            notifyItemInserted(position);
        }

        public void updateData(int position, T item) {
            data.set(position, item);
            notifyItemChanged(position);
        }

        public void removeData(int position) {
            data.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Removes count items from start on.
         */
        public void removeData(int start, int count) {
            // removeData(2, 3) removes the items at 2, 3 and 4 and announces that range. start +
            // count must not pass the size.
            data.subList(start, start + count).clear();
            notifyItemRangeRemoved(start, count);
        }
    }

    /**
     * Adapter whose rows come straight from createItemHolder, one kind per getItemType.
     */
    public abstract static class ItemAdapter<T> extends Adapter<T> {

        public void setItems(List<T> items) {
            setData(items);
        }

        public int getItemType(int position) {
            // One view type by default, so every row comes from the same createItemHolder case.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return getItemType(position);
        }

        @Override
        protected GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
            // ItemAdapter never calls this, because createItemHolder is declared abstract again
            // below.
            return null;
        }

        @Override
        protected abstract PresenterViewHolder createItemHolder(ViewGroup parent, int viewType);
    }
}
