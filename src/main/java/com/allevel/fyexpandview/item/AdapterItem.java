package com.allevel.fyexpandview.item;

import android.view.View;

/**
 * 列表中一种条目的视图：布局、绑定控件、设置控件、按数据刷新
 */
public interface AdapterItem<T> {

    /**
     * @return 条目的布局id
     */
    int getLayoutResId();

    /**
     * 找到布局中的控件，只在创建时调用一次
     */
    void onBindViews(View root);

    /**
     * 设置控件的初始状态，只在创建时调用一次
     */
    void onSetViews();

    /**
     * 根据数据刷新控件，每次绑定时调用
     */
    void onUpdateViews(T model, int position);
}
