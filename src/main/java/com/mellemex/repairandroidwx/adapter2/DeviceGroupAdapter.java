/*
 * Shows device group entries with a name, an icon loaded through ImageLoader, and a divider whose
 * visibility follows the entry's unfold flag. Entries come from getItemData, and a tap on the row
 * container forwards the position and entry to onItemClickListener. The caller decides what a tap
 * does: the divider only changes after it updates isUnfold and the row is bound again.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class DeviceGroupAdapter extends PullRefreshListeners<DeviceGroupAdapter.DeviceGroupViewHolder, RepairSelectDeviceEntity.SubDictBean> {

    public DeviceGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DeviceGroupViewHolder viewHolder = (DeviceGroupViewHolder) holder;
        final RepairSelectDeviceEntity.SubDictBean entity = getItemData(position);


        // A null name is shown as empty text.
        viewHolder.tvName.setText(entity.getName() != null ? entity.getName() : "");
        // A null icon is replaced by a fixed literal URL, so ImageLoader always receives a
        // non-null string.
        ImageLoader.showImage(mContext, entity.getIcon() != null ? entity.getIcon() : "https://www.sss.jpn", viewHolder.imgHeader);

        // The divider is shown only for unfolded entries, and is set on every bind so recycled
        // rows reflect the current flag.
        viewHolder.viewFgx.setVisibility(entity.isUnfold() ? View.VISIBLE : View.GONE);

        // The whole container is the tap target, and the listener captures this bind's position
        // and entry.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.Onclick(position, entity);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_device_group_layout, parent, false);
        return new DeviceGroupViewHolder(inflate);
    }

    class DeviceGroupViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView imgHeader;//标签图标
        private View viewFgx;
        private LinearLayout container;

        public DeviceGroupViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgHeader = itemView.findViewById(R.id.imgHeader);
            viewFgx = itemView.findViewById(R.id.viewFgx);
            container = itemView.findViewById(R.id.container);
        }
    }
}
