/*
 * Models an organization tree as a list of nodes, each with its own ID, parent ID and a list of
 * child entries that carry ID, name, parent ID, type and URL. Child entries default a missing ID
 * or parent ID to "0" when read, while the node-level getters return their fields unchanged, null
 * included.
 */
package com.mellemex.repairandroidbx.model.entity_easeui;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class OrgTreeEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String orgID;
        private String orgPID;
        private List<OrgListBean> orgList;

        public String getOrgID() {
            return orgID;
        }

        public void setOrgID(String orgID) {
            this.orgID = orgID;
        }

        public String getOrgPID() {
            return orgPID;
        }

        public void setOrgPID(String orgPID) {
            this.orgPID = orgPID;
        }

        public List<OrgListBean> getOrgList() {
            return orgList;
        }

        public void setOrgList(List<OrgListBean> orgList) {
            this.orgList = orgList;
        }

        public static class OrgListBean {

            private String orgID;
            private String orgName;
            private String orgPID;
            private String orgType;
            private String orgUrl;

            public String getOrgID() {
                // Null or empty becomes "0" and is written back, so after the first read the field
                // holds "0"; for example orgID "" returns "0", and a later setOrgID(null) again
                // reads as "0".
                if (orgID == null || orgID.length() == 0) orgID = "0";
                return orgID;
            }

            public void setOrgID(String orgID) {
                this.orgID = orgID;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getOrgPID() {
                // Same rule as getOrgID: an empty parent ID such as "" reads as, and is stored as,
                // "0".
                if (orgPID == null || orgPID.length() == 0) orgPID = "0";
                return orgPID;
            }

            public void setOrgPID(String orgPID) {
                this.orgPID = orgPID;
            }

            public String getOrgType() {
                return orgType;
            }

            public void setOrgType(String orgType) {
                this.orgType = orgType;
            }

            public String getOrgUrl() {
                return orgUrl;
            }

            public void setOrgUrl(String orgUrl) {
                this.orgUrl = orgUrl;
            }
        }
    }
}
