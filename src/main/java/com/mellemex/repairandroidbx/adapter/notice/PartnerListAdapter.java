/*
 * Binds partner entities into the shared select-user row: a letter header, name, organisation and
 * a check box. getPositionForLetter both finds a letter's first row for outside lookups and
 * decides in getView whether a row starts its letter section.
 */
package com.mellemex.repairandroidbx.adapter.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Partners to pick as notice receivers, sorted by initial: the first partner of each initial
 * carries the letter, the check box shows isClick_ck.
 */
public class PartnerListAdapter extends BaseAdapter {
    private Context context;
    private List<PartnerEntity> data = new ArrayList<>();

    public PartnerListAdapter(Context context) {
        this.context = context;
    }

    public List<PartnerEntity> getData() {
        return data;
    }

    public void setData(List<PartnerEntity> data) {
        // Keeps the caller's list; a null list shows no rows.
        this.data = data == null ? new ArrayList<PartnerEntity>() : data;
        notifyDataSetChanged();
    }

    /**
     * @return the first row whose initial starts with letter, -1 when there is none
     */
    public int getPositionForLetter(char letter) {
        // Only the first char of the initial counts, upper-cased, so 'C' matches both "c" and
        // "cx"; a lower-case letter never matches.
        for (int i = 0; i < data.size(); i++) {
            String initial = data.get(i).getInitial();
            if (initial != null && initial.length() > 0 && Character.toUpperCase(initial.charAt(0)) == letter) {
                return i;
            }
        }
        return -1;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_select_user, parent, false);
        }
        PartnerEntity partner = data.get(position);
        TextView letterText = (TextView) convertView.findViewById(R.id.tv_item_notice_select_user_letter);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_notice_select_user_name);
        TextView orgText = (TextView) convertView.findViewById(R.id.tv_item_notice_select_user_org);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_item_notice_select_user);
        String initial = partner.getInitial();
        // An empty or null initial looks up '#'. That lookup can never return the row's own
        // position, because the row it finds has a non-empty initial, so such rows never show a
        // header.
        if (position == getPositionForLetter(initial == null || initial.length() == 0 ? '#' : Character.toUpperCase(initial.charAt(0)))) {
            // The full initial is shown as stored, not upper-cased.
            letterText.setText(initial);
            letterText.setVisibility(View.VISIBLE);
        } else {
            letterText.setVisibility(View.GONE);
        }
        nameText.setText(partner.getUserName());
        orgText.setText(partner.getOrgName());
        // No listener is set, so the box only mirrors isClick_ck as it was when the row was bound.
        checkBox.setChecked(partner.isClick_ck());
        // A partner that may not be picked keeps a disabled box.
        checkBox.setEnabled(!partner.isClick_ck_no());
        return convertView;
    }
}
