/*
 * Shows device entries as a list of tappable names. onBindViewHolder takes the entry from
 * getItemData and writes its name, using empty text when the name is null. It forwards taps on the
 * name, with the position and entry, to onItemClickListener when one is registered.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class DeviceSelectAdapter extends PullRefreshListeners<DeviceSelectAdapter.DeviceSelectViewHolder, RepairSelectDeviceEntity.SubDictBean> {

    public DeviceSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DeviceSelectViewHolder viewHolder = (DeviceSelectViewHolder) holder;
        final RepairSelectDeviceEntity.SubDictBean entity = getItemData(position);
        viewHolder.tvName.setText(entity.getName() != null ? entity.getName() : "");

        // The tap target is the name text view itself rather than the row root, and the listener
        // is replaced on each bind.
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, taps are ignored.
                if (onItemClickListener != null)
                    onItemClickListener.Onclick(position, entity);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_device_select_layout, parent, false);
        return new DeviceSelectViewHolder(inflate);
    }

    /**
     * Holds only the name text view of the device row.
     */
    class DeviceSelectViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public DeviceSelectViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

}
