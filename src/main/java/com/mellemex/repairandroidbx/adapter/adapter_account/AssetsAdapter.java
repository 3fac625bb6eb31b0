/*
 * Supplies an AdapterView with asset rows, each showing a colour swatch, a name and a sum. The
 * owner replaces the rows through setData, and convertView is reused when the list hands one back.
 */
package com.mellemex.repairandroidbx.adapter.adapter_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_account.AssetsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The package balances of the account page, each with its colour in the pie chart.
 */
public class AssetsAdapter extends BaseAdapter {
    private Context context;
    private List<AssetsEntity> data = new ArrayList<>();

    public AssetsAdapter(Context context) {
        this.context = context;
    }

    public List<AssetsEntity> getData() {
        return data;
    }

    public void setData(List<AssetsEntity> data) {
        // Holds the caller's list itself, not a copy; null becomes an empty list, so getCount is
        // 0.
        this.data = data == null ? new ArrayList<AssetsEntity>() : data;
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given. All three views are set on every
        // call, so a reused row shows the current record.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_assets, parent, false);
        }
        AssetsEntity item = data.get(position);
        // getViewcolor goes straight to setBackgroundColor, so it must be a packed ARGB colour
        // int, not a resource id.
        convertView.findViewById(R.id.view_item_account_assets_color).setBackgroundColor(item.getViewcolor());
        ((TextView) convertView.findViewById(R.id.tv_item_account_assets_name)).setText(item.getAssetsName());
        ((TextView) convertView.findViewById(R.id.tv_item_account_assets_sum)).setText(item.getAssetsSum());
        return convertView;
    }
}
