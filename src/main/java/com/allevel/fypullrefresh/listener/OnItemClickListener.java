/*
 * Callback for a tap on a list item, given its position and data.
 */
package com.allevel.fypullrefresh.listener;

/**
 * 列表条目点击监听
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
