/*
 * Renders a device-selection grid with four columns, nested inside a row of a multi-type list.
 * Each bind creates a new inner grid adapter, gives it the entity's selectable devices and
 * forwards the data of a tapped cell to the OnDeviceSelectListener. Unlike the group binder, it
 * changes no state on the entity.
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
import com.mellemex.repairandroidwx.entity.device.ViewDeviceSelectEntity;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

import java.util.ArrayList;

public class DeviceSelectAdapter extends ItemViewBinder<ViewDeviceSelectEntity, DeviceSelectAdapter.DeviceSelectHolder> {
    private Context mContext;
    private OnDeviceSelectListener onItemListstenerl;

    public DeviceSelectAdapter(Context mContext, OnDeviceSelectListener onItemListstenerl) {
        this.mContext = mContext;
        this.onItemListstenerl = onItemListstenerl;
    }

    @Override
    protected void onBindViewHolder(@NonNull DeviceSelectHolder holder, @NonNull ViewDeviceSelectEntity item) {
        // The name is fully qualified because the inner grid adapter has the same simple name as
        // this binder.
        com.mellemex.repairandroidwx.adapter2.DeviceSelectAdapter adapter = new
                com.mellemex.repairandroidwx.adapter2.DeviceSelectAdapter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        holder.recyDeviceGroup.setLayoutManager(gridLayoutManager);
        holder.recyDeviceGroup.setAdapter(adapter);
        // A null list becomes an empty one, so the grid shows no cells.
        adapter.setDataList(item.getDeviceSelectEntities() != null ? item.getDeviceSelectEntities() : new ArrayList<>());
        adapter.setOnItemClickListener(new PullRefreshListeners.OnItemClickListener() {
            @Override
            public void Onclick(int position, Object data) {
                if (onItemListstenerl != null) {
                    // The listener receives the inner adapter's data at the tapped position rather
                    // than the row entity, so the caller gets the single device that was chosen.
                    // Nothing happens when the listener is null.
                    onItemListstenerl.onClick(adapter.getItemData(position));
                }
            }
        });
    }

    @NonNull
    @Override
    protected DeviceSelectAdapter.DeviceSelectHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DeviceSelectHolder(inflater.inflate(R.layout.item_view_device_select_layout, parent, false));
    }


    public interface OnDeviceSelectListener {
        void onClick(RepairSelectDeviceEntity.SubDictBean item);
    }

    class DeviceSelectHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyDeviceGroup;

        public DeviceSelectHolder(@NonNull View itemView) {
            super(itemView);
            recyDeviceGroup = itemView.findViewById(R.id.recyDeviceGroup);
        }
    }
}
