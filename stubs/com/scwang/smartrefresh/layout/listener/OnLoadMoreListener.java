/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which no registry serves
 * under this package: the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
