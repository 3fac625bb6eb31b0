/*
 * Server answer whose data is itself the list of DataBean items. Each item has an id, a name, an
 * icon and a superId, plus its own list of further DataBean items.
 */
package com.mellemex.repairandroidwx.entity.bindOrg;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PositionEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String icon;
        private String superId;
        /**
         * Starts as an empty list, not null. getDataBeans returns this same list, so callers can
         * add to it directly.
         */
        private List<DataBean> dataBeans = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The name is the only field that can be changed after loading.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public String getSuperId() {
            return superId;
        }

        public List<DataBean> getDataBeans() {
            return dataBeans;
        }
    }
}
