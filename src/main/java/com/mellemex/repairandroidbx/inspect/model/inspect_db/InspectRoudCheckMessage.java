package com.mellemex.repairandroidbx.inspect.model.inspect_db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 巡检点检结果: the result of one check item of an inspected point.
 */
@Entity
public class InspectRoudCheckMessage {
    @Id
    private Long id;
    /**
     * 巡检点检内容ID
     */
    private String contentID;
    /**
     * 点检结果 "1" 正常, "2" 异常, "" 文字项
     */
    private String roundCheckResult;
    /**
     * 文字项的填写内容
     */
    private String roundCheckspeclialResult;
    /**
     * 巡检维护时间
     */
    private String roundCheckContentDate;
    /**
     * 创建日期
     */
    private String createDate;
    /**
     * 巡检内容分所ID
     */
    private String orgId;
    /**
     * 日期 + 巡检时段
     */
    private String roundtimenumber;

    @Generated(hash = 1046436185)
    public InspectRoudCheckMessage(Long id, String contentID, String roundCheckResult,
            String roundCheckspeclialResult, String roundCheckContentDate, String createDate,
            String orgId, String roundtimenumber) {
        this.id = id;
        this.contentID = contentID;
        this.roundCheckResult = roundCheckResult;
        this.roundCheckspeclialResult = roundCheckspeclialResult;
        this.roundCheckContentDate = roundCheckContentDate;
        this.createDate = createDate;
        this.orgId = orgId;
        this.roundtimenumber = roundtimenumber;
    }

    @Generated(hash = 1958236466)
    public InspectRoudCheckMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContentID() {
        return this.contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getRoundCheckResult() {
        return this.roundCheckResult;
    }

    public void setRoundCheckResult(String roundCheckResult) {
        this.roundCheckResult = roundCheckResult;
    }

    public String getRoundCheckspeclialResult() {
        return this.roundCheckspeclialResult;
    }

    public void setRoundCheckspeclialResult(String roundCheckspeclialResult) {
        this.roundCheckspeclialResult = roundCheckspeclialResult;
    }

    public String getRoundCheckContentDate() {
        return this.roundCheckContentDate;
    }

    public void setRoundCheckContentDate(String roundCheckContentDate) {
        this.roundCheckContentDate = roundCheckContentDate;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getRoundtimenumber() {
        return this.roundtimenumber;
    }

    public void setRoundtimenumber(String roundtimenumber) {
        this.roundtimenumber = roundtimenumber;
    }
}
