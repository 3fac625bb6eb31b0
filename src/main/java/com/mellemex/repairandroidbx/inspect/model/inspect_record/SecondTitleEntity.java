/*
 * Models an expandable second-level group: a title, an expanded flag and child ListContentEntity
 * items. getChildItemList returns the items list itself, which may be null.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_record;

import com.allevel.fyexpandview.model.ExpandableParent;

import java.util.List;

/**
 * 二级分类的数据实体
 */

public class SecondTitleEntity implements ExpandableParent {
    /**
     * Starts collapsed; setExpanded changes it as the group is toggled.
     */
    public boolean mExpanded = false;
    public String title = "";

    public List<ListContentEntity> items;

    public SecondTitleEntity() {
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean mExpanded) {
        this.mExpanded = mExpanded;
    }

    @Override
    public List<?> getChildItemList() {
        return items;
    }
}
