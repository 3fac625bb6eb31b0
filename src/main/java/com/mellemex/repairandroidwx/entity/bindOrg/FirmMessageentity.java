/*
 * Server answer carrying one organisation's id, name, address and phone in data. There are no
 * setters and no constructor taking values, so the fields are filled only by code that writes them
 * directly.
 */
package com.mellemex.repairandroidwx.entity.bindOrg;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class FirmMessageentity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String orgName;
        private String address;
        private String phone;

        public String getId() {
            return id;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }
    }
}
