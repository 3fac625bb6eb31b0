/*
 * Shows device groups as collapsible rows, each holding a grid of its sub-devices. Each
 * SubDictBean carries its own unfold flag. setView reads the flag to show or hide the grid and to
 * pick the icon. A tap on the header row flips the flag, and setItemShowck sets it for all groups
 * at once. Each change is followed by notifyDataSetChanged so the rows redraw. Taps on a grid cell
 * are passed, with that cell's bean, to the listener set through setOnChidrenCkickListener.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.allevel.fyviewlibrary.view.GridScrollview;

public class RepairDeviceGroupAdapter extends BaseListAdapter<RepairSelectDeviceEntity.SubDictBean> {
    /**
     * This may stay null, and grid taps are then ignored.
     */
    private OnChildClickListener onChidrenCkickListener;

    public RepairDeviceGroupAdapter(Context context) {
        super(context);
    }


    /**
     * Expands (true) or collapses (false) every group. The flag is written into the data, so the
     * state survives scrolling and later redraws.
     */
    public void setItemShowck(boolean isShow) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setUnfold(isShow);
        }
        notifyDataSetChanged();
    }

    public void setOnChidrenCkickListener(OnChildClickListener onChidrenCkickListener) {
        this.onChidrenCkickListener = onChidrenCkickListener;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        GroupDeviceViewHolder deviceViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_repair_device_group, null);
            deviceViewHolder = new GroupDeviceViewHolder(convertView);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (GroupDeviceViewHolder) convertView.getTag();
        }
        final RepairSelectDeviceEntity.SubDictBean subDictBean = (RepairSelectDeviceEntity.SubDictBean) getItem(position);
        deviceViewHolder.tv_name.setText(subDictBean.getName());
        // A new child adapter is made on every bind, even for a recycled row, so the grid shows
        // this group's children and not those of the group bound before.
        final RepairDeviceChildAdapter adapter = new RepairDeviceChildAdapter(context);
        deviceViewHolder.gridView.setAdapter(adapter);
        deviceViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onChidrenCkickListener != null) {
                    onChidrenCkickListener.OnClickListener((RepairSelectDeviceEntity.SubDictBean) adapter.getItem(position));
                }
            }
        });
        // The group's children are loaded into the new child adapter after it has been attached to
        // the grid.
        adapter.addDataBottom(subDictBean.getSubDict());
        // The close icon is shown while the group is expanded, and the open icon while it is
        // collapsed.
        if (subDictBean.isUnfold()) {
            deviceViewHolder.gridView.setVisibility(View.VISIBLE);
            deviceViewHolder.img_icon.setImageResource(R.mipmap.repair_select_device_close_icon);
        } else {
            deviceViewHolder.img_icon.setImageResource(R.mipmap.repair_select_device_open_icon);
            deviceViewHolder.gridView.setVisibility(View.GONE);
        }
        deviceViewHolder.line_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bean's flag is flipped. Redrawing the whole list lets setView apply the
                // new visibility and icon, so the views are not changed directly here.
                subDictBean.setUnfold(!subDictBean.isUnfold());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    /**
     * Holds the header text, the child grid, the clickable header layout and its icon, looked up
     * once per inflated row.
     */
    private class GroupDeviceViewHolder {
        private TextView tv_name;
        private GridScrollview gridView;
        private LinearLayout line_layout;
        private ImageView img_icon;


        public GroupDeviceViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_itemrepair_device_group_name);
            gridView = (GridScrollview) convertView.findViewById(R.id.gri_item_repair_device_group_list);
            line_layout = (LinearLayout) convertView.findViewById(R.id.line_item_repair_device_group_layout);
            img_icon = (ImageView) convertView.findViewById(R.id.img_itemrepair_device_group_icon);
        }
    }

    public interface OnChildClickListener {
        public void OnClickListener(RepairSelectDeviceEntity.SubDictBean subDictBean);
    }
}
