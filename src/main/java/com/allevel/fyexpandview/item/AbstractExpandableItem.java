/*
 * Base class for rows that flip an ExpandableParent's expanded flag. onUpdateViews stores the
 * bound row and position, and a subclass calls doExpandOrUnexpand, which flips the flag, calls
 * onExpansionToggled, then lets the adapter rebuild through ExpansionHandler.
 */
package com.allevel.fyexpandview.item;

import com.allevel.fyexpandview.model.ExpandableParent;

/**
 * 可展开条目的基类，点击时展开或收起其父节点
 */
public abstract class AbstractExpandableItem implements AdapterItem<Object> {

    private Object model;
    private int position;
    private ExpansionHandler handler;

    /**
     * 由适配器设置，展开或收起时通知适配器
     */
    public interface ExpansionHandler {
        void onToggle(int position, ExpandableParent parent);
    }

    public void setExpansionHandler(ExpansionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // Subclasses that override this must call super, or doExpandOrUnexpand acts on a stale or
        // null model.
        this.model = model;
        this.position = position;
    }

    /**
     * 展开或收起当前条目，没有孩子节点时不处理
     */
    protected void doExpandOrUnexpand() {
        // Rows that aren't parents, and parents with null or empty children, are ignored, so
        // neither the flag nor the list changes.
        if (!(model instanceof ExpandableParent)) {
            return;
        }
        ExpandableParent parent = (ExpandableParent) model;
        if (parent.getChildItemList() == null || parent.getChildItemList().isEmpty()) {
            return;
        }
        boolean expanded = !parent.isExpanded();
        parent.setExpanded(expanded);
        onExpansionToggled(expanded);
        if (handler != null) {
            handler.onToggle(position, parent);
        }
    }

    /**
     * 展开状态改变后调用
     *
     * @param expanded true -> 展开
     */
    public abstract void onExpansionToggled(boolean expanded);
}
