/*
 * Wraps a RecyclerView and a SmartRefresh RefreshLayout, both inflated from one layout, and
 * exposes only the calls callers need. Construction inflates the layout, installs the custom
 * header and footer and turns pull-to-refresh and load-more off. Callers then switch those on with
 * setEnableRefreshData and setEnableLoadData and register one OnPullRefreshListener that gets both
 * kinds of event. Adapter, layout manager and decorations go straight to the inner RecyclerView.
 */
package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.szy.pullrefresh.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class PullRecyclerView extends LinearLayout {

    private Context mContext;

    private View view;
    private RecyclerView recyclerview;
    private RefreshLayout refreshLayout;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so init runs once for each instance.
     */
    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        // Inflating with this as root and attachToRoot true returns the root itself, so view is
        // this widget and the lookups below search its new children.
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pullrefresh_layout, this);
        recyclerview = view.findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);

        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // Both gestures start disabled, so the header and footer only appear after a setEnable
        // call. Content stays touchable while refreshing or loading, and over-scroll drag is off.
        refreshLayout.setRefreshHeader(new PullRefreshHeader(mContext));
        refreshLayout.setRefreshFooter(new PullRefreshFooter(mContext));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
        refreshLayout.setEnableOverScrollDrag(false);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerview.addItemDecoration(decor);

    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerview.setAdapter(adapter);

    }

    public void setEnableLoadData(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);

    }

    public void setEnableRefreshData(boolean enable) {
            refreshLayout.setEnableRefresh(enable);

    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerview.setLayoutManager(layout);
    }

    /**
     * Each call replaces both library listeners. Both forward to the same callback, so with a null
     * argument the events still arrive but go nowhere.
     */
    public void setOnRefreshListener(final OnPullRefreshListener onPullRefreshListener) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (onPullRefreshListener != null) {
                    onPullRefreshListener.onRefresh(refreshlayout);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (onPullRefreshListener != null) {
                    onPullRefreshListener.onLoadMore(refreshlayout);
                }
            }
        });
    }

    /**
     * Receives the RefreshLayout, on which finishRefresh or finishLoadMore can be called once the
     * data is in.
     */
    public interface OnPullRefreshListener {
        void onLoadMore(RefreshLayout refreshLayout);

        void onRefresh(RefreshLayout refreshLayout);
    }
}
