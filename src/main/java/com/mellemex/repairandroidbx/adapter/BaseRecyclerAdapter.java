package com.mellemex.repairandroidbx.adapter;

import android.content.Context;

import java.util.List;

/**
 * An ItemListAdapter whose rows the owner replaces, appends to and clears itself. The adapter
 * keeps its own list: the lists handed in are copied, never held.
 */
public abstract class BaseRecyclerAdapter<T> extends ItemListAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public List<T> getDataList() {
        return items;
    }

    /**
     * Replaces the rows. A null list leaves the adapter empty.
     */
    public void setData(List<T> list) {
        items.clear();
        if (list == null) {
            notifyDataSetChanged();
        } else {
            addData(list);
        }
    }

    public void addData(List<T> list) {
        addAll(list);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
