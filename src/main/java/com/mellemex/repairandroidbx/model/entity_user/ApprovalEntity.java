package com.mellemex.repairandroidbx.model.entity_user;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 审批额度
 */
public class ApprovalEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String approvalAmount;

        public String getApprovalAmount() {
            return approvalAmount;
        }

        public void setApprovalAmount(String approvalAmount) {
            this.approvalAmount = approvalAmount;
        }
    }
}
