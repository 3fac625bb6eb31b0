/*
 * Carries the outcome of a registration as a BaseEntity response whose data holds a single field,
 * the new account's code.
 */
package com.mellemex.repairandroidbx.model.entity_register;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 用户注册结果
 */
public class RegisterEntity extends BaseEntity {
    /**
     * Stays null until set, so check it before reading the code.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String shootCode; // the new account's 咻咻号, used to log in

        public String getShootCode() {
            return shootCode;
        }

        public void setShootCode(String shootCode) {
            this.shootCode = shootCode;
        }
    }
}
