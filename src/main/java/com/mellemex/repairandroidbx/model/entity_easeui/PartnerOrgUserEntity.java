/*
 * Groups three separately set lists of PartnerEntity records, for org users, shoot partners and
 * users, under one data bean. Each list is null until its setter runs, and each getter returns the
 * stored list itself rather than a copy, so changes made through a returned list alter the bean.
 */
package com.mellemex.repairandroidbx.model.entity_easeui;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class PartnerOrgUserEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<PartnerEntity> orgUserList;
        private List<PartnerEntity> shootPartnerList;
        private List<PartnerEntity> userList;

        public List<PartnerEntity> getOrgUserList() {
            return orgUserList;
        }

        public List<PartnerEntity> getShootPartnerList() {
            return shootPartnerList;
        }

        public List<PartnerEntity> getUserList() {
            return userList;
        }

        public void setOrgUserList(List<PartnerEntity> orgUserList) {
            this.orgUserList = orgUserList;
        }

        public void setShootPartnerList(List<PartnerEntity> shootPartnerList) {
            this.shootPartnerList = shootPartnerList;
        }

        public void setUserList(List<PartnerEntity> userList) {
            this.userList = userList;
        }
    }
}
