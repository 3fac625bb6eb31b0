/*
 * Feeds account detail records to an AdapterView. It reuses convertView when one is given and
 * inflates item_account_detail otherwise. The owner replaces the rows through setData; getItem
 * returns the record and getItemId returns its position.
 */
package com.mellemex.repairandroidbx.adapter.adapter_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_account.AccountDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Income and expense rows of an account: station, action, time and the sum, signed by dealFlag ("0" income).
 */
public class AccountDetailAdapter extends BaseAdapter {
    private Context context;
    private List<AccountDetailEntity> data = new ArrayList<>();

    public AccountDetailAdapter(Context context) {
        this.context = context;
    }

    public List<AccountDetailEntity> getData() {
        return data;
    }

    public void setData(List<AccountDetailEntity> data) {
        // Keeps the caller's list, not a copy. null becomes an empty list, so getCount returns 0.
        this.data = data == null ? new ArrayList<AccountDetailEntity>() : data;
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
        // The id is just the position, so ids do not stay the same for a record when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled view gets all four texts set again
        // below, so no old values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_detail, parent, false);
        }
        // Example for the sum: dealFlag "0" with a dealSum of 12.50 shows +12.50; any other flag,
        // null included, shows -12.50.
        AccountDetailEntity item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_account_detail_station)).setText(item.getStationName());
        ((TextView) convertView.findViewById(R.id.tv_item_account_detail_action)).setText(item.getDealAction());
        ((TextView) convertView.findViewById(R.id.tv_item_account_detail_time)).setText(item.getCreateTime());
        ((TextView) convertView.findViewById(R.id.tv_item_account_detail_sum)).setText(("0".equals(item.getDealFlag()) ? "+" : "-") + item.getDealSum());
        return convertView;
    }
}
