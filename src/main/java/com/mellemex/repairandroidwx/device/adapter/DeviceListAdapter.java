/*
 * Binds device rows showing name, brand, model and status. Rows alternate background colours, and
 * the status text picks its colour. A tap on the row forwards the position and device to the base
 * class's click listener.
 */
package com.mellemex.repairandroidwx.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.device.DeviceSomeClassListEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class DeviceListAdapter extends PullRefreshListeners<DeviceListAdapter.DeviceListViewHolder, DeviceSomeClassListEntity.DataBean.ListBean> {


    public DeviceListAdapter(Context c) {
        super(c);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceListViewHolder(mInflater.inflate(R.layout.item_see_some_device_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DeviceListViewHolder positionViewHolder = (DeviceListViewHolder) holder;
        final DeviceSomeClassListEntity.DataBean.ListBean entity = getItemData(position);

        // Each null field shows as empty text, so a recycled row never keeps an older device's
        // value.
        positionViewHolder.tvName.setText(entity.getDeviceName() != null ? entity.getDeviceName() : "");
        positionViewHolder.tvBrand.setText(entity.getBrandName() != null ? entity.getBrandName() : "");
        positionViewHolder.tvType.setText(entity.getDeviceModel() != null ? entity.getDeviceModel() : "");
        positionViewHolder.tvStatus.setText(entity.getDeviceStatus() != null ? entity.getDeviceStatus() : "");
        // The colour is chosen from the text just set. Only a status exactly equal to "运行中" gets
        // device_status1; any other status, including an empty one, gets device_status2.
        positionViewHolder.tvStatus.setTextColor(mContext.getResources().getColor("运行中".equals(positionViewHolder.tvStatus.getText().toString()) ?
                R.color.device_status1 : R.color.device_status2));

        // Zebra striping by adapter position: even rows are white and odd rows use
        // activity_backgroud. For example, positions 0 and 2 are white and position 1 is not.
        positionViewHolder.line.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0
                ? R.color.white : R.color.activity_backgroud));

        // The listener captures this bind's position and entity, so the click reports the device
        // shown at bind time.
        positionViewHolder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    /**
     * Caches the row views; tvSee and lineSee are looked up but not bound here.
     */
    class DeviceListViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvBrand;
        private TextView tvType;
        private TextView tvStatus;
        private TextView tvSee;
        private LinearLayout line;
        private LinearLayout lineSee;

        public DeviceListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvBrand = itemView.findViewById(R.id.tvBrand);
            tvType = itemView.findViewById(R.id.tvType);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvSee = itemView.findViewById(R.id.tvSee);
            line = itemView.findViewById(R.id.line);
            lineSee = itemView.findViewById(R.id.lineSee);
        }
    }
}
