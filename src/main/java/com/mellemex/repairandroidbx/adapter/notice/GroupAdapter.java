/*
 * Presents Notice_Group entries with a letter header on the first group of each initial and a
 * check box for its selection. setItems replaces the list. getPositionForLetter serves both the
 * header test in getView and outside lookups by letter.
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
import com.mellemex.repairandroidbx.model.entity_notice.Notice_Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat groups to pick as notice receivers, sorted by initial; the check box shows select_ck.
 */
public class GroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Order matters: the header goes on the first match of each letter, so groups with the same
     * initial must sit next to each other to read as one section.
     */
    private List<Notice_Group> items = new ArrayList<>();

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public List<Notice_Group> getItems() {
        return items;
    }

    public void setItems(List<Notice_Group> items) {
        this.items = items == null ? new ArrayList<Notice_Group>() : items;
        notifyDataSetChanged();
    }

    /**
     * @return the first group whose initial starts with letter, -1 when there is none
     */
    public int getPositionForLetter(char letter) {
        // Scans from the top. The initial's first char is upper-cased but letter is not, so
        // callers pass an upper-case letter: 'B' finds a group with initial "b", while 'b' finds
        // nothing.
        for (int i = 0; i < items.size(); i++) {
            String initial = items.get(i).initial;
            if (initial != null && initial.length() > 0 && Character.toUpperCase(initial.charAt(0)) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        Notice_Group group = items.get(position);
        TextView letterText = (TextView) convertView.findViewById(R.id.tv_item_notice_select_user_letter);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_notice_select_user_name);
        TextView orgText = (TextView) convertView.findViewById(R.id.tv_item_notice_select_user_org);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_item_notice_select_user);
        String initial = group.initial;
        // Example: initials "A", "a" and "B" at rows 0 to 2 give headers on rows 0 and 2, because
        // row 1's letter 'A' first matches row 0. A null or empty initial never shows a header.
        if (initial != null && initial.length() > 0 && position == getPositionForLetter(Character.toUpperCase(initial.charAt(0)))) {
            letterText.setText(initial);
            letterText.setVisibility(View.VISIBLE);
        } else {
            letterText.setVisibility(View.GONE);
        }
        nameText.setText(group.emGroup.getGroupName());
        // Groups carry no organisation, so the shared row layout hides that line.
        orgText.setVisibility(View.GONE);
        // The check box only shows select_ck; no listener is set on it here.
        checkBox.setChecked(group.select_ck);
        return convertView;
    }
}
