/*
 * Callback for a long press on a list item, given its position and data.
 */
package com.allevel.fypullrefresh.listener;

/**
 * 列表条目长按监听
 */
public interface OnItemLongClickListener<T> {
    void onItemLongClick(int position, T item);
}
