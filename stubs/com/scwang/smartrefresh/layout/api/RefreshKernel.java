/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which no registry serves
 * under this package: the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Handle on the layout's internals that a header may be given; the app's headers use none.
 */
public interface RefreshKernel {
}
