/*
 * Wraps a server response whose data object holds a single list of InspectErrorEntity items,
 * reached through getData().getThrowAdviceList(). The result code and description come from
 * BaseEntity.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_error;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.util.List;

/**
 * 巡检异常列表
 */
public class InspectErrorDataEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Nothing here initialises this list, so it stays null unless it is set. Check for null
         * before iterating.
         */
        private List<InspectErrorEntity> throwAdviceList;

        public List<InspectErrorEntity> getThrowAdviceList() {
            return throwAdviceList;
        }

        public void setThrowAdviceList(List<InspectErrorEntity> throwAdviceList) {
            this.throwAdviceList = throwAdviceList;
        }
    }
}
