package com.mellemex.repairandroidbx.inspect.model.inspect_db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 巡检点检内容数据表
 */
@Entity
public class TaskContentEntity {
    /**
     * 巡检点检内容ID
     */
    private String contentID;
    /**
     * 巡检点检内容名称
     */
    private String contentName;
    /**
     * 巡检点检内容对应CODE
     */
    private String contentCode;
    /**
     * 巡检点检内容标准
     */
    private String contentStandard;
    /**
     * 是否启用
     */
    private String contentFlag;
    /**
     * 巡检内容类别
     */
    private String contentType;
    /**
     * 巡检点检内容父ID
     */
    private String contentPID;

    @Generated(hash = 1476002589)
    public TaskContentEntity(String contentID, String contentName,
            String contentCode, String contentStandard, String contentFlag,
            String contentType, String contentPID) {
        this.contentID = contentID;
        this.contentName = contentName;
        this.contentCode = contentCode;
        this.contentStandard = contentStandard;
        this.contentFlag = contentFlag;
        this.contentType = contentType;
        this.contentPID = contentPID;
    }

    @Generated(hash = 1737201396)
    public TaskContentEntity() {
    }

    public String getContentCode() {
        return this.contentCode;
    }

    public String getContentFlag() {
        return this.contentFlag;
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getContentName() {
        return this.contentName;
    }

    public String getContentPID() {
        if (contentPID == null){
            contentPID = "";
        }
        return this.contentPID;
    }

    public String getContentStandard() {
        return this.contentStandard;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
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

    public void setContentPID(String contentPID) {
        this.contentPID = contentPID;
    }

    public void setContentStandard(String contentStandard) {
        this.contentStandard = contentStandard;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
