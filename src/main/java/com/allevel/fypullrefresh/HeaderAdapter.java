/*
 * Wraps another adapter so the list shows header views first, then the wrapped adapter's rows,
 * then a ViewState footer once setFooterState has been called. The RefreshHeader is always header
 * 0, and added headers follow it. Positions and view types are translated: headers get reserved
 * types near Integer.MIN_VALUE and the footer another. Everything else passes through to the
 * wrapped adapter with the header count subtracted. Any change the wrapped adapter reports is
 * forwarded as a full notifyDataSetChanged.
 */
package com.allevel.fypullrefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 包装数据适配器：最前面是下拉刷新头部和添加的头部视图，最后是加载更多的底部
 */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are Integer.MIN_VALUE plus the header index, and the footer type sits 10000
     * above that base. Up to 10000 headers fit without a collision, and the wrapped adapter's own
     * view types must stay out of this range.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 10000;

    private final RecyclerView.Adapter dataAdapter;
    private final ArrayList<View> headerViews = new ArrayList<>();
    private final RefreshHeader refreshHeader;
    private final ViewState footer;
    /**
     * Once true it stays true; no method hides the footer again.
     */
    private boolean footerShown = false;

    /**
     * Every fine-grained change becomes a full refresh, because wrapped positions would otherwise
     * need offsetting by the header count.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public HeaderAdapter(Context context, RecyclerView.Adapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        refreshHeader = new RefreshHeader(context);
        headerViews.add(refreshHeader);
        footer = new ViewState(context);
        dataAdapter.registerAdapterDataObserver(dataObserver);
    }

    public RecyclerView.Adapter getDataAdapter() {
        return dataAdapter;
    }

    /**
     * @return 头部视图，第一个是下拉刷新头部
     */
    public ArrayList<View> getHeaderViews() {
        return headerViews;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public void addHeaderView(View view) {
        // Null and duplicate views are ignored. A new header is appended, so it lands after the
        // refresh header and takes the next header type.
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public boolean hasFooter() {
        return footerShown;
    }

    public ViewState.State getFooterState() {
        return footer.getState();
    }

    /**
     * 显示底部并设置其状态
     *
     * @param retryListener 点击底部的监听，可为 null
     */
    public void setFooterState(ViewState.State state, View.OnClickListener retryListener) {
        footer.setState(state);
        footer.setOnClickListener(retryListener);
        // The footer is clickable only when a listener is given, and passing null clears a
        // previous listener.
        footer.setClickable(retryListener != null);
        if (!footerShown) {
            footerShown = true;
            notifyDataSetChanged();
        }
    }

    /**
     * 按底部当前状态重新显示
     */
    public void refresh() {
        footer.setState(footer.getState());
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + dataAdapter.getItemCount() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            // Example: with the refresh header and one added header, positions 0 and 1 get
            // MIN_VALUE and MIN_VALUE + 1, and position 2 maps to data position 0.
            return TYPE_HEADER_BASE + position;
        }
        int dataPosition = position - getHeaderCount();
        if (dataPosition < dataAdapter.getItemCount()) {
            return dataAdapter.getItemViewType(dataPosition);
        }
        // Reached only for the last position, while the footer is shown.
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Header and footer views are single instances, so detach removes each from any
            // earlier parent before it is handed to a new holder.
            return new FixedViewHolder(detach(footer));
        }
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeaderCount()) {
            View header = detach(headerViews.get(viewType - TYPE_HEADER_BASE));
            // Headers added without RecyclerView layout params get full-width, wrap-content ones.
            if (!(header.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new FixedViewHolder(header);
        }
        return dataAdapter.onCreateViewHolder(parent, viewType);
    }

    private View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are never bound here; their views are updated through their
        // own objects.
        int dataPosition = position - getHeaderCount();
        if (dataPosition >= 0 && dataPosition < dataAdapter.getItemCount()) {
            dataAdapter.onBindViewHolder(holder, dataPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // On a grid, headers and the footer take the whole span count and data rows take one
            // span each. The layout manager must already be set when the adapter is attached, and
            // this replaces any SpanSizeLookup set earlier.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    boolean fixed = type == TYPE_FOOTER
                            || (type >= TYPE_HEADER_BASE && type < TYPE_HEADER_BASE + getHeaderCount());
                    return fixed ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
