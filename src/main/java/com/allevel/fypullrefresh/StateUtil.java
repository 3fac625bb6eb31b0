/*
 * Drives the load-more footer of a RecyclerView whose adapter is a HeaderAdapter. One overload
 * sets a state only when the data already fills a page, and another changes only a footer that
 * already exists. A getter reads the state back. Every method does nothing, or reports Normal,
 * when the list is null or its adapter is not a HeaderAdapter.
 */
package com.allevel.fypullrefresh;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置和读取列表底部加载更多视图的状态
 */
public class StateUtil {

    /**
     * 设置底部状态；数据不足一页时不显示底部
     *
     * @param pageSize      每页条数
     * @param errorListener 网络错误时点击底部的监听
     */
    public static void setFooterState(Activity activity, RecyclerView recyclerView, int pageSize,
                                      ViewState.State state, View.OnClickListener errorListener) {
        // A finishing activity makes the call a no-op, so no footer is set on a screen that is
        // closing.
        if (activity == null || activity.isFinishing() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAdapter)) {
            return;
        }
        HeaderAdapter headerAdapter = (HeaderAdapter) adapter;
        RecyclerView.Adapter dataAdapter = headerAdapter.getDataAdapter();
        // Only the wrapped data items are counted, not header or footer. With pageSize 20 and 15
        // items the first page was short, so no footer state is set.
        if (dataAdapter == null || dataAdapter.getItemCount() < pageSize) {
            return;
        }
        // The click listener is passed only for NetWorkError; any other state passes null.
        headerAdapter.setFooterState(state, state == ViewState.State.NetWorkError ? errorListener : null);
        // Scrolls to the last adapter position, which includes the footer, so the new state comes
        // into view.
        recyclerView.scrollToPosition(headerAdapter.getItemCount() - 1);
    }

    /**
     * 只改变已显示的底部的状态
     */
    public static void setFooterState(RecyclerView recyclerView, ViewState.State state) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof HeaderAdapter)) {
            return;
        }
        HeaderAdapter headerAdapter = (HeaderAdapter) recyclerView.getAdapter();
        // Only an existing footer is updated, and its listener is cleared.
        if (headerAdapter.hasFooter()) {
            headerAdapter.setFooterState(state, null);
        }
    }

    /**
     * @return 底部的状态，没有底部时为 Normal
     */
    public static ViewState.State getFooterState(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof HeaderAdapter) {
            HeaderAdapter headerAdapter = (HeaderAdapter) recyclerView.getAdapter();
            if (headerAdapter.hasFooter()) {
                return headerAdapter.getFooterState();
            }
        }
        return ViewState.State.Normal;
    }
}
