/*
 * Carries a station's latest inspection-record answer: a page URL and an exception flag. Both sit
 * under data, next to BaseEntity's result code and description.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_network;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 加油站最近巡检记录标记
 */
public class RoundCheckRecordMarkEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String roundCheckRecordUrl; // 巡检记录页面
        /**
         * The flag is a String, so test it with "0".equals(isAdvice) rather than ==. A null value,
         * or any value other than "0", does not mean there is no exception.
         */
        private String isAdvice; // "0" 无异常

        public String getRoundCheckRecordUrl() {
            return roundCheckRecordUrl;
        }

        public String getIsAdvice() {
            return isAdvice;
        }

        public void setRoundCheckRecordUrl(String roundCheckRecordUrl) {
            this.roundCheckRecordUrl = roundCheckRecordUrl;
        }

        public void setIsAdvice(String isAdvice) {
            this.isAdvice = isAdvice;
        }
    }
}
