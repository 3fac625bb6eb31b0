/*
 * RecyclerView with pull-to-refresh, driven by the RefreshHeader of a HeaderAdapter, plus an
 * optional empty view. setAdapter keeps the HeaderAdapter and its header and attaches
 * DataObserver. DataObserver shows either the list or the empty view, depending on the item count.
 * onTouchEvent tracks the raw Y: each move hands a third of the finger travel to the header. On
 * release, if the header is ready, it either resets the header after a failed network check or
 * calls LoadingListener.onRefresh. Callers end a refresh with refreshComplete.
 */
package com.allevel.fypullrefresh;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 下拉刷新
 */
public class PullRecyclerView extends RecyclerView {

    private Context context;

    private boolean pullEnabled = true;// 控制是否启用下拉刷新

    private HeaderAdapter adapter;// 适配器

    private LoadingListener loadingListener;// 加载监听事件

    private RefreshHeader header;// 下拉刷新头部

    private final AdapterDataObserver dataObserver = new DataObserver();

    /**
     * -1 means there is no reference point yet; it is reset whenever the finger lifts or the
     * gesture is cancelled.
     */
    private float lastY = -1;

    /**
     * Only onChanged is overridden, so item range notifications such as notifyItemInserted leave
     * the empty view state as it was.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            if (adapter instanceof HeaderAdapter) {
                HeaderAdapter headerAdapters = (HeaderAdapter) adapter;
                // With a HeaderAdapter only the wrapped data adapter is counted, so the header row
                // alone never hides the empty view.
                if (headerAdapters.getDataAdapter() != null && emptyView != null) {
                    if (headerAdapters.getDataAdapter().getItemCount() == 0) {
                        emptyView.setVisibility(VISIBLE);
                        // When empty, the list itself is hidden, not just overlaid, and the empty
                        // view takes its place.
                        PullRecyclerView.this.setVisibility(GONE);
                    } else {
                        emptyView.setVisibility(GONE);
                        PullRecyclerView.this.setVisibility(VISIBLE);
                    }
                }
            }else if(adapter != null && emptyView != null){
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(VISIBLE);
                    PullRecyclerView.this.setVisibility(GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    PullRecyclerView.this.setVisibility(VISIBLE);
                }
            }
        }
    }

    private View emptyView;


    /**
     * 是否已经关联了Header头部
     *
     * @return true -> 关联, false -> 未关联
     */
    private boolean isHeaderAttached() {
        if (adapter == null) {
            return false;
        }
        ArrayList<View> headerViews = adapter.getHeaderViews();
        // The header counts as attached only once its first view has a parent, that is, once it
        // has been laid out inside the list.
        return headerViews != null && !headerViews.isEmpty() && headerViews.get(0).getParent() != null;
    }

    public PullRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can arrive without a preceding down, for example when a child consumed it, so the
        // first event seen becomes the reference point.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                Log.i("PullRecyclerView", "mLastY---ACTION_DOWN------>" + lastY);

                break;
            //当手指移动时候
            case MotionEvent.ACTION_MOVE:
                //deltaY > 0是向下运动,< 0是向上运动
                float deltaY = ev.getRawY() - lastY;
                Log.i("PullRecyclerView", "deltaY---ACTION_MOVE------>" + deltaY);

                lastY = ev.getRawY();
                Log.i("PullRecyclerView", "setVisibleHeight----" + (header != null ? header.getVisibleHeight() : 0));
                Log.i("PullRecyclerView", "mLastY---ACTION_MOVE------>" + lastY);

                // The header moves at a third of the finger speed: a 90 px downward drag calls
                // onMove(30).
                if (isHeaderAttached() && pullEnabled) {
                    Log.i("PullRecyclerView", "deltaY---ACTION_MOVE---onMove------>" + deltaY/3);
                    header.onMove(deltaY / 3);
                    if (header.getVisibleHeight() > 0 && header.getState() < 2) {
                        return super.onTouchEvent(ev);
                    }
                }
                break;
            default:
                // Every action other than down and move ends up here, including up and cancel.
                lastY = -1; // 手指放开后重置状态
                if (isHeaderAttached() && pullEnabled && header.isReadyToRefresh() && loadingListener != null) {
                    // A status of 0 shows a short toast and collapses the header instead of
                    // starting a refresh.
                    if (NetworkStatus.getStatus(context) == 0) {
                        Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
                        header.reset();
                    }else {
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching from the old adapter stops its data changes from toggling the empty view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null && dataObserver != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        // Any adapter that is not a HeaderAdapter leaves adapter and header null, which turns
        // pull-to-refresh off because isHeaderAttached returns false.
        this.adapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
        header = this.adapter != null ? this.adapter.getRefreshHeader() : null;
        // Dereferences the argument directly, so the adapter passed in must not be null.
        adapter.registerAdapterDataObserver(dataObserver);
        // Runs once straight away, so the empty view matches the initial item count without
        // waiting for a change.
        dataObserver.onChanged();
    }

    public void setArrowImageView(int resid) {
        if (header != null) {
            header.setArrowImageView(resid);
        }
    }

    /**
     * Visibility is not refreshed here; it follows on the next onChanged or setAdapter.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        bindEmptyClick();
    }

    /**
     * 设置滑动到底部的监听
     */
    public void setBottomListener(BottomListener listener) {
        // Registered as an ordinary scroll listener, so each call adds another listener instead of
        // replacing the previous one.
        addOnScrollListener(listener);
    }

    /**
     * 设置点击空数据视图的监听
     */
    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        emptyClickListener = listener;
        bindEmptyClick();
    }

    private OnEmptyClickListener emptyClickListener;

    /**
     * Both setters call this, so the empty view and its listener can be set in either order.
     */
    private void bindEmptyClick() {
        if (emptyView != null && emptyClickListener != null) {
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyClickListener.onEmptyClick(v);
                }
            });
        }
    }

    /**
     * 设置加载监听事件
     */
    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * 下拉刷新加载监听器
     */
    public interface LoadingListener {
        void onRefresh();
    }

    /**
     * 下拉刷新结束后调用该方法
     */
    public void refreshComplete() {
        // Needs the header, so a HeaderAdapter must have been set first.
        header.onRefreshComplete();
    }


    /**
     * 设置刷新状态
     *
     * @param refreshing true -> 开始刷新
     */
    public void setRefreshing(boolean refreshing) {
        // Passing false does nothing, so this cannot cancel a refresh that is already running.
        if (refreshing && pullEnabled && loadingListener != null) {
            // Uses the same state 2 that onTouchEvent checks. Moving by the full measured height
            // opens the header completely, and onRefresh is then called without the network check
            // done on release.
            header.setState(2);
            header.onMove(header.getMeasuredHeight());
            loadingListener.onRefresh();
        }
    }

}
