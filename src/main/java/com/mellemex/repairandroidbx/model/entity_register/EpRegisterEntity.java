/*
 * Carries a BaseEntity subclass whose payload is a single DataEntity holding three text values,
 * each reached through a plain getter and setter with no defaulting or checks.
 */
package com.mellemex.repairandroidbx.model.entity_register;

import com.mellemex.repairandroidbx.model.BaseEntity;

public class EpRegisterEntity extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Holds the values exactly as given; each getter returns null for a value never set, and
     * nothing here validates or transforms them.
     */
    public static class DataEntity {
        private String eShootCode;
        private String pPassword;
        private String pShootCode;

        public String getEShootCode() {
            return eShootCode;
        }

        public String getPPassword() {
            return pPassword;
        }

        public String getPShootCode() {
            return pShootCode;
        }

        public void setEShootCode(String eShootCode) {
            this.eShootCode = eShootCode;
        }

        public void setPPassword(String pPassword) {
            this.pPassword = pPassword;
        }

        public void setPShootCode(String pShootCode) {
            this.pShootCode = pShootCode;
        }
    }
}
