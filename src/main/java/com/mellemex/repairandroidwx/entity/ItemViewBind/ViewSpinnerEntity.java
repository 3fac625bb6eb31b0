/*
 * Holds a form item whose only own state is a list of refValueBean options, built empty at
 * construction, matching ViewSelecSingleEntity field for field.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class ViewSpinnerEntity extends OrderFormItem {
    private List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectEntities;

    public ViewSpinnerEntity() {
        this.selectEntities = new ArrayList<>();
    }

    public List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> getSelectEntities() {
        return selectEntities;
    }

    /**
     * Stores the caller's list reference, so a null passed here reaches getSelectEntities
     * unchanged.
     */
    public void setSelectEntities(List<OrderMessageEntity.GroupsBean.ComponentsBean.refValueBean> selectEntities) {
        this.selectEntities = selectEntities;
    }
}
