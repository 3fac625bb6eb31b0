/*
 * Binds groups, where each row has a title above a 4-column grid of positions rendered by a nested
 * PositionAdapter. Because PositionAdapter reports clicks with a null item, this adapter looks the
 * clicked child up itself. It then reports the outer group position with the child item.
 */
package com.mellemex.repairandroidwx.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class GroupAdapter extends PullRefreshListeners<GroupAdapter.GroupViewHolder, PositionEntity.DataBean> {


    public GroupAdapter(Context c) {
        super(c);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(mInflater.inflate(R.layout.item_see_device_group_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GroupViewHolder positionViewHolder = (GroupViewHolder) holder;
        // A fresh layout manager and child adapter are built on every bind, so a recycled row
        // never shows the grid of a previously bound group.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        final PositionAdapter positionAdapter = new PositionAdapter(mContext);

        positionViewHolder.recyDevice.setAdapter(positionAdapter);
        positionViewHolder.recyDevice.setLayoutManager(gridLayoutManager);

        final PositionEntity.DataBean dataBean = getItemData(position);

        // The nested grid's items come from the group's own getDataBeans list.
        positionAdapter.setDataList(dataBean.getDataBeans());

        positionViewHolder.tvName.setText(dataBean.getName());

        positionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void Onclick(int itemPosition, Object o) {
                if (onItemClickListener != null) {
                    // The child item is fetched by index from the nested adapter's data, because
                    // the object passed to this callback is always null.
                    onItemClickListener.Onclick(position, positionAdapter.getData().get(itemPosition));
                }
            }
        });
    }

    /**
     * Caches the group title and the nested grid view.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private RecyclerView recyDevice;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            recyDevice = itemView.findViewById(R.id.recyDevice);
        }
    }
}
