/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which no registry serves
 * under this package: the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /**
     * Shows or clears the "no more data" state; returns whether the footer handles it.
     */
    boolean setNoMoreData(boolean noMoreData);
}
