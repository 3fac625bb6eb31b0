package com.mellemex.repairandroidbx.model;

/**
 * Common envelope of every server response: a result code ("0000" on success) and its
 * description. Subclasses add their own data field.
 */
public class BaseEntity {

    private String resCode;
    private String resDesc;

    public String getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }
}
