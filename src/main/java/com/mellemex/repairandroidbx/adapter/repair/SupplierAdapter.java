/*
 * Feeds provider names to a list or grid view and marks each cell selected from the provider's
 * isselect flag. setItems replaces the whole list and refreshes it. getItems hands out the live
 * list, so a caller that flips isselect on its entries must refresh the view to show the change.
 */
package com.mellemex.repairandroidbx.adapter.repair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_repairs.DeviceProviderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Providers to pick on the repair order form, one cell each; the picked one (isselect) is
 * marked.
 */
public class SupplierAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceProviderEntity.DataBean.ProviderListBean> items = new ArrayList<>();

    public SupplierAdapter(Context context) {
        this.context = context;
    }

    public List<DeviceProviderEntity.DataBean.ProviderListBean> getItems() {
        return items;
    }

    public void setItems(List<DeviceProviderEntity.DataBean.ProviderListBean> items) {
        // Null becomes an empty list, so getCount and getView never meet a null; a non-null list
        // is kept as given, not copied.
        this.items = items == null ? new ArrayList<DeviceProviderEntity.DataBean.ProviderListBean>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_order_supplier, parent, false);
        }
        DeviceProviderEntity.DataBean.ProviderListBean provider = items.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_add_order_supplier);
        nameText.setText(provider.getProviderName());
        // This is set in both cases because a recycled cell may still carry the selected state of
        // the provider it showed before.
        nameText.setSelected(provider.isIsselect());
        return convertView;
    }
}
