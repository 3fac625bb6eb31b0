/*
 * Carries the detail of one binding or unbinding record. It extends BaseEntity, so the result code
 * and its description sit beside the data object. The record's fields live in the nested DataBean.
 * Each field is a plain string with a getter and setter and no checking, so any field the response
 * leaves out stays null.
 */
package com.mellemex.repairandroidbx.model.entity_bind_orgnization;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 绑定解绑记录详情
 */
public class Bind_Record_MessageEntity extends BaseEntity {
    /**
     * Stays null until setData is called, so reading the record through getData needs a null check
     * first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the record itself: the organisation's code and name, its address split into province,
     * city, county, town and street detail, the status flag, and the time of the change.
     */
    public static class DataBean {
        private String pShootCode;
        private String orgName;
        private String province;
        private String city;
        private String county;
        private String town;
        private String detailAddress;
        private String bindUnbindStatus; // "0" 绑定, otherwise 解绑
        private String bindUnbindTime;

        /**
         * The getter and setter spell the property PShootCode with a capital P, while the field
         * keeps pShootCode.
         */
        public String getPShootCode() {
            return pShootCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getTown() {
            return town;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getBindUnbindStatus() {
            return bindUnbindStatus;
        }

        public String getBindUnbindTime() {
            return bindUnbindTime;
        }

        public void setPShootCode(String pShootCode) {
            this.pShootCode = pShootCode;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setBindUnbindStatus(String bindUnbindStatus) {
            this.bindUnbindStatus = bindUnbindStatus;
        }

        public void setBindUnbindTime(String bindUnbindTime) {
            this.bindUnbindTime = bindUnbindTime;
        }
    }
}
