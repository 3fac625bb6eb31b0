package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

// Rating row
public class ViewAppraiseEntity extends OrderFormItem {
}
