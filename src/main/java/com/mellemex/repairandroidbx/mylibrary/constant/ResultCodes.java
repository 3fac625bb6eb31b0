package com.mellemex.repairandroidbx.mylibrary.constant;

/**
 * 接口返回的结果码（resCode）
 */
public class ResultCodes {
    /** 成功 */
    public static final String SUCCESS = "0000";
    public static final String SUCCESS_CODE = SUCCESS;
    public static final String SYS_RES_SUCCEED_CODE_SUCCESS = SUCCESS;
    /** 登录已失效，需重新登录 */
    public static final String LOGIN_EXPIRED = "1001";
}
