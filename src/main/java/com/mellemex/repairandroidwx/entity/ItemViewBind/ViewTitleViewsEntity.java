package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

//标题类
public class ViewTitleViewsEntity extends OrderFormItem {

}
