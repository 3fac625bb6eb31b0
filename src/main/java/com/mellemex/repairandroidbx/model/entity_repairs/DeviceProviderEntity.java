/*
 * Carries the list of equipment service providers as a BaseEntity response. Its data wraps a list
 * of ProviderListBean, each with an ID, name and service phone. Each provider also carries its own
 * boolean for whether it is chosen, so the selection state travels with the provider objects.
 */
package com.mellemex.repairandroidbx.model.entity_repairs;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.util.List;

/**
 * 设备服务商列表
 */
public class DeviceProviderEntity extends BaseEntity {
    /**
     * Stays null until setData is called, so getData needs a null check first.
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
         * Can be null or empty. The getter returns the stored list itself, so selection changes
         * made on its elements stay on this object.
         */
        private List<ProviderListBean> providerList;

        public List<ProviderListBean> getProviderList() {
            return providerList;
        }

        public void setProviderList(List<ProviderListBean> providerList) {
            this.providerList = providerList;
        }

        public static class ProviderListBean {
            private String providerID;
            private String providerName;
            private String servicePhone;
            private boolean isselect; // chosen in the supplier list, kept locally

            public String getProviderID() {
                return providerID;
            }

            public String getProviderName() {
                return providerName;
            }

            public String getServicePhone() {
                return servicePhone;
            }

            /**
             * A primitive boolean, so every provider starts unselected (false) until
             * setIsselect(true) is called. The getter keeps the doubled "is" of the field name.
             */
            public boolean isIsselect() {
                return isselect;
            }

            public void setProviderID(String providerID) {
                this.providerID = providerID;
            }

            public void setProviderName(String providerName) {
                this.providerName = providerName;
            }

            public void setServicePhone(String servicePhone) {
                this.servicePhone = servicePhone;
            }

            public void setIsselect(boolean isselect) {
                this.isselect = isselect;
            }
        }
    }
}
