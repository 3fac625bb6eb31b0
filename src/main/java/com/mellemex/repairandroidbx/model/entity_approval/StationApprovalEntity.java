/*
 * Wraps the list of posts with their approval amounts under data, next to BaseEntity's code and
 * description. Only the row class StationApprovalAmountListBean implements Serializable, so
 * individual rows or lists of them can be passed between screens, while the enclosing entity and
 * DataBean cannot.
 */
package com.mellemex.repairandroidbx.model.entity_approval;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 岗位审批额度列表. The rows travel between screens as a Serializable extra.
 */
public class StationApprovalEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays null unless set. Iterating it needs a null check.
         */
        private List<StationApprovalAmountListBean> stationApprovalAmountList;

        public List<StationApprovalAmountListBean> getStationApprovalAmountList() {
            return stationApprovalAmountList;
        }

        public void setStationApprovalAmountList(List<StationApprovalAmountListBean> stationApprovalAmountList) {
            this.stationApprovalAmountList = stationApprovalAmountList;
        }

        /**
         * Serializable works here because every field is a String or a boolean. Adding a field of
         * a non-serializable type would make serializing a row fail.
         */
        public static class StationApprovalAmountListBean implements Serializable {
            private String stationID;
            private String stationName;
            /**
             * The amount is kept as text. Arithmetic or comparison needs parsing first, and null
             * or blank text has to be handled.
             */
            private String approvalAmount; // 审批额度
            /**
             * Defaults to false for each new row. A row that is serialized and passed to another
             * screen takes its current true or false with it.
             */
            private boolean select; // chosen on the approval screen, kept locally

            public String getStationID() {
                return stationID;
            }

            public String getStationName() {
                return stationName;
            }

            public String getApprovalAmount() {
                return approvalAmount;
            }

            public boolean isSelect() {
                return select;
            }

            public void setStationID(String stationID) {
                this.stationID = stationID;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }

            public void setApprovalAmount(String approvalAmount) {
                this.approvalAmount = approvalAmount;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
