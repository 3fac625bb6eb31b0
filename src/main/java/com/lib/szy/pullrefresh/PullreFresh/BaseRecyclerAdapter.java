package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same base adapter under its other name, so BaseRecyclerAdapter.OnItemClickListener is the
 * listener type PullRefreshListeners takes.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends PullRefreshListeners<VH, T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }
}
