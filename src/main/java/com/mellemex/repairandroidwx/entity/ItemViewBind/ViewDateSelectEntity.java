package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

//时间选择
public class ViewDateSelectEntity extends OrderFormItem {
}
