/*
 * Models the response that carries round-check time windows: a data object wrapping
 * ThrowAdviceList, a list of items. Each item holds an rcqID with a start and end date as strings.
 * Unlike the content option beans, these getters return null fields unchanged, so callers must
 * handle null themselves.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_network;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

/**
 * 网络请求,巡检时间数据实体
 */

public class RoundCheckTimeNetworkEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {


        /**
         * May be null when the data object holds no list.
         */
        private List<ThrowAdviceListBean> ThrowAdviceList;

        public List<ThrowAdviceListBean> getThrowAdviceList() {
            return ThrowAdviceList;
        }

        public void setThrowAdviceList(List<ThrowAdviceListBean> ThrowAdviceList) {
            this.ThrowAdviceList = ThrowAdviceList;
        }

        public static class ThrowAdviceListBean {

            private String rcqID;
            /**
             * Stored as text and not checked here; no rule makes startDate come before endDate.
             */
            private String startDate;
            private String endDate;

            public String getRcqID() {
                return rcqID;
            }

            public void setRcqID(String rcqID) {
                this.rcqID = rcqID;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }
        }
    }
}
