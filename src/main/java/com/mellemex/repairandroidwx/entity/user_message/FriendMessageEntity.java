/*
 * Holds a response whose data is a single DataBean rather than a list. That DataBean is one
 * person's profile: name, avatar, phone and post names, the details of both an org and a supplier,
 * and an isPartner flag. Every field is private with only a getter, so the object is read-only in
 * code and filled by reflection.
 */
package com.mellemex.repairandroidwx.entity.user_message;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class FriendMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String xxId;
        private String name;
        private String avatar;
        private String phone;
        /**
         * Has no initialiser, so it is null when no value was set.
         */
        private List<String> postNames;
        private String orgName;
        private String orgSimpleName;
        private String orgAddress;
        private String orgXxNum;
        private String supplierName;
        private String supplierNameSimple;
        private String supplierAddress;
        private String supplierXxNum;
        /**
         * Read through isIsPartner, and stays false unless a value is set, as the default for a
         * boolean field.
         */
        private boolean isPartner;

        public String getId() {
            return id;
        }

        public String getXxId() {
            return xxId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public List<String> getPostNames() {
            return postNames;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgSimpleName() {
            return orgSimpleName;
        }

        public String getOrgAddress() {
            return orgAddress;
        }

        public String getOrgXxNum() {
            return orgXxNum;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public String getSupplierNameSimple() {
            return supplierNameSimple;
        }

        public String getSupplierAddress() {
            return supplierAddress;
        }

        public String getSupplierXxNum() {
            return supplierXxNum;
        }

        public boolean isIsPartner() {
            return isPartner;
        }
    }
}
