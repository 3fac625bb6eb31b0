package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

//不可判状态、待处理状态、部分处理状态处理按钮
public class ViewBtnStatusEntity extends OrderFormItem {

}
