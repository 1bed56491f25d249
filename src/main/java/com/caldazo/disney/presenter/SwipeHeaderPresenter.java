/*
 * Makes the close button of a swipe header play the enclosing swipe layout's exit animation.
 */
package com.caldazo.disney.presenter;

import android.view.View;

import com.caldazo.disney.R;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.view.WalkrSwipeLayout;

// 用在支持上下滚动的控件的顶部，用于关闭按钮
public class SwipeHeaderPresenter extends BaymaxPresenter {
    @Override
    protected void bind(BaymaxModel model) {
        aQuery.find(R.id.close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, two parents above header_container; any other nesting
                // fails with a ClassCastException or a null parent.
                WalkrSwipeLayout swipeLayout = (WalkrSwipeLayout) aQuery.id(R.id.header_container).getView().getParent().getParent();
                swipeLayout.playOutAnim();
            }
        });
    }
}
