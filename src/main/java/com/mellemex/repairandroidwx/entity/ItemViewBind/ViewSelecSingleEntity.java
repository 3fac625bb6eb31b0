/*
 * Holds a single-choice form item: a list of refValueBean options, created empty by the
 * constructor and replaced as a whole by the setter.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *  单选控件类
 */
public class ViewSelecSingleEntity extends OrderFormItem {

    private List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectEntities;

    public ViewSelecSingleEntity() {
        selectEntities = new ArrayList<>();
    }

    public List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> getSelectEntities() {
        return selectEntities;
    }

    /**
     * Keeps the given reference, null included, and the getter then returns null because it never
     * recreates the list.
     */
    public void setSelectEntities(List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectEntities) {
        this.selectEntities = selectEntities;
    }

}
