/*
 * Lists balance records in an AdapterView, one item_account_balance row each with the assets name
 * and the balance. setData replaces the rows, and getItem returns the record at a position as an
 * Object.
 */
package com.mellemex.repairandroidbx.adapter.adapter_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_account.BalanceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The balances of the account page by kind; a row opens its income and expense detail.
 */
public class BalanceAdapter extends BaseAdapter {
    private Context context;
    private List<BalanceEntity> data = new ArrayList<>();

    public BalanceAdapter(Context context) {
        this.context = context;
    }

    public List<BalanceEntity> getData() {
        return data;
    }

    public void setData(List<BalanceEntity> data) {
        // Holds the caller's list, not a copy. null becomes an empty list, so getCount is 0.
        this.data = data == null ? new ArrayList<BalanceEntity>() : data;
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given. Both texts are set on every
            // call, so a reused row shows the current record.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_balance, parent, false);
        }
        BalanceEntity item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_account_balance_name)).setText(item.getAssetsName());
        ((TextView) convertView.findViewById(R.id.tv_item_account_balance_sum)).setText(item.getBalance());
        return convertView;
    }
}
