/*
 * Binds each notice's inspector, date and advice list text into a recycled row. The row's check
 * box follows showck for its visibility and selected for its tick. setData replaces the list and
 * refreshes, addData appends a further batch to the same list, and getData gives callers the live
 * list to flip the flags on.
 */
package com.mellemex.repairandroidbx.inspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.model.inspect_error.InspectErrorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the abnormal-inspection notices: inspector, date and the abnormal items. In edit mode
 * (showck) a row shows its selection box, checked while the row is selected.
 */
public class InspectErrorAdapter extends BaseAdapter {
    private Context context;
    private List<InspectErrorEntity> data = new ArrayList<>();

    public InspectErrorAdapter(Context context) {
        this.context = context;
    }

    public List<InspectErrorEntity> getData() {
        return data;
    }

    public void setData(List<InspectErrorEntity> data) {
        // Null becomes an empty list; otherwise the caller's list object itself is kept, and
        // addData later appends to it.
        this.data = data == null ? new ArrayList<InspectErrorEntity>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<InspectErrorEntity> list) {
        if (list != null) {
            // Unlike setData, this does not call notifyDataSetChanged, so the new rows appear once
            // the adapter is next refreshed.
            data.addAll(list);
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_inspect_error_list, parent, false);
        }
        InspectErrorEntity entity = data.get(position);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_item_inspect_error);
        ((TextView) convertView.findViewById(R.id.tv_item_inspect_error_man)).setText(entity.getRoundCheckMan());
        ((TextView) convertView.findViewById(R.id.tv_item_inspect_error_date)).setText(entity.getRoundCheckDate());
        ((TextView) convertView.findViewById(R.id.tv_item_inspect_error_content)).setText(entity.getRoundCheckAdvicelist());
        checkBox.setVisibility(entity.isShowck() ? View.VISIBLE : View.GONE);
        // Set on every bind, whether the box is hidden or not, so a recycled row does not keep the
        // tick of the entry it showed before.
        checkBox.setChecked(entity.isSelected());
        return convertView;
    }
}
