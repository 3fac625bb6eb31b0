package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

//删除标识
public class ViewDeleteViewsEntity extends OrderFormItem {
}
