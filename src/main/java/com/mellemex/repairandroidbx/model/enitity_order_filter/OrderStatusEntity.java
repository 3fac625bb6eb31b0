/*
 * Holds a work order's status history as rows giving the status name, when it was set and who set
 * it, next to BaseEntity's code and description.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.util.List;

/**
 * 工单状态历史: one row per status the work order went through.
 */
public class OrderStatusEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String workOrderStatusName; // 状态名称
        /**
         * The time is text, not a parsed date, so ordering rows by it needs parsing first. The
         * list keeps the order in which it was filled.
         */
        private String operateTime; // 操作时间
        private String operateUserName; // 操作人

        public String getWorkOrderStatusName() {
            return workOrderStatusName;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public String getOperateUserName() {
            return operateUserName;
        }

        public void setWorkOrderStatusName(String workOrderStatusName) {
            this.workOrderStatusName = workOrderStatusName;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public void setOperateUserName(String operateUserName) {
            this.operateUserName = operateUserName;
        }
    }
}
