/*
 * Builds a tree from a flat list: links each node to its children using parent(), then walks from
 * each root depth-first, setting levels and collecting nodes so every child follows its parent.
 */
package com.mellemex.repairandroidbx.mylibrary.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 把平铺的节点整理成树：建立父子关系和层级，按先根顺序返回（父节点在前，子节点紧随其后）
 */
public class OrgItemConverter {

    public static <T extends OrgListItem> List<OrgListItem> convert(List<T> items) {
        for (OrgListItem item : items) {
            // Clears links from any earlier conversion, so calling it again does not add children
            // twice.
            item.getChildren().clear();
            item.setParentItem(null);
        }
        for (int i = 0; i < items.size(); i++) {
            OrgListItem a = items.get(i);
            for (int j = 0; j < items.size(); j++) {
                OrgListItem b = items.get(j);
                // A node keeps the first parent found in list order; later nodes that also claim
                // it are ignored.
                if (i != j && a.parent(b) && b.getParentItem() == null) {
                    a.getChildren().add(b);
                    b.setParentItem(a);
                }
            }
        }
        List<OrgListItem> sorted = new ArrayList<>();
        for (OrgListItem item : items) {
            // Nodes with no parent in the list become level-0 roots; nodes whose parent chain
            // loops never reach a root and are left out.
            if (item.isRoot()) {
                addWithChildren(sorted, item, 0);
            }
        }
        return sorted;
    }

    public static <T extends OrgListItem> List<OrgListItem> convertNodes(List<T> items) {
        return convert(items);
    }

    private static void addWithChildren(List<OrgListItem> sorted, OrgListItem item, int level) {
        // Guards against visiting a node twice.
        if (sorted.contains(item)) {
            return;
        }
        item.setLevel(level);
        sorted.add(item);
        for (OrgListItem child : item.getChildren()) {
            addWithChildren(sorted, child, level + 1);
        }
    }
}
