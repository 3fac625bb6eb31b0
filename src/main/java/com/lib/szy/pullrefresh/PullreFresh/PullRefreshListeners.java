package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter for the pull-refresh lists: holds the rows, the inflater and the
 * optional click and long-press listeners. Subclasses create and bind the holders.
 *
 * @param <VH> the subclass's holder type
 * @param <T>  the row type
 */
public abstract class PullRefreshListeners<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> data = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongListener onItemLongListener;

    public PullRefreshListeners(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItemData(int position) {
        return data.get(position);
    }

    /**
     * The live row list: changes to it show after notifyDataSetChanged.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * Replaces all rows; null leaves the list empty.
     */
    public void setDataList(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void addBottonData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Appends a page below the rows already shown; null adds nothing.
     */
    public void addBottonDatas(List<T> list) {
        if (list == null || list.isEmpty()) return;
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongListener(OnItemLongListener onItemLongListener) {
        this.onItemLongListener = onItemLongListener;
    }

    public interface OnItemClickListener {
        void Onclick(int position, Object data);
    }

    public interface OnItemLongListener {
        void Onlong(int position, Object data);
    }
}
