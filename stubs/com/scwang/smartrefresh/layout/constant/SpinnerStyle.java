/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which no registry serves
 * under this package: the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves with the pull; this layout always translates it with the content.
 */
public enum SpinnerStyle {
    Translate
}
