/*
 * Carries one organisation's details as a BaseEntity response: its name, its address in five parts
 * from province down to street detail, and a contact person with a mobile number. Every field is a
 * string with a plain getter and setter and no validation, so any part the response omits stays
 * null.
 */
package com.mellemex.repairandroidbx.model.entity_bind_orgnization;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 企业信息, shown before a binding is confirmed.
 */
public class Firm_entity extends BaseEntity {
    /**
     * Stays null until setData is called, so callers check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orgName;
        /**
         * The address comes in the same five parts as in Bind_Record_MessageEntity's DataBean:
         * province, city, county, town, then the street-level detail.
         */
        private String province;
        private String city;
        private String county;
        private String town;
        private String detailAddress;
        private String linkman; // 联系人
        /**
         * The contact's mobile number is kept as a string, so a leading zero or plus sign is not
         * lost as it would be in a numeric type.
         */
        private String linkmanMobile;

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

        public String getLinkman() {
            return linkman;
        }

        public String getLinkmanMobile() {
            return linkmanMobile;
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

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public void setLinkmanMobile(String linkmanMobile) {
            this.linkmanMobile = linkmanMobile;
        }
    }
}
