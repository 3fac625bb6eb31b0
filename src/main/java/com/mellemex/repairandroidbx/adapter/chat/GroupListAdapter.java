/*
 * Lists EMGroup objects from the Hyphenate chat SDK in an AdapterView, showing each group's name.
 * The adapter owns its list: setItems and addData copy the given groups into it. getData and
 * getItems both return that same internal list.
 */
package com.mellemex.repairandroidbx.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.mellemex.repairandroidbx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats the user has joined: group icon and name.
 */
public class GroupListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Final and owned here; it is only cleared and refilled, never replaced, so a reference
     * obtained from getData stays current.
     */
    private final List<EMGroup> groups = new ArrayList<>();

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    public List<EMGroup> getData() {
        return groups;
    }

    public List<EMGroup> getItems() {
        return groups;
    }

    public void addData(List<EMGroup> list) {
        if (list != null) {
            groups.addAll(list);
        }
        // A null list adds nothing but still triggers a refresh.
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with a copy of list; null empties them.
     */
    public void setItems(List<EMGroup> list) {
        // This guard covers the case where the list from getItems is passed back in: clearing it
        // first would empty the source and lose every group. In that case only the refresh runs.
        if (list != groups) {
            groups.clear();
            if (list != null) {
                groups.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public EMGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only the name is set for each row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_group_list_name)).setText(groups.get(position).getGroupName());
        return convertView;
    }
}
