package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

// Read-only text row
public class ViewTextViewEntity extends OrderFormItem {
}
