/*
 * Keeps two lists. items holds every node given by the caller; shownItems holds the nodes whose
 * isVisible() is true and is rebuilt by the overridden notifyDataSetChanged. Every row position,
 * from getCount and getView to the list's item click, indexes shownItems. A row tap toggles a
 * branch's expand flag and a check tap toggles that node's selectck; both then refresh, so
 * shownItems and the icons follow.
 */
package com.mellemex.repairandroidbx.adapter.notice;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.OrgEntity;
import com.mellemex.repairandroidbx.mylibrary.view.tree.OrgListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation tree of the notice receiver picker. items holds every node in tree order (as
 * OrgItemConverter returns them); only the nodes whose ancestors are all expanded are shown. A tap
 * on a row opens or closes its branch, a tap on the check mark selects the organisation and tells
 * the handler (message 100).
 */
public class OrgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Every element must be an OrgEntity, since getView and getSelectedItems cast to it.
     */
    private List<OrgListItem> items;
    /**
     * Derived from items; only notifyDataSetChanged fills it.
     */
    private List<OrgListItem> shownItems = new ArrayList<>();
    private Handler handler;

    public OrgAdapter(Context context, ListView listView, List<OrgListItem> items) {
        this.context = context;
        this.items = items;
        // Fills shownItems before the list first asks for getCount.
        notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to shownItems, the rows on screen, not to items.
                OrgListItem item = shownItems.get(position);
                // Leaves have nothing to open, so a tap on one changes nothing here.
                if (!item.isLeaf()) {
                    item.setExpand(!item.isExpand());
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public List<OrgListItem> getItems() {
        return items;
    }

    /**
     * Scans all items, including nodes hidden inside closed branches, so a selection survives
     * collapsing a branch.
     */
    public List<OrgEntity> getSelectedItems() {
        List<OrgEntity> selected = new ArrayList<>();
        for (OrgListItem item : items) {
            if (((OrgEntity) item).isSelectck()) {
                selected.add((OrgEntity) item);
            }
        }
        return selected;
    }

    /**
     * Shows the new state of an item changed by the caller.
     */
    public void updateItem(OrgEntity item) {
        // contains uses equals, so an item that is not in items causes no refresh.
        if (items.contains(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt from scratch in the order of items on every refresh. If isVisible() is true for
        // A, A1, A2 and B but not for B1, shownItems becomes A, A1, A2, B.
        shownItems.clear();
        for (OrgListItem item : items) {
            if (item.isVisible()) {
                shownItems.add(item);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_org, parent, false);
        }
        final OrgEntity org = (OrgEntity) shownItems.get(position);
        ImageView expandIcon = (ImageView) convertView.findViewById(R.id.img_item_notice_org_expand);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_notice_org_name);
        ImageView checkIcon = (ImageView) convertView.findViewById(R.id.img_item_notice_org_check);
        // Each level is indented by 20 dp.
        int indent = (int) (20 * context.getResources().getDisplayMetrics().density) * org.get_level();
        // Only the left padding changes. With density 2.0 the step is 40 px, so a level-2 node
        // starts 80 px in and level 0 gets no indent.
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        if (org.isLeaf()) {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf names line up with branch
            // names on the same level.
            expandIcon.setVisibility(View.INVISIBLE);
        } else {
            expandIcon.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(org.isExpand() ? R.mipmap.organization_button_icon : R.mipmap.organization_right_icon);
        }
        nameText.setText(org.getName());
        checkIcon.setImageResource(org.isSelectck() ? R.mipmap.check_group_true : R.mipmap.check_group_false);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only this node; its children and parents keep their own selectck.
                org.setSelectck(!org.isSelectck());
                notifyDataSetChanged();
                // No message is sent while no handler is set.
                if (handler != null) {
                    handler.sendEmptyMessage(100);
                }
            }
        });
        return convertView;
    }
}
