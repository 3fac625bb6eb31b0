/*
 * Models a user-detail reply whose data holds one DataBean of strings for the user, organization
 * and contact details. Unlike BxUserEntity, none of its getters substitute defaults, so every
 * field is returned exactly as set, null included.
 */
package com.mellemex.repairandroidbx.model.entity_user;

import com.mellemex.repairandroidbx.model.BaseEntity;

public class UserDetailEntity extends BaseEntity {


    /**
     * Stays null until setData is called, so callers reading getData().getUserID() need a null
     * check first.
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
         * Every field is a String with no initial value, so each one starts as null.
         */
        private String userID;
        private String orgID;
        private String orgName;
        private String orgAddress;
        private String mobilePhone;
        private String iconHead;
        private String userName;
        /**
         * Read by both getEShootCode and geteShootCode and written by both setEShootCode and
         * seteShootCode, so either naming reaches the same value.
         */
        private String eShootCode;
        /**
         * Kept as a string rather than a boolean, so callers compare the text; no parsing happens
         * here.
         */
        private String isShootPartner;
        /**
         * Returned as given; there is no fallback to a role name as in
         * BxUserEntity.getPositionName.
         */
        private String positionName;

        public String getEShootCode() {
            return eShootCode;
        }

        public String getIconHead() {
            return iconHead;
        }

        public String getIsShootPartner() {
            return isShootPartner;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getOrgAddress() {
            return orgAddress;
        }

        public String getOrgID() {
            return orgID;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public String geteShootCode() {
            return eShootCode;
        }

        public void setEShootCode(String eShootCode) {
            this.eShootCode = eShootCode;
        }

        public void setIconHead(String iconHead) {
            this.iconHead = iconHead;
        }

        public void setIsShootPartner(String isShootPartner) {
            this.isShootPartner = isShootPartner;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setOrgAddress(String orgAddress) {
            this.orgAddress = orgAddress;
        }

        public void setOrgID(String orgID) {
            this.orgID = orgID;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void seteShootCode(String eShootCode) {
            this.eShootCode = eShootCode;
        }
    }
}
