/*
 * Turns a flat list of TreeNode objects into linked trees, returns the nodes that report
 * themselves as roots, and sets each node's expand or collapse icon.
 */
package com.mellemex.repairandroidwx.f.tree;

import com.mellemex.repairandroidbx.R;

import java.util.ArrayList;
import java.util.List;

public class TreeBuilder {

	public TreeBuilder() {
	}

	/**
	 * Each pair is compared once, so n nodes take n(n-1)/2 checks, and they are linked in
	 * whichever direction parent or child reports. Roots keep their input order, and the caller's
	 * list is emptied.
	 */
	public static List<TreeNode> sortNodes(List<TreeNode> list) {
		List<TreeNode> expand_list = new ArrayList<>();
		TreeNode n, m;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			n = list.get(i);
			for (int j = i+1; j < size; j++) {
				m = list.get(j);
				if (n.parent(m)) {//如果n是m的父节点
					n.get_childrenList().add(m);
					m.set_parent(n);
				}else if (n.child(m)) {//如果n是m的子节点
					m.get_childrenList().add(n);
					n.set_parent(m);
				}
			}
		}
		for (int i = 0; i < size; i++) {
			n = list.get(i);
			if (n.isRoot()) {//如果节点没有父节点，则作为根节点加入列表
                expand_list.add(n);
            }
			setNodeIcon(n);//设置节点的icon图标
		}
		list.clear();//根节点已经保存在expand_list中
		return expand_list;
	}

	private static void setNodeIcon(TreeNode n) {
		// Leaves keep -1. Other nodes get the collapse icon when expanded and the expand icon
		// otherwise.
		int icon_id = -1;//设置节点的icon
		if (!n.isLeaf()) {//如果不是叶子节点
			if (n.isExpand()) {//如果是展开的
				icon_id = R.mipmap.collapse;//折叠
			}else {
				icon_id = R.mipmap.expand;//展开
			}
		}
		n.set_icon(icon_id);
	}
}
