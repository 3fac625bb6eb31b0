/*
 * Holds a list response of read-only DataBean entries, each with startNodeName, msg and separate
 * date and time strings. With no setters or constructors that take them, the fields are filled
 * only by reflection and read back through getters.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class OrderStatusListEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String startNodeName;
        private String msg;
        private String date;
        private String time;

        public String getStartNodeName() {
            return startNodeName;
        }

        public String getMsg() {
            return msg;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
