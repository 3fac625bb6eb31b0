/*
 * Shows an organisation tree in a ListView as a flat, indented list of currently visible nodes.
 * Tapping a row expands a node by splicing its direct children in after it, or collapses it by
 * removing all of its visible descendants. Each row's left padding grows with the node's level. A
 * separate "see" view reports the row's entity through OnItemClickViewListener.
 */
package com.mellemex.repairandroidwx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.OrgStationListEntity;
import com.mellemex.repairandroidwx.f.tree.TreeNode;

import java.util.LinkedList;
import java.util.List;

public class TreeAdapter extends BaseAdapter {
    /**
     * Pixels of indent per tree level, from 20dp rounded: density 2.0 gives 40.5 → 40, and density
     * 1.5 gives 30.5 → 30.
     */
    private int retract;
    /**
     * The visible rows, in display order. This is the same list object the caller passed in, so
     * expanding and collapsing edit the caller's list in place.
     */
    private LinkedList<TreeNode> nodeLinkedList;
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickViewListener onItemClickViewLIstener;

    public TreeAdapter(Context context, ListView mTree, LinkedList<TreeNode> nodeLinkedList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.nodeLinkedList = nodeLinkedList;
        // Replaces any item click listener on the ListView, so every row tap toggles the node at
        // that position.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
        // 每级缩进 20dp，换算为像素
        this.retract = (int) (context.getResources().getDisplayMetrics().density * 20 + 0.5f);
    }

    /**
     * 展开/收起节点
     */
    private void expandOrCollapse(int position) {
        // A null or leaf node does nothing, and its row simply stays as it is.
        TreeNode node = nodeLinkedList.get(position);
        // 如果节点有孩子
        if (node != null && !node.isLeaf()) {
            // The old state is read before the list is edited and toggled afterwards; both
            // branches depend on it.
            boolean isExpand = node.isExpand();
            // 如果开始是展开状态
            if (isExpand) {
                // 获取展开节点的所有孩子
                List<TreeNode> childerList = node.get_childrenList();
                // 展开节点的总孩子
                int childrenSize = childerList.size();
                // Direct children sit right after the node. Each pass first removes an expanded
                // child's descendants, then the child itself, always at position + 1. For example,
                // with node at 3, A at 4, its leaf children at 5 and 6, and B at 7, index 5 is
                // removed twice, then index 4 (A), then index 4 again (B).
                for (int i = 0; i < childrenSize; i++) {
                    TreeNode child = childerList.get(i);
                    if (child.isExpand()) {
                        collapse(child, position + 1);
                    }
                    // Removal is always at position + 1, because each removal shifts the next
                    // visible node into that slot.
                    nodeLinkedList.remove(position + 1);
                }
            } else {
                // 如果开始是收缩状态，则添加孩子
                nodeLinkedList.addAll(position + 1, node.get_childrenList());
            }
            // The node's flag is flipped only after the list edit, so the branch chosen above
            // matches the rows actually shown.
            node.setIsExpand(!isExpand);
            notifyDataSetChanged();
        }
    }


    /**
     * 收缩一个节点下的所有节点
     */
    private void collapse(TreeNode node, int position) {
        // Clearing the flag means a later expand of this node starts again from its direct
        // children only.
        node.setIsExpand(false);
        // 获取展开节点下的所有孩子
        List<TreeNode> childerList = node.get_childrenList();
        // 收缩节点孩子的总数
        int childrenSize = childerList.size();
        // This uses the same shifting-index removal as expandOrCollapse, one level lower, with the
        // descendants of this node starting at position + 1.
        for (int i = 0; i < childrenSize; i++) {
            TreeNode child = childerList.get(i);
            if (child.isExpand()) {
                collapse(child, position + 1);
            }
            nodeLinkedList.remove(position + 1);
        }
    }

    @Override
    public int getCount() {
        return nodeLinkedList.size();
    }

    @Override
    public Object getItem(int position) {
        return nodeLinkedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever nodes are inserted or removed
        // above.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycles row views: a new view gets a holder stored in its tag, and a reused view takes
        // the holder back from the tag.
        TreeViewHolder treeViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_org_list_adapter, null);
            treeViewHolder = new TreeViewHolder(convertView);
            convertView.setTag(treeViewHolder);
        } else {
            treeViewHolder = (TreeViewHolder) convertView.getTag();
        }
        // Requires every node in the list to be an OrgStationListEntity.DataBean; any other
        // TreeNode makes this cast throw.
        final OrgStationListEntity.DataBean entity =
                (OrgStationListEntity.DataBean) nodeLinkedList.get(position);

        treeViewHolder.tv_name.setText(entity.get_label());
        // An icon value of -1 hides the image. Values above -1 are used as a drawable resource.
        treeViewHolder.img_select.setVisibility(entity.get_icon() == -1 ? View.GONE : View.VISIBLE);
        if (entity.get_icon() > -1) {
            treeViewHolder.img_select.setImageResource(entity.get_icon());
        }

        treeViewHolder.tv_see.setVisibility(entity.isOrgck() ? View.VISIBLE : View.GONE);
        // The divider shows only for root nodes that are not the first row, which separates one
        // top-level group from the next.
        treeViewHolder.view_line.setVisibility((entity.isRoot() && position > 0) ? View.VISIBLE : View.GONE);

        // The listener is read when the view is clicked, so setting it after rows are bound still
        // takes effect.
        treeViewHolder.tv_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickViewLIstener != null) {
                    onItemClickViewLIstener.onClick(entity);
                }
            }
        });

        // The indent is level × retract; for example, level 2 at density 2.0 gives 80px of left
        // padding.
        treeViewHolder.line_layout.setPadding(entity.get_level() * retract, 0, 0, 0);
        return convertView;

    }

    public void setOnItemClickViewLIstener(OnItemClickViewListener onItemClickViewLIstener) {
        this.onItemClickViewLIstener = onItemClickViewLIstener;
    }

    /**
     * Caches the row's views, and is stored as the tag of the convertView.
     */
    static class TreeViewHolder {
        public ImageView img_select;
        public TextView tv_name;
        public TextView tv_see;
        private View view_line;
        private LinearLayout line_layout;

        public TreeViewHolder(View view) {
            img_select = view.findViewById(R.id.img_tree_org_list_select);
            tv_name = view.findViewById(R.id.tv_tree_org_list_name);
            tv_see = view.findViewById(R.id.tv_tree_org_list_see);
            view_line = view.findViewById(R.id.view_item_tree_org_list_line);
            line_layout = view.findViewById(R.id.line_tree_org_list_layout);
        }
    }

    /**
     * Receives the entity of the row whose "see" view was tapped.
     */
    public interface OnItemClickViewListener {
        public void onClick(OrgStationListEntity.DataBean entity);
    }
}
