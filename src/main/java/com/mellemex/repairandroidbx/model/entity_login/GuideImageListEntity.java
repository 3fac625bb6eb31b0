/*
 * Models the guide image response: a data payload holding a list of guide images, each a URL with
 * a sequence string. Getters return stored values unchanged, so a missing list or field reads as
 * null, and nothing here sorts by sequence.
 */
package com.mellemex.repairandroidbx.model.entity_login;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class GuideImageListEntity extends BaseEntity {

  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public static class DataBean {

    private List<GuideImageListBean> guideImageList; //引导图

    public List<GuideImageListBean> getGuideImageList() {
      return guideImageList;
    }

    public void setGuideImageList(List<GuideImageListBean> guideImageList) {
      this.guideImageList = guideImageList;
    }

    /**
     * Sequence stays as text; any ordering by it must be done by the caller.
     */
    public static class GuideImageListBean {
      private String guideImageUrl;
      private String sequence;

      public String getGuideImageUrl() {
        return guideImageUrl;
      }

      public String getSequence() {
        return sequence;
      }

      public void setGuideImageUrl(String guideImageUrl) {
        this.guideImageUrl = guideImageUrl;
      }

      public void setSequence(String sequence) {
        this.sequence = sequence;
      }
    }
  }
}
