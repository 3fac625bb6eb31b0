package com.mellemex.repairandroidbx.model.entity_login;

import com.mellemex.repairandroidbx.model.BaseEntity;

public class ProductInfoEntity extends BaseEntity {

  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public static class DataBean {

    private String copyright; //版权信息
    private String iconProductUrl; //产品图标
    private String loginBgImageUrl; //登录背景图
    private String productDesc; //起始文本
    private String productName; //产品名称
    private String productSlogan; //产品标语
    private String servicePhone; //客服电话
    private String versionName; //版本号

    public String getCopyright() {
      return copyright;
    }

    public String getIconProductUrl() {
      // Null is replaced by "" and saved, so callers get an empty URL instead of null; an empty
      // value from the server is returned unchanged.
      if (iconProductUrl == null) {
        iconProductUrl = "";
      }
      return iconProductUrl;
    }

    public String getLoginBgImageUrl() {
      if (loginBgImageUrl == null) {
        loginBgImageUrl = "";
      }
      return loginBgImageUrl;
    }

    public String getProductDesc() {
      return productDesc;
    }

    public String getProductName() {

      // The fallback is returned but not stored, so the field stays null. Only null triggers it,
      // so an empty name from the server is returned as empty.
      return productName != null ? productName : "维修e点通用报修版";
    }

    public String getProductSlogan() {
      return productSlogan;
    }

    public String getServicePhone() {
      return servicePhone;
    }

    public String getVersionName() {
      return versionName;
    }

    public void setCopyright(String copyright) {
      this.copyright = copyright;
    }

    public void setIconProductUrl(String iconProductUrl) {
      this.iconProductUrl = iconProductUrl;
    }

    public void setLoginBgImageUrl(String loginBgImageUrl) {
      this.loginBgImageUrl = loginBgImageUrl;
    }

    public void setProductDesc(String productDesc) {
      this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
      this.productName = productName;
    }

    public void setProductSlogan(String productSlogan) {
      this.productSlogan = productSlogan;
    }

    public void setServicePhone(String servicePhone) {
      this.servicePhone = servicePhone;
    }

    public void setVersionName(String versionName) {
      this.versionName = versionName;
    }
  }
}
