/*
 * Shows bind and unbind records in an AdapterView, one item_bind_record row each with the
 * enterprise name, a result text and the time. Rows are only ever appended through addData;
 * getData returns the live list, which is the only way to change rows other than appending.
 */
package com.mellemex.repairandroidbx.adapter.bind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.Bind_unbind_record_entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bind or unbind records: enterprise, result and time.
 */
public class BindRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty and is never replaced, so getData always returns the same list object.
     */
    private List<Bind_unbind_record_entity.DataBean.BindUnbindListBean> data = new ArrayList<>();

    public BindRecordAdapter(Context context) {
        this.context = context;
    }

    public List<Bind_unbind_record_entity.DataBean.BindUnbindListBean> getData() {
        return data;
    }

    public void addData(List<Bind_unbind_record_entity.DataBean.BindUnbindListBean> list) {
        // A null list adds nothing but still triggers a refresh.
        if (list != null) {
            data.addAll(list);
        }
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
        // The id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bind_record, parent, false);
        }
        // Status "0" reads as bound successfully; every other value, null included, reads as
        // unbound successfully.
        Bind_unbind_record_entity.DataBean.BindUnbindListBean item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_bind_record_name)).setText(item.getOrgName());
        ((TextView) convertView.findViewById(R.id.tv_item_bind_record_state)).setText("0".equals(item.getBindUnbindStatus()) ? "绑定成功" : "解绑成功");
        ((TextView) convertView.findViewById(R.id.tv_item_bind_record_time)).setText(item.getBindUnbindTime());
        return convertView;
    }
}
