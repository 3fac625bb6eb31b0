/*
 * Feeds position records to an AdapterView, one item_select_position row each showing the position
 * name. setData replaces the rows.
 */
package com.mellemex.repairandroidbx.adapter.bind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The positions in the position picker popup (its last row is "取消").
 */
public class PositionAdapter extends BaseAdapter {
    private Context context;
    private List<PositionEntity.DataBean.PositionListBean> data = new ArrayList<>();

    public PositionAdapter(Context context) {
        this.context = context;
    }

    public List<PositionEntity.DataBean.PositionListBean> getData() {
        return data;
    }

    public void setData(List<PositionEntity.DataBean.PositionListBean> data) {
        // Keeps the caller's list itself, not a copy; null becomes an empty list, so getCount is
        // 0.
        this.data = data == null ? new ArrayList<PositionEntity.DataBean.PositionListBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record as an Object, so callers need to cast it back to PositionListBean.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is recycled; the name is set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_position, parent, false);
        }
        PositionEntity.DataBean.PositionListBean item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_select_position_name)).setText(item.getPositionName());
        return convertView;
    }
}
