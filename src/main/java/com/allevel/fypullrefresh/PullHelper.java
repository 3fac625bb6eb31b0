/*
 * Adds a header to a RecyclerView only when its adapter is a HeaderAdapter; otherwise, including
 * for a null RecyclerView, nothing happens.
 */
package com.allevel.fypullrefresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 给下拉刷新列表添加头部视图
 */
public class PullHelper {

    /**
     * 列表的适配器须是 HeaderAdapter，头部显示在下拉刷新头部之后
     */
    public static void addHeaderView(RecyclerView recyclerView, View view) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) recyclerView.getAdapter()).addHeaderView(view);
        }
    }
}
