/*
 * Models a server response whose data payload holds six badge values, one per home feature such as
 * pending dispatch, pending orders and messages, each carried as a string. The outer class only
 * wraps the payload. DataBean getters and setters pass values through unchanged, so any badge the
 * response omits reads back as null and callers must default it themselves.
 */
package com.mellemex.repairandroidbx.model.entity_home;

import com.mellemex.repairandroidbx.model.BaseEntity;

/*角标实体类*/
public class CornerEntity extends BaseEntity {

  /**
   * Payload object; it stays null until set, so check it before calling into DataBean.
   */
  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Unlike the badge getter in HomeFunctionEntity, none of these getters map null, empty or "null"
   * to "0".
   */
  public static class DataBean {
    private String approveCornerMark;//质保金审核
    private String contactCornerMark;  //联系方式
    private String distributeCornerMark;  //待派单
    private String noticeCornerMark;  //消息通知
    private String receiveOrderCornerMark;   //待接单
    private String workOrderCornerMark;   //我的工单

    public String getApproveCornerMark() {
      return approveCornerMark;
    }

    public String getContactCornerMark() {
      return contactCornerMark;
    }

    public String getDistributeCornerMark() {
      return distributeCornerMark;
    }

    public String getNoticeCornerMark() {
      return noticeCornerMark;
    }

    public String getReceiveOrderCornerMark() {
      return receiveOrderCornerMark;
    }

    public String getWorkOrderCornerMark() {
      return workOrderCornerMark;
    }

    public void setApproveCornerMark(String approveCornerMark) {
      this.approveCornerMark = approveCornerMark;
    }

    public void setContactCornerMark(String contactCornerMark) {
      this.contactCornerMark = contactCornerMark;
    }

    public void setDistributeCornerMark(String distributeCornerMark) {
      this.distributeCornerMark = distributeCornerMark;
    }

    public void setNoticeCornerMark(String noticeCornerMark) {
      this.noticeCornerMark = noticeCornerMark;
    }

    public void setReceiveOrderCornerMark(String receiveOrderCornerMark) {
      this.receiveOrderCornerMark = receiveOrderCornerMark;
    }

    public void setWorkOrderCornerMark(String workOrderCornerMark) {
      this.workOrderCornerMark = workOrderCornerMark;
    }
  }
}
