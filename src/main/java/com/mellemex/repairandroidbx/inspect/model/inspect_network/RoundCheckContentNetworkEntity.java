/*
 * Models the response that carries round-check content options: a data object wrapping
 * ContentList, a list of ContentListBean items. Each item has the same seven fields as the
 * TaskContentEntity table columns. Every item getter turns a null field into an empty string and
 * stores it, so after the first read the field is "" and no longer null. Setters still accept
 * null, and the null is turned into "" again on the next read. The list getters return whatever
 * was set, including null.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_network;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

/**
 * 网络请求,巡检内容选项数据实体
 */

public class RoundCheckContentNetworkEntity extends BaseEntity  {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * May be null when the data object has no list; callers must check before iterating.
         */
        private List<ContentListBean> ContentList;

        public List<ContentListBean> getContentList() {
            return ContentList;
        }

        public void setContentList(List<ContentListBean> ContentList) {
            this.ContentList = ContentList;
        }

        public static class ContentListBean {

            /**
             * Any of these may be null until its getter runs; code that reads the fields directly
             * rather than through getters can still see null.
             */
            private String contentID;
            private String contentName;
            private String contentCode;
            private String contentStandard;
            private String contentFlag;
            private String contentType;
            private String contentPID;

            public String getContentCode() {
                // The getter writes back the default, so it changes state: a bean holding null
                // reports "" from then on.
                if(contentCode == null){
                    contentCode = "";
                }
                return contentCode;
            }

            public void setContentCode(String contentCode) {
                this.contentCode = contentCode;
            }

            public String getContentFlag() {
                if(contentFlag == null){
                    contentFlag = "";
                }
                return contentFlag;
            }

            public void setContentFlag(String contentFlag) {
                this.contentFlag = contentFlag;
            }

            /**
             * An absent ID reads as "", so two items with no ID both report the same empty ID.
             */
            public String getContentID() {
                if(contentID == null){
                    contentID = "";
                }
                return contentID;
            }

            public void setContentID(String contentID) {
                this.contentID = contentID;
            }

            public String getContentName() {
                if(contentName == null){
                    contentName = "";
                }
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public String getContentPID() {
                if(contentPID == null){
                    contentPID = "";
                }
                return contentPID;
            }

            public void setContentPID(String contentPID) {
                this.contentPID = contentPID;
            }

            public String getContentStandard() {
                if(contentStandard == null){
                    contentStandard = "";
                }
                return contentStandard;
            }

            public void setContentStandard(String contentStandard) {
                this.contentStandard = contentStandard;
            }

            public String getContentType() {
                if(contentType == null){
                    contentType = "";
                }
                return contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }
        }
    }
}
