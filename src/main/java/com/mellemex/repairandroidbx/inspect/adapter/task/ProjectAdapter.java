/*
 * Lists project names in recycled rows. The project with state "1" gets the selected state on its
 * name and a white background, and every other row gets the page background. addItems appends to
 * the single list and refreshes, and getItems returns that list so a caller can change states and
 * refresh.
 */
package com.mellemex.repairandroidbx.inspect.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectTaskProjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The inspection projects of the task list; the one whose points are shown has state "1".
 */
public class ProjectAdapter extends BaseAdapter {
    private Context context;
    private List<InspectTaskProjectEntity> items = new ArrayList<>();

    public ProjectAdapter(Context context) {
        this.context = context;
    }

    public List<InspectTaskProjectEntity> getItems() {
        return items;
    }

    public void addItems(List<InspectTaskProjectEntity> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_inspect_task_project, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_inspect_task_project_name);
        nameText.setText(items.get(position).getName());
        // A null state or any value other than "1" counts as not selected.
        boolean selected = "1".equals(items.get(position).getState());
        nameText.setSelected(selected);
        // Set in both cases, so a recycled row drops the white background of a project that was
        // selected before.
        convertView.setBackgroundResource(selected ? R.color.white : R.color.bxmine_page_bg);
        return convertView;
    }
}
