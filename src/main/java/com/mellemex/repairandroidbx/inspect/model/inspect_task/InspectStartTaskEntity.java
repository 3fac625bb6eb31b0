/*
 * Holds one inspection content item to be checked: its name, standard, flag and ID, plus the
 * inspector's remark and two result flags for a normal or an error finding. The getters for name,
 * standard and remark turn a null field into an empty string on first read, so they never return
 * null. The flag and ID getters return whatever was stored, null included.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_task;

import com.mellemex.repairandroidbx.model.BaseEntity;

public class InspectStartTaskEntity extends BaseEntity {

    private String contentName;
    private String contentStandard;
    private String contentFlag;
    private String contentID;

    private String remark;
    /**
     * Both result flags start false. Nothing in this class keeps them exclusive, so setting one
     * leaves the other unchanged.
     */
    private boolean normalck = false;
    private boolean errorck = false;

    public InspectStartTaskEntity(String contentName, String contentStandard, String contentFlag, String contentID) {
        this.contentName = contentName;
        this.contentStandard = contentStandard;
        this.contentFlag = contentFlag;
        this.contentID = contentID;
    }

    public String getContentFlag() {
        return contentFlag;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        // The empty string is written back into the field, so later reads also see "" until a
        // setter stores null again.
        if (contentName == null) {
            contentName = "";
        }
        return contentName;
    }

    public String getContentStandard() {
        if (contentStandard == null) {
            contentStandard = "";
        }
        return contentStandard;
    }

    public String getRemark() {
        if (remark == null) {
            remark = "";
        }
        return remark;
    }

    public boolean isErrorck() {
        return errorck;
    }

    public boolean isNormalck() {
        return normalck;
    }

    public void setContentFlag(String contentFlag) {
        this.contentFlag = contentFlag;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentStandard(String contentStandard) {
        this.contentStandard = contentStandard;
    }

    public void setErrorck(boolean errorck) {
        this.errorck = errorck;
    }

    public void setNormalck(boolean normalck) {
        this.normalck = normalck;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
