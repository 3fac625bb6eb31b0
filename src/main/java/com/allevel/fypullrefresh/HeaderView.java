/*
 * Vertical LinearLayout that inflates the given layout resource into itself as its content.
 */
package com.allevel.fypullrefresh;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 列表头部视图，加载给定的布局
 */
public class HeaderView extends LinearLayout {

    public HeaderView(Activity activity, int layoutRes) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(layoutRes, this, true);
    }
}
