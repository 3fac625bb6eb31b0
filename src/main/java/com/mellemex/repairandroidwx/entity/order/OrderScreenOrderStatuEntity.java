/*
 * Holds a list response of DataBean entries that can nest through their own dataBeans list and
 * carry a superId that has only a getter. Unlike the firm entity, id, name and params have
 * setters, so entries can be built or edited in code, and select marks the chosen one.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderScreenOrderStatuEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String superId;
        private String params;
        private boolean select;
        /**
         * Starts as an empty list in either constructor, so children can be added without a null
         * check.
         */
        private List<DataBean> dataBeans = new ArrayList<>();

        public DataBean() {
        }

        public DataBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSuperId() {
            return superId;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<DataBean> getDataBeans() {
            return dataBeans;
        }
    }
}
