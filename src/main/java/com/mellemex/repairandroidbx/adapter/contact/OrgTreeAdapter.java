/*
 * Flattens a linked list of OrgListItem nodes into the rows a ListView shows. collectVisible
 * copies the nodes whose isVisible is true into visibleItems, and every count, item and click
 * works on that filtered list, not the full one. Expanding or collapsing flips a node's expand
 * flag and calls notifyDataSetChanged, which is overridden to rebuild visibleItems before the list
 * redraws. The adapter installs its own item click listener on the ListView it is given; replacing
 * that listener would stop taps from opening the member list.
 */
package com.mellemex.repairandroidbx.adapter.contact;

import android.content.Context;
import android.content.Intent;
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
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.OrganizationUserListActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The organisation tree: the nodes whose ancestors are all expanded, indented by level. The arrow
 * of a node with children expands or collapses it; a tap on the row opens the members of that
 * organisation. The nodes come in tree order (OrgItemConverter); after changing them call
 * notifyDataSetChanged.
 */
public class OrgTreeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the caller's list itself, not a copy, so each rebuild reads the nodes' current
     * state.
     */
    private final LinkedList<OrgListItem> allItems;
    private final List<OrgListItem> visibleItems = new ArrayList<>();
    /**
     * Left padding per tree level in pixels: 20 dp times the screen density. For example, density
     * 2.0 gives 40 px, so a level-3 node is padded 120 px.
     */
    private final int indent;

    public OrgTreeAdapter(Context context, ListView listView, LinkedList<OrgListItem> items) {
        this.context = context;
        this.allItems = items;
        this.indent = (int) (20 * context.getResources().getDisplayMetrics().density);
        // Visible rows are collected before the listener is set, so getCount is correct from the
        // first layout.
        collectVisible();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes visibleItems, the same list getView draws from.
                openMembers(visibleItems.get(position));
            }
        });
    }

    private void collectVisible() {
        visibleItems.clear();
        for (OrgListItem item : allItems) {
            if (item.isVisible()) {
                visibleItems.add(item);
            }
        }
    }

    private void openMembers(OrgListItem item) {
        Intent intent = new Intent(context, OrganizationUserListActivity.class);
        // An OrgEntity is opened by its own org id; any other node falls back to its numeric tree
        // id turned into text.
        String orgId = item instanceof OrgEntity ? ((OrgEntity) item).getOrgid() : String.valueOf(item.get_id());
        intent.putExtra("orgID", orgId);
        intent.putExtra("orgName", item.get_label());
        context.startActivity(intent);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding first keeps getCount and getItem in step with the nodes' new state; calling
        // the base method alone would redraw the stale rows.
        collectVisible();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public OrgListItem getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_org_tree, parent, false);
        }
        final OrgListItem item = visibleItems.get(position);
        // Only the left padding changes; the other three sides keep the values of the inflated
        // layout.
        convertView.setPadding(indent * item.get_level(), convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.img_item_org_tree_arrow);
        // A recycled arrow may still carry a previous parent's toggle listener. Setting a listener
        // had also made the arrow clickable, so a leaf clears the listener and makes the arrow
        // non-clickable again, and taps there no longer hit a toggle.
        if (item.isLeaf()) {
            arrowImage.setVisibility(View.INVISIBLE);
            arrowImage.setOnClickListener(null);
            arrowImage.setClickable(false);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(item.isExpand() ? R.mipmap.expand : R.mipmap.collapse);
            arrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setExpand(!item.isExpand());
                    notifyDataSetChanged();
                }
            });
        }
        ((TextView) convertView.findViewById(R.id.tv_item_org_tree_name)).setText(item.get_label());
        return convertView;
    }
}
