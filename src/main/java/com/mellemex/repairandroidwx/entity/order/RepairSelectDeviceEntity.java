/*
 * Holds a list response of SubDictBean entries that nest through subDict, each with id, name,
 * icon, url, param and an int appCallFlag. All fields except unfold have only getters, so unfold
 * is the one field code can change here.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class RepairSelectDeviceEntity extends BaseResponse {
    private List<SubDictBean> data;

    public List<SubDictBean> getData() {
        return data;
    }

    public static class SubDictBean {
        private String id;
        private String name;
        private String icon;
        private String url;
        private String param;
        private int appCallFlag;
        private boolean unfold;
        /**
         * Has no initialiser, so getSubDict returns null when no value was set, and callers must
         * check before iterating.
         */
        private List<SubDictBean> subDict;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getParam() {
            return param;
        }

        public int getAppCallFlag() {
            return appCallFlag;
        }

        public boolean isUnfold() {
            return unfold;
        }

        public void setUnfold(boolean unfold) {
            this.unfold = unfold;
        }

        public List<SubDictBean> getSubDict() {
            return subDict;
        }
    }
}
