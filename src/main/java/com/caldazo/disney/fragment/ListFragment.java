/*
 * Base page for list screens. After the view exists, it creates a ListAdapter and puts it in a
 * vertical list.
 */
package com.caldazo.disney.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.disney.R;
import com.caldazo.disney.adapter.ListAdapter;
import com.caldazo.walkr.view.WalkrRecyclerView;

/**
 * A page whose layout holds a list (recycler_view); the subclass fills adapter.
 */
public abstract class ListFragment extends BaseFragment {
    protected WalkrRecyclerView recyclerView;
    protected ListAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // adapter is null until here, so subclasses must call super.onViewCreated before they fill
        // it.
        adapter = new ListAdapter();
        // The page's layout must hold a WalkrRecyclerView with this id, or setup fails with a cast
        // error or a null view.
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }
}
