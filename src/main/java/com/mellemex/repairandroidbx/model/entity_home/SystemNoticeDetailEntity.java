/*
 * Carries one system notice as a BaseEntity response: title, body text, read flag, send time and
 * publisher name. All of them are strings in the nested DataBean with plain getters and setters.
 */
package com.mellemex.repairandroidbx.model.entity_home;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 系统公告详情
 */
public class SystemNoticeDetailEntity extends BaseEntity {
    /**
     * Stays null until setData is called, so reading the notice needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String noticeTitle;
        private String noticeContent;
        private String readFlag; // "0" 未读
        /**
         * Held as text only; this class parses nothing, so its format is whatever the string
         * carries.
         */
        private String sendDatetime;
        private String userName; // 发布人

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getReadFlag() {
            return readFlag;
        }

        public String getSendDatetime() {
            return sendDatetime;
        }

        public String getUserName() {
            return userName;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        /**
         * Changes only this object's flag and records the read state nowhere else.
         */
        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }

        public void setSendDatetime(String sendDatetime) {
            this.sendDatetime = sendDatetime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
