/*
 * Models the home page response: a data payload with banner images, the organization ID and name,
 * system notices, a work order list and a title for that list. The banner and work order lists and
 * the plain strings are returned exactly as stored, so absent fields come back null. Only the
 * notice getters replace null with an empty string. The nested beans are plain holders with no
 * cross-field rules or required call order.
 */
package com.mellemex.repairandroidbx.model.entity_home;

import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.WorkOrderListBean;

import java.util.List;

public class HomeEntity extends BaseEntity {

  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public static class DataBean {

    /**
     * Lists are neither copied nor defaulted; a missing list stays null rather than becoming
     * empty, so callers should null-check before iterating.
     */
    private List<BannerImageListBean> bannerImageList;   //Banner图片列表
    private String orgID;
    private String orgName;
    private List<SystemNoticeListBean> systemNoticeList;
    private List<WorkOrderListBean> workOrderList;
    private String workOrderTitle;

    public List<BannerImageListBean> getBannerImageList() {
      return bannerImageList;
    }

    public String getOrgID() {
      return orgID;
    }

    public String getOrgName() {
      return orgName;
    }

    public List<SystemNoticeListBean> getSystemNoticeList() {
      return systemNoticeList;
    }

    public List<WorkOrderListBean> getWorkOrderList() {
      return workOrderList;
    }

    /**
     * The accessor pair is spelled with a lowercase t in title while the field uses a capital T;
     * callers must use getWorkOrdertitle and setWorkOrdertitle as written.
     */
    public String getWorkOrdertitle() {
      return workOrderTitle;
    }

    public void setBannerImageList(List<BannerImageListBean> bannerImageList) {
      this.bannerImageList = bannerImageList;
    }

    public void setOrgID(String orgID) {
      this.orgID = orgID;
    }

    public void setOrgName(String orgName) {
      this.orgName = orgName;
    }

    public void setSystemNoticeList(List<SystemNoticeListBean> systemNoticeList) {
      this.systemNoticeList = systemNoticeList;
    }

    public void setWorkOrderList(List<WorkOrderListBean> workOrderList) {
      this.workOrderList = workOrderList;
    }

    public void setWorkOrdertitle(String workOrderTitle) {
      this.workOrderTitle = workOrderTitle;
    }

    public static class BannerImageListBean {
      private String bannerImageLinkUrl;
      private String bannerImageUrl;
      /**
       * Sequence is kept as a string and nothing here sorts by it; the list keeps whatever order
       * it was given.
       */
      private String sequence;

      public String getBannerImageLinkUrl() {
        return bannerImageLinkUrl;
      }

      public String getBannerImageUrl() {
        return bannerImageUrl;
      }

      public String getSequence() {
        return sequence;
      }

      public void setBannerImageLinkUrl(String bannerImageLinkUrl) {
        this.bannerImageLinkUrl = bannerImageLinkUrl;
      }

      public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
      }

      public void setSequence(String sequence) {
        this.sequence = sequence;
      }
    }

    /**
     * Non-static inner class with only a one-argument constructor, so creating one outside
     * DataBean needs an enclosing instance, for example data.new SystemNoticeListBean(title).
     */
    public class SystemNoticeListBean {
      private String createDatetime;
      private String noticeContent;
      private String noticeID;
      private String noticeTitle;

      public SystemNoticeListBean(String noticeTitle) {
        this.noticeTitle = noticeTitle;
      }

      public String getCreateDatetime() {
        // Each getter here writes the empty-string default back into the field, so after the first
        // read a null createDatetime becomes "" for good, and a missing value can no longer be
        // told apart from an explicit empty one.
        if (createDatetime == null) {
          createDatetime = "";
        }
        return createDatetime;
      }

      public String getNoticeContent() {
        if (noticeContent == null) {
          noticeContent = "";
        }
        return noticeContent;
      }

      public String getNoticeID() {
        if (noticeID == null) {
          noticeID = "";
        }
        return noticeID;
      }

      public String getNoticeTitle() {
        if (noticeTitle == null) {
          noticeTitle = "";
        }
        return noticeTitle;
      }

      public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
      }

      public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
      }

      public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
      }

      public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
      }
    }
  }
}
