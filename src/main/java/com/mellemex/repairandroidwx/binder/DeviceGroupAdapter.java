/*
 * Renders one device group as a four-column grid nested inside a row of a multi-type list. Each
 * bind builds a new inner grid adapter, gives it the entity's device list and wires its item
 * clicks. A click marks only the tapped device as unfolded in that list, then reports the group
 * entity and the position to the OnDeviceGroupClickListener.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.device.ViewDeviceGroupEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

import java.util.ArrayList;

public class DeviceGroupAdapter extends ItemViewBinder<ViewDeviceGroupEntity, DeviceGroupAdapter.DeviceGroupHolder> {
    private Context mContext;
    private OnDeviceGroupClickListener onItemOncliclListener;

    public DeviceGroupAdapter(Context mContext, OnDeviceGroupClickListener onItemOncliclListener) {
        this.mContext = mContext;
        this.onItemOncliclListener = onItemOncliclListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull DeviceGroupAdapter.DeviceGroupHolder holder, @NonNull ViewDeviceGroupEntity item) {
        // The fully qualified name is needed because the inner grid adapter has the same simple
        // name as this binder. A new one is built on each bind, so a recycled row never reuses the
        // previous row's inner adapter.
        com.mellemex.repairandroidwx.adapter2.DeviceGroupAdapter adapter = new
                com.mellemex.repairandroidwx.adapter2.DeviceGroupAdapter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        holder.recyDeviceGroup.setLayoutManager(gridLayoutManager);
        holder.recyDeviceGroup.setAdapter(adapter);
        // A null device list becomes an empty list, which leaves the grid blank with nothing to
        // click.
        adapter.setDataList(item.getDeviceGroupEntities() != null ? item.getDeviceGroupEntities() : new ArrayList<>());
        adapter.setOnItemClickListener(new PullRefreshListeners.OnItemClickListener() {
            @Override
            public void Onclick(int position, Object data) {
                // Unfold flags change only when a listener is present, so with a null listener a
                // tap has no effect at all.
                if (onItemOncliclListener != null) {
                    for (int i = 0; i < item.getDeviceGroupEntities().size(); i++) {
                        item.getDeviceGroupEntities().get(i).setUnfold(false);
                    }
                    // The inner grid's position is used directly as an index into the entity's
                    // list. For a tap on the third cell, only entry 2 ends up unfolded.
                    item.getDeviceGroupEntities().get(position).setUnfold(true);
                    onItemOncliclListener.onClick(item, position);
                }
            }
        });
    }

    @NonNull
    @Override
    protected DeviceGroupAdapter.DeviceGroupHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DeviceGroupHolder(inflater.inflate(R.layout.item_view_device_group_layout, parent, false));
    }

    public interface OnDeviceGroupClickListener {
        void onClick(ViewDeviceGroupEntity item, int position);
    }

    class DeviceGroupHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyDeviceGroup;

        public DeviceGroupHolder(@NonNull View itemView) {
            super(itemView);
            recyDeviceGroup = itemView.findViewById(R.id.recyDeviceGroup);
        }
    }
}
