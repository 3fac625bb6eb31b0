/*
 * Lists the providers for an urgent repair, each row showing the provider name and service phone.
 * setData swaps the list, treating null as empty. A tap on a row's button passes that row's
 * provider bean to ProviderClickListener, which decides what to do with it.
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
 * Providers of an urgent repair: name and service phone; the call button goes to the listener.
 */
public class ProviderAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceProviderEntity.DataBean.ProviderListBean> data = new ArrayList<>();
    /**
     * Optional: while it is null, button taps do nothing. It is read at tap time, so setting it
     * after setData works.
     */
    private ProviderClickListener providerClickListener;

    public interface ProviderClickListener {
        void onProviderClick(DeviceProviderEntity.DataBean.ProviderListBean bean);
    }

    public ProviderAdapter(Context context) {
        this.context = context;
    }

    public void setProviderClickListener(ProviderClickListener listener) {
        this.providerClickListener = listener;
    }

    public List<DeviceProviderEntity.DataBean.ProviderListBean> getData() {
        return data;
    }

    public void setData(List<DeviceProviderEntity.DataBean.ProviderListBean> data) {
        // Keeps the caller's list as given, and getData returns it. Null becomes an empty list, so
        // there are no rows.
        this.data = data == null ? new ArrayList<DeviceProviderEntity.DataBean.ProviderListBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_supplier_message, parent, false);
        }
        // Final so the click listener created below refers to this row's provider. The phone text
        // shows the service phone after the 电话： label.
        final DeviceProviderEntity.DataBean.ProviderListBean provider = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_repair_supplier_messsage_name)).setText(provider.getProviderName());
        ((TextView) convertView.findViewById(R.id.tv_item_repair_supplier_messsage_photo)).setText("电话：" + provider.getServicePhone());
        // The listener is replaced on every bind, so a recycled row's button reports the provider
        // now shown, not the one the row was first made for.
        convertView.findViewById(R.id.img_item_repair_supplier_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (providerClickListener != null) {
                    providerClickListener.onProviderClick(provider);
                }
            }
        });
        return convertView;
    }
}
