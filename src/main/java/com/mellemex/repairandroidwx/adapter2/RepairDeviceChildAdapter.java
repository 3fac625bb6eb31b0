/*
 * Fills a grid of sub-devices; each cell shows a name and an icon loaded from the entity's icon
 * value. RepairDeviceGroupAdapter creates one of these for each group row and loads that group's
 * sub-dictionary into the inherited data list. Taps on cells are handled by the grid listener set
 * there, not here.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.szy.lib.network.Glide.ImageLoader;

public class RepairDeviceChildAdapter extends BaseListAdapter<RepairSelectDeviceEntity.SubDictBean> {
    public RepairDeviceChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ChildDeviceViewHolder deviceViewHolder;
        // Cells are recycled through the holder stored in the tag. The name and image are set
        // again on every call, so a reused cell shows only its current item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_repair_device_chidren_item_layout, null);
            deviceViewHolder = new ChildDeviceViewHolder(convertView);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (ChildDeviceViewHolder) convertView.getTag();
        }
        RepairSelectDeviceEntity.SubDictBean subDictBean = (RepairSelectDeviceEntity.SubDictBean) getItem(position);
        deviceViewHolder.tv_name.setText(subDictBean.getName());
        ImageLoader.showImage(context, subDictBean.getIcon(), deviceViewHolder.img_cion, R.mipmap.icon_home_btn);
        return convertView;
    }


    /**
     * Looks up the cell's name and icon views once per inflated cell.
     */
    private class ChildDeviceViewHolder {
        private TextView tv_name;
        private ImageView img_cion;

        public ChildDeviceViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_item_repair_device_childrent_item_layout_name);
            img_cion = (ImageView) convertView.findViewById(R.id.img_item_repair_device_childrent_item_layout_icon);
        }
    }
}
