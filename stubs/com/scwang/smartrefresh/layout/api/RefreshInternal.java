/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which no registry serves
 * under this package: the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * What the layout calls on a header or footer.
 */
public interface RefreshInternal extends OnStateChangedListener {
    /**
     * The view the layout places above (header) or below (footer) its content.
     */
    View getView();

    /**
     * The finger was lifted past the trigger height.
     */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh or load has started.
     */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh or load has ended; returns how many milliseconds to keep showing before closing.
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
