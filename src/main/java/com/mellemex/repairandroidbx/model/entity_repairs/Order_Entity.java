/*
 * Carries one page of the work-order list as a BaseEntity response whose data wraps a list of
 * WorkOrderListBean elements.
 */
package com.mellemex.repairandroidbx.model.entity_repairs;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.util.List;

/**
 * 工单列表 (one page)
 */
public class Order_Entity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Can be null. The getter returns the stored list itself, not a copy.
         */
        private List<WorkOrderListBean> workOrderList;

        public List<WorkOrderListBean> getWorkOrderList() {
            return workOrderList;
        }

        public void setWorkOrderList(List<WorkOrderListBean> workOrderList) {
            this.workOrderList = workOrderList;
        }
    }
}
