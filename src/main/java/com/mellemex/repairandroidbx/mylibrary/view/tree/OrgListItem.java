/*
 * Holds one node of the tree list: subclasses define identity and the parent test,
 * OrgItemConverter fills in level, parent and children, and the expand flags decide which nodes
 * are visible.
 */
package com.mellemex.repairandroidbx.mylibrary.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点。子类给出 id、父 id、名称以及与其他节点的父子关系，
 * 层级、父节点和子节点由 OrgItemConverter 建立
 */
public abstract class OrgListItem {

    private int level;
    /**
     * New nodes start expanded.
     */
    private boolean expand = true;
    private OrgListItem parentItem;
    private final List<OrgListItem> children = new ArrayList<>();

    public abstract Object get_id();

    public abstract Object get_parentId();

    public abstract String get_label();

    /**
     * @return item 是否为本节点的子节点
     */
    public abstract boolean parent(OrgListItem item);

    /**
     * @return item 是否为本节点的父节点
     */
    public abstract boolean child(OrgListItem item);

    /**
     * @return 层级，根节点为 0
     */
    public int get_level() {
        return level;
    }

    /**
     * Package-private: only code in this package, such as OrgItemConverter, sets the level.
     */
    void setLevel(int level) {
        this.level = level;
    }

    public OrgListItem getParentItem() {
        return parentItem;
    }

    void setParentItem(OrgListItem parentItem) {
        this.parentItem = parentItem;
    }

    /**
     * Returns the live list itself, so changes made through it change the tree.
     */
    public List<OrgListItem> getChildren() {
        return children;
    }

    /**
     * Only meaningful after OrgItemConverter has run; before that every node counts as a root.
     */
    public boolean isRoot() {
        return parentItem == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * 收起时同时收起所有子孙节点
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
        // Expanding touches only this node; children collapsed earlier stay collapsed.
        if (!expand) {
            for (OrgListItem child : children) {
                child.setExpand(false);
            }
        }
    }

    /**
     * @return 所有祖先节点都展开时可见
     */
    public boolean isVisible() {
        // Walks up through parentItem; one collapsed ancestor anywhere hides the node.
        for (OrgListItem p = parentItem; p != null; p = p.parentItem) {
            if (!p.expand) {
                return false;
            }
        }
        return true;
    }
}
