/*
 * Lists the order search conditions for the popup, one title per text row. setData replaces the
 * list, treating null as empty, and getView fills each row from its condition.
 */
package com.mellemex.repairandroidbx.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderDataFilterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search conditions of the order search popup, one title per row.
 */
public class FilterAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDataFilterEntity> data = new ArrayList<>();

    public FilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, so a caller can fetch the condition behind a tapped position with
     * getData().get(position).
     */
    public List<OrderDataFilterEntity> getData() {
        return data;
    }

    public void setData(List<OrderDataFilterEntity> data) {
        // Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
        // Null becomes an empty list, giving a count of 0.
        this.data = data == null ? new ArrayList<OrderDataFilterEntity>() : data;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_order_condition, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_search_order_condition)).setText(data.get(position).getTitle());
        return convertView;
    }
}
