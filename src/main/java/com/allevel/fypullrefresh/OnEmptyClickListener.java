/*
 * Single-method callback that receives the View that was clicked.
 */
package com.allevel.fypullrefresh;

import android.view.View;

/**
 * 点击空数据视图的监听
 */
public interface OnEmptyClickListener {
    void onEmptyClick(View view);
}
