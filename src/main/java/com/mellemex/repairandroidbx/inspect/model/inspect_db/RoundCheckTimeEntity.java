package com.mellemex.repairandroidbx.inspect.model.inspect_db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 巡查时间表
 */
@Entity
public class RoundCheckTimeEntity {
    /**
     * 唯一编号
     */
    private String number;
    /**
     * 开始时间
     */
    private String startDate;
    /**
     * 结束时间
     */
    private String endDate;
    /**
     * RCQ单号ID
     */
    private String rcqID;

    @Generated(hash = 2080781942)
    public RoundCheckTimeEntity(String number, String startDate, String endDate,
                                String rcqID) {
        this.number = number;
        this.startDate = startDate;
        this.endDate = endDate;
        this.rcqID = rcqID;
    }

    @Generated(hash = 1822557094)
    public RoundCheckTimeEntity() {
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getNumber() {
        return this.number;
    }

    public String getRcqID() {
        return this.rcqID;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRcqID(String rcqID) {
        this.rcqID = rcqID;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
