/*
 * Displays a detail section as rows, each with a key text and a value text for one content entry.
 * setData replaces the list, treating null as empty, and getData returns that same live list.
 */
package com.mellemex.repairandroidbx.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderMessageContentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Key and value rows of an order detail section.
 */
public class TextListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderMessageContentEntity> data = new ArrayList<>();

    public TextListAdapter(Context context) {
        this.context = context;
    }

    public List<OrderMessageContentEntity> getData() {
        return data;
    }

    public void setData(List<OrderMessageContentEntity> data) {
        // The caller's list is kept, not copied, so edits made through either reference appear
        // after the next notifyDataSetChanged.
        this.data = data == null ? new ArrayList<OrderMessageContentEntity>() : data;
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
            // A row is inflated only when none is recycled. Both texts are set on every call, so a
            // reused row shows the current entry.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_message_text, parent, false);
        }
        OrderMessageContentEntity content = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_text_key)).setText(content.getContentKey());
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_text_value)).setText(content.getContentValue());
        return convertView;
    }
}
