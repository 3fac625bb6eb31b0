/*
 * Flattens a list of possibly nested ExpandableParent nodes into the rows a RecyclerView shows,
 * with each expanded node's children directly below it. The visible list is rebuilt from data in
 * the constructor, in setData and whenever an AbstractExpandableItem toggles a node. setData and
 * toggles then call notifyDataSetChanged. Subclasses map each row to a type key and create an
 * AdapterItem for that key, and the adapter turns keys into int view types by the order it first
 * sees them. Row clicks go to OnItemListener as group clicks for parent rows and item clicks for
 * all other rows.
 */
package com.allevel.fyexpandview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allevel.fyexpandview.item.AbstractExpandableItem;
import com.allevel.fyexpandview.item.AdapterItem;
import com.allevel.fyexpandview.model.ExpandableParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表的适配器：父节点展开时，其孩子节点依次显示在它下面
 */
public abstract class ExpandAdapter extends RecyclerView.Adapter<ExpandAdapter.ItemHolder> {

    private List data;
    /**
     * Depth-first flattening of data. RecyclerView positions, click handling and binding all index
     * into this list, so it must be rebuilt whenever data or any expansion flag changes.
     */
    private final List<Object> visibleItems = new ArrayList<>();
    /**
     * Registry of the type keys returned by getItemType; a key's index here is its int view type.
     * Keys are matched with equals, and the list only grows, so a key keeps its int for the
     * adapter's lifetime.
     */
    private final List<Object> itemTypes = new ArrayList<>();
    private OnItemListener onItemListener;

    public interface OnItemListener {
        void onItemClick(int position);

        void onGroupClick(int groupPosition);
    }

    public ExpandAdapter(List data) {
        this.data = data;
        buildVisibleItems();
    }

    /**
     * 根据条目类型创建条目视图
     */
    @NonNull
    public abstract AdapterItem<Object> createItem(Object viewType);

    /**
     * @return 数据对应的条目类型
     */
    public abstract Object getItemType(Object listItem);

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setData(List data) {
        this.data = data;
        buildVisibleItems();
        notifyDataSetChanged();
    }

    /**
     * 把分组数据展开成列表中可见的条目
     */
    private void buildVisibleItems() {
        // Clearing first makes each rebuild start fresh; a null data list yields zero rows.
        visibleItems.clear();
        if (data != null) {
            for (Object item : data) {
                addItem(item);
            }
        }
    }

    /**
     * Recurses so expanded parents nested inside expanded parents open too: data [A(expanded: a1,
     * B(expanded: b1)), C] gives A, a1, B, b1, C. A collapsed parent still appears but adds none
     * of its descendants, and null children are treated as none.
     */
    private void addItem(Object item) {
        visibleItems.add(item);
        if (item instanceof ExpandableParent) {
            ExpandableParent parent = (ExpandableParent) item;
            List<?> children = parent.getChildItemList();
            if (parent.isExpanded() && children != null) {
                for (Object child : children) {
                    addItem(child);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(visibleItems.get(position));
        // Example: if getItemType returns "group", then "child", then "group", the first two get 0
        // and 1 and the third reuses 0. onCreateViewHolder looks the key back up by this index.
        int index = itemTypes.indexOf(type);
        if (index < 0) {
            itemTypes.add(type);
            index = itemTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterItem<Object> item = createItem(itemTypes.get(viewType));
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        final ItemHolder holder = new ItemHolder(root, item);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured here, because the holder
                // is recycled across rows; NO_POSITION occurs while a rebuild is pending.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || onItemListener == null) {
                    return;
                }
                // Rows are classified by the row object itself, not by view type, so any
                // ExpandableParent row reports a group click.
                if (visibleItems.get(position) instanceof ExpandableParent) {
                    onItemListener.onGroupClick(position);
                } else {
                    onItemListener.onItemClick(position);
                }
            }
        });
        if (item instanceof AbstractExpandableItem) {
            ((AbstractExpandableItem) item).setExpansionHandler(new AbstractExpandableItem.ExpansionHandler() {
                @Override
                public void onToggle(int position, ExpandableParent parent) {
                    // The item has already flipped the node's flag, so rebuilding shows or hides
                    // its children. Rows above the node are unchanged, so the position passed on
                    // still points at the node.
                    buildVisibleItems();
                    notifyDataSetChanged();
                    if (onItemListener != null) {
                        onItemListener.onGroupClick(position);
                    }
                }
            });
        }
        // 条目可以在这里设置自己的点击事件，覆盖上面的默认处理
        item.onBindViews(root);
        // onBindViews and onSetViews run once per holder, before any onUpdateViews; the row data
        // arrives only in onBindViewHolder.
        item.onSetViews();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Passes the raw row object and its flat position. For an AbstractExpandableItem this also
        // records the model that its toggle acts on.
        holder.item.onUpdateViews(visibleItems.get(position), position);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final AdapterItem<Object> item;

        ItemHolder(View itemView, AdapterItem<Object> item) {
            super(itemView);
            this.item = item;
        }
    }
}
