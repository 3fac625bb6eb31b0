/*
 * Wraps a list of notice receivers: the outer object holds one DataBean whose only content is that
 * list. Each NoticeReceiverListBean has the same fields and accessors as NoticeDetail's receiver
 * entry but is a separate type. Moving data between the two therefore needs a field-by-field copy.
 */
package com.mellemex.repairandroidbx.model.entity_notice;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class NoticeOrgReceiverEntity extends BaseEntity {

    private DataBean data;

    /**
     * Null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<NoticeReceiverListBean> noticeReceiverList;

        /**
         * Returns the stored list reference itself, or null if it was never set; no copy is made.
         */
        public List<NoticeReceiverListBean> getNoticeReceiverList() {
            return noticeReceiverList;
        }

        public void setNoticeReceiverList(List<NoticeReceiverListBean> noticeReceiverList) {
            this.noticeReceiverList = noticeReceiverList;
        }

        public static class NoticeReceiverListBean {

            private String iconHead;
            private String noticeReceiverID;
            private String noticeReceiverName;
            private String pShootCode;
            private String readFlag;
            /**
             * False on each new instance; within this class only setRemind_ck changes it.
             */
            private boolean remind_ck = false;

            public String getIconHead() {
                return iconHead;
            }

            public String getNoticeReceiverID() {
                return noticeReceiverID;
            }

            public String getNoticeReceiverName() {
                return noticeReceiverName;
            }

            /**
             * Both getPShootCode and getpShootCode return the same pShootCode field.
             */
            public String getPShootCode() {
                return pShootCode;
            }

            /**
             * readFlag is kept as a raw string; this class assigns no meaning to its values.
             */
            public String getReadFlag() {
                return readFlag;
            }

            public String getpShootCode() {
                return pShootCode;
            }

            public boolean isRemind_ck() {
                return remind_ck;
            }

            public void setIconHead(String iconHead) {
                this.iconHead = iconHead;
            }

            public void setNoticeReceiverID(String noticeReceiverID) {
                this.noticeReceiverID = noticeReceiverID;
            }

            public void setNoticeReceiverName(String noticeReceiverName) {
                this.noticeReceiverName = noticeReceiverName;
            }

            /**
             * This and setpShootCode write the same field, so the last call decides the value.
             */
            public void setPShootCode(String pShootCode) {
                this.pShootCode = pShootCode;
            }

            public void setReadFlag(String readFlag) {
                this.readFlag = readFlag;
            }

            public void setRemind_ck(boolean remind_ck) {
                this.remind_ck = remind_ck;
            }

            public void setpShootCode(String pShootCode) {
                this.pShootCode = pShootCode;
            }
        }
    }
}
