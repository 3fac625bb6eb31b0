/*
 * Models the home function grid response: the number of buttons per row plus a list of function
 * entries, each with images, titles, a pending-count badge and several flags. Most
 * FunctionListBean getters substitute a default for null or empty values and store it back into
 * the field, so a read changes the object. The two image URL getters and the outer DataBean
 * getters return raw values.
 */
package com.mellemex.repairandroidbx.model.entity_home;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class HomeFunctionEntity extends BaseEntity {

  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public static class DataBean {

    /**
     * The per-row count arrives as text and is returned unparsed; converting it to a number and
     * handling null is left to the caller.
     */
    private String buttonNumber; //一行数据个数
    private List<FunctionListBean> functionList;

    public String getButtonNumber() {
      return buttonNumber;
    }

    public List<FunctionListBean> getFunctionList() {
      return functionList;
    }

    public void setButtonNumber(String buttonNumber) {
      this.buttonNumber = buttonNumber;
    }

    public void setFunctionList(List<FunctionListBean> functionList) {
      this.functionList = functionList;
    }

    public static class FunctionListBean {
      private String ImgUrl;  //图片链接
      private String bindFlag; //是否绑定标志
      private String contentTitle; //内容标题栏
      private String cornerMark; //角标(待处理条数)
      private String functionName; //功能名字
      private String isHaveMeOrder; //是否有待接工单，0代表没有1代表有
      private String selectImgUrl; //选中后的图片链接
      private String signatureFlag; //是否签字,0-业主未签字1-业主已签字
      private String titleName; //栏目名称

      /**
       * Null or empty becomes "0" and is saved in the field; any other text is returned unchanged.
       */
      public String getBindFlag() {
        if (bindFlag == null || bindFlag.length() == 0) {
          bindFlag = "0";
        }
        return bindFlag;
      }

      public String getContentTitle() {
        if (contentTitle == null || contentTitle.length() == 0) {
          contentTitle = "";
        }
        return contentTitle;
      }

      public String getCornerMark() {
        // Three inputs collapse to "0": null, "" and the literal text "null". For example, a
        // stored "null" reads back as "0", while "5" or any other text passes through untouched,
        // so numeric parsing still needs guarding.
        if (cornerMark == null || cornerMark.equals("") || cornerMark.equals("null")) {
          cornerMark = "0";
        }
        return cornerMark;
      }

      public String getFunctionName() {
        if (functionName == null || functionName.length() == 0) {
          functionName = "";
        }
        return functionName;
      }

      public String getImgUrl() {
        return ImgUrl;
      }

      public String getIsHaveMeOrder() {
        // Only null is replaced, and with "" rather than "0", so a missing value matches neither
        // side of the 0/1 convention in the field note.
        if (isHaveMeOrder == null) {
          isHaveMeOrder = "";
        }
        return isHaveMeOrder;
      }

      public String getSelectImgUrl() {
        return selectImgUrl;
      }

      public String getSignatureFlag() {
        if (signatureFlag == null || signatureFlag.length() == 0) {
          signatureFlag = "0";
        }
        return signatureFlag;
      }

      public String getTitleName() {
        if (titleName == null || titleName.length() == 0) {
          titleName = "";
        }
        return titleName;
      }

      public void setBindFlag(String bindFlag) {
        this.bindFlag = bindFlag;
      }

      public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
      }

      public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
      }

      public void setFunctionName(String functionName) {
        this.functionName = functionName;
      }

      /**
       * The parameter differs from the capitalised field ImgUrl only by case, so no this qualifier
       * is needed.
       */
      public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
      }

      public void setIsHaveMeOrder(String isHaveMeOrder) {
        this.isHaveMeOrder = isHaveMeOrder;
      }

      public void setSelectImgUrl(String selectImgUrl) {
        this.selectImgUrl = selectImgUrl;
      }

      public void setSignatureFlag(String signatureFlag) {
        this.signatureFlag = signatureFlag;
      }

      public void setTitleName(String titleName) {
        this.titleName = titleName;
      }
    }
  }



}
