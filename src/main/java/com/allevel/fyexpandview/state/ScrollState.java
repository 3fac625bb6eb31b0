/*
 * Two static int coordinates, shared process-wide and writable from anywhere.
 */
package com.allevel.fyexpandview.state;

/**
 * 记录横向滚动的位置，列表刷新后用来恢复
 */
public class ScrollState {
    public static int x;
    public static int y;
}
