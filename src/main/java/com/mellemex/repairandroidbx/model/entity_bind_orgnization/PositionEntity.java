/*
 * Carries the list of positions as a BaseEntity response whose data wraps a list of ID and name
 * pairs. The name is the text to show, and the ID names the position.
 */
package com.mellemex.repairandroidbx.model.entity_bind_orgnization;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.util.List;

/**
 * 职位列表
 */
public class PositionEntity extends BaseEntity {
    /**
     * Stays null until set, so getData needs a null check before the list is read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<PositionListBean> positionList;

        public List<PositionListBean> getPositionList() {
            return positionList;
        }

        public void setPositionList(List<PositionListBean> positionList) {
            this.positionList = positionList;
        }

        public static class PositionListBean {
            /**
             * Both members are plain strings, and nothing here checks that IDs are distinct or
             * non-null.
             */
            private String positionID;
            private String positionName;

            public String getPositionID() {
                return positionID;
            }

            public String getPositionName() {
                return positionName;
            }

            public void setPositionID(String positionID) {
                this.positionID = positionID;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }
        }
    }
}
