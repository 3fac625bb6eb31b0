/*
 * Binds one row of a table-like list as a nested horizontal grid of cells, alternating the
 * background by row number. Each bind builds a new GridLayoutManager and NounItemAdapter, gives
 * the adapter the row's data, and passes on the shared cell listener from construction.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter2.NounItemAdapter;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewNounGroupEntity;

public class NounGroupViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewNounGroupEntity, NounGroupViewBinder.NounGroupViewHolder> {
    private Context mContext;
    private NounItemAdapter.OnNounItemListener onNounItemListener;

    public NounGroupViewBinder(Context mContext, NounItemAdapter.OnNounItemListener onNounItemListener) {
        this.mContext = mContext;
        this.onNounItemListener = onNounItemListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull NounGroupViewHolder holder, @NonNull ViewNounGroupEntity item) {
        // The span count equals the number of cells, so all cells fit in one row, e.g. 4 cells
        // give 4 equal columns. The data list must hold at least one entry, because
        // GridLayoutManager rejects a span count below 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, item.getDataNoun().size());
        holder.recyNoun.setLayoutManager(gridLayoutManager);
        // The adapter receives a flag that is true only when the show type is 14.
        NounItemAdapter itemAdapter = new NounItemAdapter(mContext, item.getShowType() == 14);
        holder.recyNoun.setAdapter(itemAdapter);
        // Even row numbers get white and odd ones the activity background, e.g. row 3 gets
        // activity_backgroud.
        holder.recyNoun.setBackgroundResource( item.getRowNum() % 2 == 0 ? R.color.white : R.color.activity_backgroud);
        itemAdapter.setDataList(item.getDataNoun());
        itemAdapter.setOnNounItemListener(onNounItemListener);
    }

    @NonNull
    @Override
    protected NounGroupViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new NounGroupViewHolder(inflater.inflate(R.layout.item_view_binder_noun_group_layout, parent, false));
    }

    class NounGroupViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyNoun;

        public NounGroupViewHolder(View itemView) {
            super(itemView);
            recyNoun = itemView.findViewById(R.id.recyNoun);
        }
    }
}
