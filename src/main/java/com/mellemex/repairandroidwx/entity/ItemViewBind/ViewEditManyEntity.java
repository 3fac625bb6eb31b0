/*
 * Holds a multi-line text input form item. Its constructor copies label, title, maximum length,
 * text type and layout flag into fields inherited from OrderFormItem.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

//文本框控件 多行
public class ViewEditManyEntity extends OrderFormItem {
    public ViewEditManyEntity() {
    }

    public ViewEditManyEntity(String label, String title, int maxLen, int textType, boolean layoutType) {
        this.title = title;
        this.maxLen = maxLen;
        this.textType = textType;
        this.label = label;
        this.layoutType = layoutType;
    }


}
