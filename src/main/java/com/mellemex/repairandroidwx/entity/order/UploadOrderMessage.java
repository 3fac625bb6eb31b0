/*
 * Collects a form submission in code: the caller sets the page keys, node, button, approval
 * message and optional user ids, then adds one GroupListBean per group to getGroupList and fills
 * each group's datas. Most fields have setters but no getter, so apart from dataKey, mainModelId
 * and groupList nothing is read back here. The values of the other fields leave the object only by
 * reflection.
 */
package com.mellemex.repairandroidwx.entity.order;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a form save: the page keys, the pressed button and the values by group.
 */
public class UploadOrderMessage {
    private String dataKey;
    private String hidenVal;
    private String mainModelId;
    private String nodeId;
    private String buttonId;
    private String approveMsg;
    /**
     * Stays null until setUserIds is called, unlike groupList, which starts as an empty list.
     */
    private List<String> userIds;
    /**
     * Created empty so that groups can be appended through getGroupList, which has no matching
     * setter.
     */
    private List<GroupListBean> groupList = new ArrayList<>();

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setHidenVal(String hidenVal) {
        this.hidenVal = hidenVal;
    }

    public String getMainModelId() {
        return mainModelId;
    }

    public void setMainModelId(String mainModelId) {
        this.mainModelId = mainModelId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public void setApproveMsg(String approveMsg) {
        this.approveMsg = approveMsg;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    /**
     * Only index and datas can be read back from a group; id, showType, value, hideVal and
     * busiModelName are set-only.
     */
    public static class GroupListBean {
        private String id;
        private String index;
        private int showType;
        private String value;
        private String hideVal;
        private String busiModelName;
        /**
         * Starts empty for each group, and DatasBean entries are added to the list that getDatas
         * returns.
         */
        private List<DatasBean> datas = new ArrayList<>();

        public void setId(String id) {
            this.id = id;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setHideVal(String hideVal) {
            this.hideVal = hideVal;
        }

        public void setBusiModelName(String busiModelName) {
            this.busiModelName = busiModelName;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * Holds one factor value of a group, naming its busiModelName and factorName. Unlike the
         * group, it has both getters and setters for every field.
         */
        public static class DatasBean {
            private String busiModelName;
            private String factorName;
            private String value;

            public String getBusiModelName() {
                return busiModelName;
            }

            public void setBusiModelName(String busiModelName) {
                this.busiModelName = busiModelName;
            }

            public String getFactorName() {
                return factorName;
            }

            public void setFactorName(String factorName) {
                this.factorName = factorName;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
