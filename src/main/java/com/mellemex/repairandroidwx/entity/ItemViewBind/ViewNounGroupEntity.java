/*
 * Holds a form item whose attribute data is a list of rows, each row a list of Object.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;

import java.util.ArrayList;
import java.util.List;

// 属性条目
public class ViewNounGroupEntity extends OrderFormItem {
    private List<List<Object>> dataNoun;

    /**
     * Creates and keeps an empty outer list when the field is unset or was set to null, so callers
     * can always append rows.
     */
    public List<List<Object>> getDataNoun() {
        if (dataNoun == null) {
            dataNoun = new ArrayList<>();
        }
        return dataNoun;
    }

    public void setDataNoun(List<List<Object>> dataNoun) {
        this.dataNoun = dataNoun;
    }
}
