/*
 * Renders each item, a list of mixed objects, as a nested vertical RecyclerView driven by a
 * MultiTypeAdapter. The isTitle flag, fixed at construction, chooses which binder draws
 * ViewTextViewEntity items, while BtnMessageEntity items always use BtnGroupViewBinder. Button
 * clicks from that binder go to the OnNounItemListener set through setOnNounItemListener.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.binder.BtnGroupViewBinder;
import com.mellemex.repairandroidwx.binder.NounTitleViewBinder;
import com.mellemex.repairandroidwx.binder.TextViewBinder;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnGroupEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTextViewEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

public class NounItemAdapter extends PullRefreshListeners<NounItemAdapter.NounItemViewHolder, List<Object>> {
    /**
     * Fixed at construction, so every row of one adapter uses the same binder for text entries.
     */
    private boolean isTitle = false;
    /**
     * Optional. It is read when a button is clicked, so it can be set after binding, and clicks
     * are dropped while it is null.
     */
    private OnNounItemListener onNounItemListener;

    public NounItemAdapter(Context context, boolean isTitle) {
        super(context);
        this.isTitle = isTitle;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NounItemViewHolder viewHolder = (NounItemViewHolder) holder;
        // A new layout manager and a new MultiTypeAdapter are created on every bind, so a recycled
        // row gets a fresh inner list.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        viewHolder.recyNounItem.setLayoutManager(manager);
        //业务入口
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The raw ItemViewBinder type lets either binder be registered for ViewTextViewEntity.
        ItemViewBinder binder = isTitle ? new NounTitleViewBinder(mContext) : new TextViewBinder(mContext);
        adapter.register(ViewTextViewEntity.class, binder);//普通展示
        // Button entries use the BtnMessageEntity class as their type key, and the callback just
        // relays the clicked entity.
        adapter.register(ViewBtnGroupEntity.BtnMessageEntity.class, new BtnGroupViewBinder(mContext, new BtnGroupViewBinder.BtnGroupClickListener() {
            @Override
            public void onClick(ViewBtnGroupEntity.BtnMessageEntity entity) {
                if (onNounItemListener != null) onNounItemListener.onBtnClick(entity);
            }
        }));//按钮展示
        viewHolder.recyNounItem.setAdapter(adapter);
        List<Object> objects = getItemData(position);
        // A null list skips setItems, leaving the new inner adapter with no items set.
        if (objects != null) adapter.setItems(objects);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_noun_item_adapter, parent, false);
        return new NounItemViewHolder(view);
    }

    class NounItemViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyNounItem;

        public NounItemViewHolder(View itemView) {
            super(itemView);
            recyNounItem = itemView.findViewById(R.id.recyNounItem);
        }
    }

    public void setOnNounItemListener(OnNounItemListener onNounItemListener) {
        this.onNounItemListener = onNounItemListener;
    }

    /**
     * Callback for button-group clicks inside the nested list.
     */
    public interface OnNounItemListener {
        void onBtnClick(ViewBtnGroupEntity.BtnMessageEntity entity);
    }
}
