/*
 * Calls onBottom when the list comes to rest with its last item visible; subclasses override
 * onBottom to load more.
 */
package com.allevel.fypullrefresh;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滑动到底部停止时回调 onBottom，用于加载更多
 */
public class BottomListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only the transition to idle counts, so a fling past the end triggers once when it stops.
        // Grids count too, since GridLayoutManager extends LinearLayoutManager.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // The child count check skips an empty list, where lastVisible is NO_POSITION (-1) and
        // itemCount - 1 is also -1, which would otherwise pass.
        if (manager.getChildCount() > 0 && lastVisible >= manager.getItemCount() - 1) {
            onBottom(recyclerView);
        }
    }

    /**
     * 滑动到底部
     */
    public void onBottom(View view) {
    }
}
