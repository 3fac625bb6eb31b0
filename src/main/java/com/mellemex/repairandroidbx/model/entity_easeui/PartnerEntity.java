/*
 * Describes one partner or user entry with identity fields, display text and three boolean check
 * flags. Four constructors fill different subsets of fields and leave the rest at their defaults.
 * Several getters supply a default for a missing value, and all of them except getType also store
 * that default back into the field, so reading can change the object.
 */
package com.mellemex.repairandroidbx.model.entity_easeui;

import java.io.Serializable;

public class PartnerEntity implements Serializable {
    //	shootPartnerID    string    合作者ID
    //	orgName    string    合作组织
    //	userName    string    成员名称
    //	iconHead    string    头像
    //	positionName    string    职位名称
    private String shootPartnerID;
    private String pShootCode;
    private String userID;
    private String orgName;
    private String userName;
    private String iconHead;
    private String positionName;
    private String initial;
    /**
     * The flags start as show_ck true and both click flags false; only the constructor taking a
     * boolean sets show_ck, and no constructor sets either click flag.
     */
    private boolean show_ck = true;
    private boolean click_ck = false;
    private boolean click_ck_no = false;
    private String type = "";
    private String mobilePhone;

    public PartnerEntity(String pShootCode, String userID, String userName) {
        this.pShootCode = pShootCode;
        this.userID = userID;
        this.userName = userName;
    }


    /**
     * The four- and five-string constructors differ only by mobilePhone placed before orgName, so
     * calling the wrong one with positional arguments shifts values between those two fields.
     */
    public PartnerEntity(String userName, String iconHead, String pShootCode, String orgName) {
        this.userName = userName;
        this.iconHead = iconHead;
        this.pShootCode = pShootCode;
        this.orgName = orgName;
    }

    public PartnerEntity(String userName, String iconHead, String pShootCode, String mobilePhone, String orgName) {
        this.userName = userName;
        this.iconHead = iconHead;
        this.pShootCode = pShootCode;
        this.mobilePhone = mobilePhone;
        this.orgName = orgName;
    }

    public PartnerEntity(String userName, String initial, boolean show_ck, String iconHead, String type) {
        this.userName = userName;
        this.initial = initial;
        this.iconHead = iconHead;
        this.show_ck = show_ck;
        this.type = type;

    }

    public String getUserID() {
        return userID;
    }

    public String getPositionName() {
        if (positionName == null) positionName = "";
        return positionName;
    }

    public String getIconHead() {
        return iconHead;
    }

    public void setIconHead(String iconHead) {
        this.iconHead = iconHead;
    }

    public String getShootPartnerID() {
        return shootPartnerID;
    }

    public void setShootPartnerID(String shootPartnerID) {
        this.shootPartnerID = shootPartnerID;
    }

    public String getpShootCode() {
        return pShootCode;
    }

    public void setpShootCode(String pShootCode) {
        this.pShootCode = pShootCode;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOrgName() {
        if (orgName == null) orgName = "";
        return orgName;

    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUserName() {
        // Falls back to pShootCode when the name is null or empty and stores it; for example
        // userName "" with pShootCode "P7" returns "P7", and the name stays "P7" even if
        // pShootCode changes later. If pShootCode is also null, null is returned.
        if (userName == null || userName.length() == 0) userName = pShootCode;
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getInitial() {
        // A null initial becomes "1" and is stored, while an empty string is kept as it is.
        if (initial == null) initial = "1";
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public boolean isShow_ck() {
        return show_ck;
    }

    public void setShow_ck(boolean show_ck) {
        this.show_ck = show_ck;
    }

    public boolean isClick_ck() {
        return click_ck;
    }

    public void setClick_ck(boolean click_ck) {
        this.click_ck = click_ck;
    }

    public String getType() {
        // Unlike the other defaulting getters, a null type is not written back, so the field stays
        // null.
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isClick_ck_no() {
        return click_ck_no;
    }

    public void setClick_ck_no(boolean click_ck_no) {
        this.click_ck_no = click_ck_no;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
