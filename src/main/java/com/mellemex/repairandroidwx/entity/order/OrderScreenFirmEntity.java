/*
 * Holds a list response whose entries form a tree: each DataBean keeps its children in its own
 * dataBeans list and names its parent in parentId, and select marks a chosen entry. Only select
 * and the child list change after creation. id and simpleName are set by the two-argument
 * constructor; parentId has no setter, so it is filled only by reflection.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderScreenFirmEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String parentId;
        private String simpleName;
        private boolean select;
        /**
         * Both constructors run this initialiser, so getDataBeans starts out as an empty list and
         * children can be added without a null check.
         */
        private List<DataBean> dataBeans = new ArrayList<>();

        public DataBean() {
        }

        public DataBean(String id, String simpleName) {
            this.id = id;
            this.simpleName = simpleName;
        }

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        public String getSimpleName() {
            return simpleName;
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
