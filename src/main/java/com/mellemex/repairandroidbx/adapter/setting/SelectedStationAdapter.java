/*
 * Lists the chosen stations by name, each with a delete control. A delete removes the entry from
 * the shared list and refreshes the rows. Once setActivity has been called, it also writes the
 * shortened list into that activity's own intent before setting the result.
 */
package com.mellemex.repairandroidbx.adapter.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_approval.StationApprovalEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stations chosen for an approval amount. Removing one hands the remaining list back to the
 * approval screen as the activity's result (102, extra "data").
 */
public class SelectedStationAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    /**
     * The delete handler edits this same list object and getData returns it, so both see removals
     * at once.
     */
    private List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> data = new ArrayList<>();

    public SelectedStationAdapter(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> getData() {
        return data;
    }

    public void setData(List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> data) {
        this.data = data == null ? new ArrayList<StationApprovalEntity.DataBean.StationApprovalAmountListBean>() : data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_station, parent, false);
        }
        StationApprovalEntity.DataBean.StationApprovalAmountListBean item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_selected_station_name)).setText(item.getStationName());
        // A new listener is set on every bind and replaces the one from the row's earlier entry,
        // so the captured position is always that of the entry now shown.
        convertView.findViewById(R.id.tv_item_selected_station_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.remove(position);
                notifyDataSetChanged();
                // Without an activity, a removal only changes the list and the rows, and nothing
                // is reported back.
                if (activity != null) {
                    Bundle bundle = new Bundle();
                    // The cast needs the list to be Serializable, which the ArrayList made for
                    // null input is. The whole remaining list goes into the bundle, and it may be
                    // empty after the last delete.
                    bundle.putSerializable("data", (Serializable) data);
                    activity.getIntent().putExtras(bundle);
                    activity.setResult(102, activity.getIntent());
                }
            }
        });
        return convertView;
    }
}
