/*
 * Holds a multiple-choice form item: a list of refValueBean options, created empty by the
 * constructor, and an int showCheckOption that starts at 0.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选控件  呈现没响应值对应的值
 */
public class ViewSelecManyEntity extends OrderFormItem {

    //   选择是在select和checkbox中
    private int showCheckOption = 0;
    /**
     * Not lazily recreated, so after setSelectEntities(null) the getter returns null.
     */
    private List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectEntities;

    public ViewSelecManyEntity() {
        selectEntities = new ArrayList<>();
    }

    public List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> getSelectEntities() {
        return selectEntities;
    }

    public int getShowCheckOption() {
        return showCheckOption;
    }

    public void setSelectEntities(List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectEntities) {
        this.selectEntities = selectEntities;
    }

    /**
     * Stores any int; nothing in this class limits it to particular values.
     */
    public void setShowCheckOption(int showCheckOption) {
        this.showCheckOption = showCheckOption;
    }
}
