/*
 * Carries the list of binding and unbinding records as a BaseEntity response whose data wraps one
 * list. Each element holds only summary fields: record ID, organisation name, status and time. The
 * address and code appear only in Bind_Record_MessageEntity's DataBean.
 */
package com.mellemex.repairandroidbx.model.entity_bind_orgnization;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.util.List;

/**
 * 绑定解绑记录列表
 */
public class Bind_unbind_record_entity extends BaseEntity {
    /**
     * Stays null until set, so getData needs a null check before the list is reached.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Can be null as well as empty. The getter hands back the stored list itself, so changes
         * made through it change this object.
         */
        private List<BindUnbindListBean> bindUnbindList;

        public List<BindUnbindListBean> getBindUnbindList() {
            return bindUnbindList;
        }

        public void setBindUnbindList(List<BindUnbindListBean> bindUnbindList) {
            this.bindUnbindList = bindUnbindList;
        }

        public static class BindUnbindListBean {
            /**
             * The only key an element carries for telling one record from another.
             */
            private String bindUnbindRecordID;
            private String orgName;
            private String bindUnbindStatus; // "0" 绑定, otherwise 解绑
            private String bindUnbindTime;

            public String getBindUnbindRecordID() {
                return bindUnbindRecordID;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getBindUnbindStatus() {
                return bindUnbindStatus;
            }

            public String getBindUnbindTime() {
                return bindUnbindTime;
            }

            public void setBindUnbindRecordID(String bindUnbindRecordID) {
                this.bindUnbindRecordID = bindUnbindRecordID;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public void setBindUnbindStatus(String bindUnbindStatus) {
                this.bindUnbindStatus = bindUnbindStatus;
            }

            public void setBindUnbindTime(String bindUnbindTime) {
                this.bindUnbindTime = bindUnbindTime;
            }
        }
    }
}
