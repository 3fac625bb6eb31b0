package com.allevel.fypullrefresh.listener;

/**
 * 与 OnItemClickListener 相同
 */
public interface ItemClickListener<T> extends OnItemClickListener<T> {
}
