/*
 * Shows lower-level organisation beans, each with a name and a check box that writes straight back
 * to the bean's select flag. setData and setAllSelected change the data without refreshing, so the
 * caller must call notifyDataSetChanged to see the result.
 */
package com.mellemex.repairandroidbx.adapter.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_easeui.BxOrgInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The lower-level organisations of the older receiver picker, each with its own check box.
 */
public class OrgListAdapter extends BaseAdapter {
    private Context context;
    private List<BxOrgInfoEntity.DataBean.LowerLevelListBean> data = new ArrayList<>();

    public OrgListAdapter(Context context) {
        this.context = context;
    }

    public List<BxOrgInfoEntity.DataBean.LowerLevelListBean> getData() {
        return data;
    }

    /**
     * Holds the caller's list itself, so selections land on the caller's beans.
     */
    public void setData(List<BxOrgInfoEntity.DataBean.LowerLevelListBean> data) {
        // Null becomes an empty list; no refresh happens here.
        this.data = data == null ? new ArrayList<BxOrgInfoEntity.DataBean.LowerLevelListBean>() : data;
    }

    /**
     * Works on the list passed in, which need not be data, and does not refresh. When that list is
     * data, a following notifyDataSetChanged shows every box in the new state.
     */
    public void setAllSelected(List<BxOrgInfoEntity.DataBean.LowerLevelListBean> list, boolean selected) {
        for (BxOrgInfoEntity.DataBean.LowerLevelListBean bean : list) {
            bean.setSelect(selected);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_select_org, parent, false);
        }
        final BxOrgInfoEntity.DataBean.LowerLevelListBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_notice_select_org_name)).setText(bean.getLowerLevelOrgName());
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_item_notice_select_org);
        // The listener is cleared first, so binding a recycled row does not change another bean.
        checkBox.setOnCheckedChangeListener(null);
        // Reflects the bean while the listener is detached, so only a user tap reaches
        // bean.setSelect.
        checkBox.setChecked(bean.isSelect());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the choice to the bean at once, so getData holds the current selections
                // with no extra step.
                bean.setSelect(isChecked);
            }
        });
        return convertView;
    }
}
