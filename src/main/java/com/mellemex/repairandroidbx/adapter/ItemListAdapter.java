/*
 * Turns a list of items into RecyclerView rows, and puts one state row in place of the list while
 * it is empty and a loading or empty flag is set. The show and hide methods set the flags and call
 * notifyDataSetChanged. getItemCount, getItemViewType and onBindViewHolder all read stateRowShown,
 * so they agree on whether the state row stands in for the items. The subclass creates and fills
 * the item rows; this class adds the click handling that passes the bound position and item to the
 * listener.
 */
package com.mellemex.repairandroidbx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevel.fypullrefresh.listener.OnItemClickListener;
import com.mellemex.repairandroidbx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters a BaseRecyclerFragment shows (wrapped in the pull list's
 * HeaderAdapter). It keeps the items and the item click listener; while the list is empty it can
 * show one row with the loading or the empty hint. Subclasses make and fill the item rows.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the view type of the state row. Item rows always get type 0, so subclasses never see
     * this value in onCreateItemHolder.
     */
    private static final int TYPE_STATE = -100;

    protected Context context;
    /**
     * Subclasses read and change this list directly. getData and getItems both return this same
     * list, not a copy.
     */
    protected List<T> items = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;
    /**
     * loadingShown and emptyShown are never both true, because each show method clears the other
     * flag.
     */
    private boolean loadingShown = false;
    private boolean emptyShown = false;

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position, T item);

    public List<T> getData() {
        return items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * A null list adds nothing.
     */
    public void addAll(List<T> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void showLoadingView() {
        loadingShown = true;
        emptyShown = false;
        notifyDataSetChanged();
    }

    public void hideLoadingView() {
        loadingShown = false;
        notifyDataSetChanged();
    }

    /**
     * Clearing loadingShown makes the state row show the empty hint instead of the loading one.
     */
    public void showEmptyView() {
        emptyShown = true;
        loadingShown = false;
        notifyDataSetChanged();
    }

    public void hideEmptyView() {
        emptyShown = false;
        notifyDataSetChanged();
    }

    /**
     * The state row shows only while there are no items.
     */
    private boolean stateRowShown() {
        return items.isEmpty() && (loadingShown || emptyShown);
    }

    @Override
    public int getItemCount() {
        // Example: with no items and loadingShown set this gives 1; with three items it gives 3,
        // whatever the flags are.
        return stateRowShown() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return stateRowShown() ? TYPE_STATE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the state row inflates item_list_state; every other view type is left to the
        // subclass.
        if (viewType == TYPE_STATE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_state, parent, false);
            return new StateHolder(view);
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The hint follows loadingShown: the loading text while it is set, else the no-data text.
        // This row gets no item click listener.
        if (holder instanceof StateHolder) {
            ((StateHolder) holder).hintText.setText(loadingShown ? R.string.bxlibs_loading : R.string.bx_no_data);
            return;
        }
        // Indexing by position works here because a non-state holder is bound only while
        // stateRowShown is false, when the row count equals items.size().
        final T item = items.get(position);
        onBindItem(holder, position, item);
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The position and item are the ones captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Holds the single hint TextView of the state row.
     */
    static class StateHolder extends RecyclerView.ViewHolder {
        TextView hintText;

        StateHolder(View itemView) {
            super(itemView);
            hintText = (TextView) itemView.findViewById(R.id.tv_item_list_state);
        }
    }
}
