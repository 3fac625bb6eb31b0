package com.mellemex.repairandroidbx.mylibrary.constant;

/**
 * 用户角色 ID
 */
public class RoleConstants {
    /** 机构角色 */
    public static final String ORG_ROLE = "4";
    /** 站点（加油站）角色 */
    public static final String STATION_ROLE = "5";
}
