/*
 * Carries a list of shoot-partner records under one data bean, each record holding IDs, a user's
 * display details, validation text and an agree flag, all as strings. Records are built only
 * through a six-argument constructor, so orgName and positionName start null until their setters
 * run, and their getters turn null into an empty string.
 */
package com.mellemex.repairandroidbx.model.entity_easeui;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class InviteNewsEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The list is null until set, and getShootPartnerList returns the stored list itself, so
         * callers adding or removing records change this bean.
         */
        private List<ShootPartnerListBean> shootPartnerList;

        public List<ShootPartnerListBean> getShootPartnerList() {
            return shootPartnerList;
        }

        public void setShootPartnerList(List<ShootPartnerListBean> shootPartnerList) {
            this.shootPartnerList = shootPartnerList;
        }

        public static class ShootPartnerListBean {

            private String shootPartnerID;
            private String orgName;
            private String userName;
            private String iconHead;
            private String positionName;
            private String validateText;
            private String agreeFlag;
            private String pShootCode;

            /**
             * There is no no-argument constructor, so code creating a record must supply all six
             * values; the order is ID, icon, user name, validation text, agree flag, code, which
             * differs from field order, and swapping two of these strings still compiles.
             */
            public ShootPartnerListBean(String shootPartnerID, String iconHead, String userName, String validateText, String agreeFlag, String pShootCode) {
                this.shootPartnerID = shootPartnerID;
                this.iconHead = iconHead;
                this.userName = userName;
                this.validateText = validateText;
                this.agreeFlag = agreeFlag;
                this.pShootCode = pShootCode;
            }

            public String getShootPartnerID() {
                return shootPartnerID;
            }

            public void setShootPartnerID(String shootPartnerID) {
                this.shootPartnerID = shootPartnerID;
            }

            public String getOrgName() {
                // A null name is replaced with "" and stored, so the field itself then holds the
                // empty string; apart from getPositionName, the other getters here return their
                // fields as they are, null included.
                if (orgName == null) orgName = "";
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getIconHead() {
                return iconHead;
            }

            public void setIconHead(String iconHead) {
                this.iconHead = iconHead;
            }

            public String getPositionName() {
                if (positionName == null) positionName = "";
                return positionName;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public String getValidateText() {
                return validateText;
            }

            public void setValidateText(String validateText) {
                this.validateText = validateText;
            }

            public String getAgreeFlag() {
                return agreeFlag;
            }

            public void setAgreeFlag(String agreeFlag) {
                this.agreeFlag = agreeFlag;
            }

            public String getpShootCode() {
                return pShootCode;
            }

            public void setpShootCode(String pShootCode) {
                this.pShootCode = pShootCode;
            }
        }
    }
}
