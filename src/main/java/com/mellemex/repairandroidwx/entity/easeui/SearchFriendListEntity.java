/*
 * Holds a reply whose data is a list of users found by a search, and the same bean also serves as
 * an entry the client builds itself. Unlike most reply beans here, DataBean has setters for most
 * fields plus a client-side delete flag, so callers may change or create entries after parsing.
 */
package com.mellemex.repairandroidwx.entity.easeui;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class SearchFriendListEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A user. dataNull is false for the empty places that fill a grid.
     */
    public static class DataBean {
        private String id;
        private String xxId;
        private String name;
        private String avatar;
        private String orgSimpleName;
        private String supplierNameSimple;
        private List<String> postNames;
        private String titleName;
        private String userLevel;
        /**
         * Client-side state only: it starts false and changes only through setShowDelete.
         */
        private boolean showDelete;
        /**
         * Starts true on both constructor paths, so parsed entries and those from the no-argument
         * constructor count as real users; only the two-argument constructor can make it false.
         */
        private boolean dataNull = true;

        public DataBean() {
        }

        /**
         * Builds an entry that carries just a name and the given flag, leaving every other field
         * null.
         */
        public DataBean(String name, boolean dataNull) {
            this.name = name;
            this.dataNull = dataNull;
        }

        public String getId() {
            return id;
        }

        public String getXxId() {
            return xxId;
        }

        public void setXxId(String xxId) {
            this.xxId = xxId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOrgSimpleName() {
            return orgSimpleName;
        }

        public void setOrgSimpleName(String orgSimpleName) {
            this.orgSimpleName = orgSimpleName;
        }

        public String getSupplierNameSimple() {
            return supplierNameSimple;
        }

        public void setSupplierNameSimple(String supplierNameSimple) {
            this.supplierNameSimple = supplierNameSimple;
        }

        public List<String> getPostNames() {
            return postNames;
        }

        public void setPostNames(List<String> postNames) {
            this.postNames = postNames;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public boolean isShowDelete() {
            return showDelete;
        }

        public void setShowDelete(boolean showDelete) {
            this.showDelete = showDelete;
        }

        public boolean isDataNull() {
            return dataNull;
        }
    }
}
