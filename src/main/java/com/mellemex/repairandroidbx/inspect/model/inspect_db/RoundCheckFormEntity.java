package com.mellemex.repairandroidbx.inspect.model.inspect_db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class RoundCheckFormEntity {
    @Id
    private Long id;
    /**
     * 巡检CODE
     */
    @Unique
    private String roundCheckCode;
    /**
     * RCQ的ID
     */
    private String rcqID;
    /**
     * 巡检备注
     */
    private String roundCheckRemark;
    /**
     * 巡检维护时间
     */
    private String roundCheckTime;
    /**
     * 是否已提交
     */
    private String commitck = "";
    /**
     * 巡检设备 点检状态列表
     */
    private String roundCheckDeviceContentList = "";
    /**
     * 创建日期
     */
    private String createDate = "";
    /**
     * 巡检内容分所ID
     */
    private String orgId = "";

    @Generated(hash = 604057889)
    public RoundCheckFormEntity(Long id, String roundCheckCode, String rcqID,
            String roundCheckRemark, String roundCheckTime, String commitck,
            String roundCheckDeviceContentList, String createDate, String orgId) {
        this.id = id;
        this.roundCheckCode = roundCheckCode;
        this.rcqID = rcqID;
        this.roundCheckRemark = roundCheckRemark;
        this.roundCheckTime = roundCheckTime;
        this.commitck = commitck;
        this.roundCheckDeviceContentList = roundCheckDeviceContentList;
        this.createDate = createDate;
        this.orgId = orgId;
    }

    @Generated(hash = 2003433615)
    public RoundCheckFormEntity() {
    }

    public String getCommitck() {
        return this.commitck;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public Long getId() {
        return this.id;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public String getRcqID() {
        if (rcqID == null){
            rcqID = "";
        }
        return this.rcqID;
    }

    public String getRoundCheckCode() {
        return this.roundCheckCode;
    }

    public String getRoundCheckDeviceContentList() {
        return this.roundCheckDeviceContentList;
    }

    public String getRoundCheckRemark() {
        return this.roundCheckRemark;
    }

    public String getRoundCheckTime() {
        return this.roundCheckTime;
    }

    public void setCommitck(String commitck) {
        this.commitck = commitck;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setRcqID(String rcqID) {
        this.rcqID = rcqID;
    }

    public void setRoundCheckCode(String roundCheckCode) {
        this.roundCheckCode = roundCheckCode;
    }

    public void setRoundCheckDeviceContentList(String roundCheckDeviceContentList) {
        this.roundCheckDeviceContentList = roundCheckDeviceContentList;
    }

    public void setRoundCheckRemark(String roundCheckRemark) {
        this.roundCheckRemark = roundCheckRemark;
    }

    public void setRoundCheckTime(String roundCheckTime) {
        this.roundCheckTime = roundCheckTime;
    }
}
