/*
 * ExpandAdapter lists a node's children right after it, only while isExpanded returns true.
 */
package com.allevel.fyexpandview.model;

import java.util.List;

/**
 * 可展开的父节点，展开时其孩子节点跟在它后面显示
 */
public interface ExpandableParent {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<?> getChildItemList();
}
