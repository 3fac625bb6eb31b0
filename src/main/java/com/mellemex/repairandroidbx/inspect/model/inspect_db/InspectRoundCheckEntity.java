package com.mellemex.repairandroidbx.inspect.model.inspect_db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 巡检内容对象
 */
@Entity
public class InspectRoundCheckEntity {
    @Id
    private Long id;

    /**
     * 巡检签到timeID
     */
    private String roundnumber = "";
    /**
     * 巡检CODE
     */
    private String roundCheckCode = "";
    /**
     * 巡检内容ID
     */
    private String roundCheckContentCode = "";
    /**
     * 巡检内容 状态
     */
    private String roundCheckContentValuelist = "";
    /**
     * 巡检点检人员
     */
    private String roundCheckManID = "";
    /**
     * RCQ的ID
     */
    private String rcqID = "";
    /**
     * 巡检备注
     */
    private String roundCheckRemark = "";
    /**
     * 巡检维护时间
     */
    private String roundCheckContentDate = "";
    /**
     * 是否提交
     */
    private String submitck = "";
    /**
     * 创建日期
     */
    private String createDate = "";
    /**
     * 巡检内容分所ID
     */
    private String orgId = "";

    @Generated(hash = 1173442514)
    public InspectRoundCheckEntity(Long id, String roundnumber, String roundCheckCode,
            String roundCheckContentCode, String roundCheckContentValuelist, String roundCheckManID,
            String rcqID, String roundCheckRemark, String roundCheckContentDate, String submitck,
            String createDate, String orgId) {
        this.id = id;
        this.roundnumber = roundnumber;
        this.roundCheckCode = roundCheckCode;
        this.roundCheckContentCode = roundCheckContentCode;
        this.roundCheckContentValuelist = roundCheckContentValuelist;
        this.roundCheckManID = roundCheckManID;
        this.rcqID = rcqID;
        this.roundCheckRemark = roundCheckRemark;
        this.roundCheckContentDate = roundCheckContentDate;
        this.submitck = submitck;
        this.createDate = createDate;
        this.orgId = orgId;
    }

    @Generated(hash = 1650931571)
    public InspectRoundCheckEntity() {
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

    public String getRoundCheckContentCode() {
        return this.roundCheckContentCode;
    }

    public String getRoundCheckContentDate() {
        return this.roundCheckContentDate;
    }

    public String getRoundCheckContentValuelist() {
        return this.roundCheckContentValuelist;
    }

    public String getRoundCheckManID() {
        return this.roundCheckManID;
    }

    public String getRoundCheckRemark() {
        return this.roundCheckRemark;
    }

    public String getRoundnumber() {
        if (roundnumber == null){
            roundnumber = "";
        }
        return this.roundnumber;
    }

    public String getSubmitck() {
        return this.submitck;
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

    public void setRoundCheckContentCode(String roundCheckContentCode) {
        this.roundCheckContentCode = roundCheckContentCode;
    }

    public void setRoundCheckContentDate(String roundCheckContentDate) {
        this.roundCheckContentDate = roundCheckContentDate;
    }

    public void setRoundCheckContentValuelist(String roundCheckContentValuelist) {
        this.roundCheckContentValuelist = roundCheckContentValuelist;
    }

    public void setRoundCheckManID(String roundCheckManID) {
        this.roundCheckManID = roundCheckManID;
    }

    public void setRoundCheckRemark(String roundCheckRemark) {
        this.roundCheckRemark = roundCheckRemark;
    }

    public void setRoundnumber(String roundnumber) {
        this.roundnumber = roundnumber;
    }

    public void setSubmitck(String submitck) {
        this.submitck = submitck;
    }
}
