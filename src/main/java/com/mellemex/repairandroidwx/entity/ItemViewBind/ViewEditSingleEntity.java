/*
 * Holds a text form item. Its constructor copies label, title, maxLen, textType and layoutType
 * into inherited OrderFormItem fields, and the empty constructor leaves them at their inherited
 * values.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

public class ViewEditSingleEntity extends OrderFormItem {
    public ViewEditSingleEntity() {
    }

    public ViewEditSingleEntity(String label, String title, int maxLen, int textType, boolean layoutType) {
        this.title = title;
        this.maxLen = maxLen;
        this.textType = textType;
        this.label = label;
        this.layoutType = layoutType;
    }


}
