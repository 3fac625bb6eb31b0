package com.mellemex.repairandroidwx.entity.ItemViewBind;

// 首页暂无数据占位控件
public class ViewHomeOrderNullEntity {
}
