package com.mellemex.repairandroidbx.mylibrary.dialog;

import com.allevel.network.api.ApiConfig;

/**
 * 网页地址，都在当前服务器下（首次使用时取 ApiConfig.BASE_URL）
 */
public class ApiUrls {
    /** 使用指南 */
    public static String GUIDE_URL = ApiConfig.BASE_URL + "/repairapi/page/guide.html";
    /** 企业注册协议 */
    public static String AGREEMENT_URL = ApiConfig.BASE_URL + "/repairapi/page/agreement_enterprise.html";
    /** 个人注册协议 */
    public static String USER_AGREEMENT_URL = ApiConfig.BASE_URL + "/repairapi/page/agreement_user.html";
}
