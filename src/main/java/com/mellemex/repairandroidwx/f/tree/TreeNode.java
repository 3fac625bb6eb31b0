package com.mellemex.repairandroidwx.f.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a collapsible tree. Subclasses say which nodes are their parent and children;
 * TreeBuilder links them, and the tree adapter shows them. The links are transient so Gson,
 * which fills the subclasses from server data, neither reads nor writes them.
 */
public abstract class TreeNode {
	private transient TreeNode _parent;
	private transient List<TreeNode> _childrenList = new ArrayList<>();
	private transient boolean _expand;
	private transient int _icon = -1;

	/**
	 * @return whether this node is dest's parent
	 */
	public abstract boolean parent(TreeNode dest);

	/**
	 * @return whether this node is dest's child
	 */
	public abstract boolean child(TreeNode dest);

	/**
	 * Text shown for the node.
	 */
	public abstract String get_label();

	public TreeNode get_parent() {
		return _parent;
	}

	public void set_parent(TreeNode parent) {
		this._parent = parent;
	}

	public List<TreeNode> get_childrenList() {
		// Gson builds objects without running field initialisers, so the list may be missing.
		if (_childrenList == null) _childrenList = new ArrayList<>();
		return _childrenList;
	}

	public boolean isRoot() {
		return _parent == null;
	}

	public boolean isLeaf() {
		return get_childrenList().isEmpty();
	}

	public boolean isExpand() {
		return _expand;
	}

	public void setIsExpand(boolean expand) {
		this._expand = expand;
	}

	/**
	 * Icon resource, or -1 for none.
	 */
	public int get_icon() {
		return _icon;
	}

	public void set_icon(int icon) {
		this._icon = icon;
	}

	/**
	 * Depth in the tree: 0 for a root.
	 */
	public int get_level() {
		return _parent == null ? 0 : _parent.get_level() + 1;
	}
}
