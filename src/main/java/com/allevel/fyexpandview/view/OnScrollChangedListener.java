/*
 * Single-method callback receiving a current and a previous pair of scroll coordinates.
 */
package com.allevel.fyexpandview.view;

/**
 * 横向滚动位置变化的监听，由 CustomHScrollView 分发
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
