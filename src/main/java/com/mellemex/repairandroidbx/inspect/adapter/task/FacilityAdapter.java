/*
 * Shows each point's name with a coloured state label in a recycled row. addItems only appends to
 * the single list and refreshes. getDataList hands out that list itself, so a caller can clear it
 * before appending the points of another project.
 */
package com.mellemex.repairandroidbx.inspect.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectTaskFacilityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of the shown project, each marked inspected (state "1") or not in this round.
 */
public class FacilityAdapter extends BaseAdapter {
    private Context context;
    private List<InspectTaskFacilityEntity> dataList = new ArrayList<>();

    public FacilityAdapter(Context context) {
        this.context = context;
    }

    public List<InspectTaskFacilityEntity> getDataList() {
        return dataList;
    }

    public void addItems(List<InspectTaskFacilityEntity> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        // Refreshes even when list is null, which just redraws the current rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_inspect_task_facility, parent, false);
        }
        InspectTaskFacilityEntity entity = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_inspect_task_facility_name)).setText(entity.getName());
        TextView stateText = (TextView) convertView.findViewById(R.id.tv_item_inspect_task_facility_state);
        // Comparing with "1" first sends a null state to the else branch, so null, "0" or any
        // other value shows 未巡检 in red.
        if ("1".equals(entity.getState())) {
            stateText.setText("已巡检");
            // Both branches set the text and the colour, so a recycled row never keeps the colour
            // of the other state.
            stateText.setTextColor(context.getResources().getColor(R.color.bxmine_green));
        } else {
            stateText.setText("未巡检");
            stateText.setTextColor(context.getResources().getColor(R.color.bxmine_red));
        }
        return convertView;
    }
}
