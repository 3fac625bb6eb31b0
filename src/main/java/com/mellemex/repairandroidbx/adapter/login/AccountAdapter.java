/*
 * Lists plain account strings in a drop-down; setData replaces the list and refreshes, and each
 * row shows the string at its position.
 */
package com.mellemex.repairandroidbx.adapter.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this device, most recent first, in the login screen's drop-down.
 */
public class AccountAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so the drop-down can be shown before any data is set.
     */
    private List<String> data = new ArrayList<>();

    public AccountAdapter(Context context) {
        this.context = context;
    }

    public List<String> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself rather than a copy. A null list becomes an empty one, so the
     * drop-down shows no rows.
     */
    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_login_account, parent, false);
        }
        TextView accountText = (TextView) convertView.findViewById(R.id.tv_item_login_account_name);
        // The string is shown exactly as stored, in list order.
        accountText.setText(data.get(position));
        return convertView;
    }
}
