/*
 * Shows station records, one grid cell each, with the name text marked selected when the record's
 * click flag is set. The chosen state is read from each record on every getView, so changing the
 * flags and refreshing redraws the highlight.
 */
package com.mellemex.repairandroidbx.adapter.adapter_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_account.StationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * All stations in the account page's station picker; the chosen one (click) is highlighted.
 */
public class StationGridAdapter extends BaseAdapter {
    private Context context;
    private List<StationEntity> data = new ArrayList<>();

    public StationGridAdapter(Context context) {
        this.context = context;
    }

    public List<StationEntity> getData() {
        return data;
    }

    public void setData(List<StationEntity> data) {
        // Keeps the caller's list itself; null gives an empty grid.
        this.data = data == null ? new ArrayList<StationEntity>() : data;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_station_grid, parent, false);
        }
        StationEntity item = data.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_account_station_grid_name);
        nameText.setText(item.getStationName());
        // setSelected is called on every bind with true or false, so a recycled cell never keeps
        // another station's highlight.
        nameText.setSelected(item.isClick());
        return convertView;
    }
}
