/*
 * Builds one row per check item, showing its name and standard followed by either a
 * normal/abnormal pair or a remark field, chosen by the content flag. The click handlers and the
 * text watcher write straight into the InspectStartTaskEntity objects of the list. So getItems
 * returns the answers exactly as the user leaves them. addAll appends to that list and clear
 * empties it, and both refresh.
 */
package com.mellemex.repairandroidbx.inspect.adapter.task;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectStartTaskEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The check items of a scanned point. An item with flag "0" is answered normal or abnormal, any
 * other item with a text; the answers are written into the items as they are given.
 */
public class TaskListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with callers through getItems; the answers live only in these objects, not in the
     * views.
     */
    private List<InspectStartTaskEntity> items = new ArrayList<>();

    public TaskListAdapter(Context context) {
        this.context = context;
    }

    public List<InspectStartTaskEntity> getItems() {
        return items;
    }

    public void addAll(List<InspectStartTaskEntity> list) {
        if (list != null) {
            items.addAll(list);
        }
        // Refreshes even when list is null.
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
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

    /**
     * A new row each time, so no text watcher is left on a row that shows another item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_start_inspect_task, parent, false);
        final InspectStartTaskEntity item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_item_start_inspect_name)).setText(item.getContentName());
        ((TextView) view.findViewById(R.id.tv_item_start_inspect_standard)).setText(item.getContentStandard());
        LinearLayout choiceLayout = (LinearLayout) view.findViewById(R.id.line_item_start_inspect_choice);
        EditText remarkEdit = (EditText) view.findViewById(R.id.edt_item_start_inspect_remark);
        // Only flag "0" gets the two buttons; a null flag or any other value gets the remark
        // field.
        if ("0".equals(item.getContentFlag())) {
            choiceLayout.setVisibility(View.VISIBLE);
            remarkEdit.setVisibility(View.GONE);
            final RadioButton normalButton = (RadioButton) view.findViewById(R.id.rb_item_start_inspect_normal);
            final RadioButton errorButton = (RadioButton) view.findViewById(R.id.rb_item_start_inspect_error);
            // Both buttons start from the item's flags, so an unanswered item shows neither button
            // checked.
            normalButton.setChecked(item.isNormalck());
            errorButton.setChecked(item.isErrorck());
            normalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's two flags are kept opposite, and the other button is unchecked by
                    // hand so the views match them. For example, tapping normal on an item marked
                    // abnormal leaves normalck true, errorck false and only the normal button
                    // checked.
                    item.setNormalck(true);
                    item.setErrorck(false);
                    errorButton.setChecked(false);
                }
            });
            errorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setErrorck(true);
                    item.setNormalck(false);
                    normalButton.setChecked(false);
                }
            });
        } else {
            choiceLayout.setVisibility(View.GONE);
            remarkEdit.setVisibility(View.VISIBLE);
            // The text is filled in before the watcher is added, so filling it does not write back
            // into the item.
            remarkEdit.setText(item.getRemark());
            remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is trimmed on each change, so typing "  leak " stores "leak" while
                    // the field itself still shows the spaces.
                    item.setRemark(s.toString().trim());
                }
            });
        }
        return view;
    }
}
