/*
 * Shows each station's name and approval amount with a tick image taken from its select flag, one
 * row per entry of a list that setData replaces. Rows are recycled, but every view in a row is
 * rewritten on each bind, so no value from an earlier entry stays behind. getData returns the live
 * list the flags are read from.
 */
package com.mellemex.repairandroidbx.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_approval.StationApprovalEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stations with their approval amount on the approval screen; a tick shows the selected ones.
 */
public class ApprovalStationAdapter extends BaseAdapter {
    private Context context;
    private List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> data = new ArrayList<>();

    public ApprovalStationAdapter(Context context) {
        this.context = context;
    }

    public List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> getData() {
        return data;
    }

    public void setData(List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> data) {
        // A null list is stored as an empty one, so the count is 0 instead of failing; any other
        // list is used as given.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_station, parent, false);
        }
        // Each of the three views below is set on every call; the tick image chooses between the
        // true and false resource according to isSelect.
        StationApprovalEntity.DataBean.StationApprovalAmountListBean item = data.get(position);
        ((ImageView) convertView.findViewById(R.id.img_item_approval_station_select)).setImageResource(item.isSelect() ? R.mipmap.check_group_true : R.mipmap.check_group_false);
        ((TextView) convertView.findViewById(R.id.tv_item_approval_station_name)).setText(item.getStationName());
        ((TextView) convertView.findViewById(R.id.tv_item_approval_station_amount)).setText(item.getApprovalAmount());
        return convertView;
    }
}
