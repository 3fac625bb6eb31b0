/*
 * Holds a reply listing home functions, each with an id, name, icon, a call flag, a path with its
 * params and a record count; FunctionEntity nests the same item bean, so changing it changes both
 * replies.
 */
package com.mellemex.repairandroidwx.entity.home;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class HomeFunctionEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String icon;
        private String callFlag;
        private String path;
        private String params;
        /**
         * An int, so an item whose reply gives no count reads as 0.
         */
        private int totalRecord;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getCallFlag() {
            return callFlag;
        }

        public String getPath() {
            return path;
        }

        public String getParams() {
            return params;
        }

        public int getTotalRecord() {
            return totalRecord;
        }
    }
}
