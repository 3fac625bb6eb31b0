/*
 * Holds the full detail of one notice as a tree of getter/setter objects. The outer object carries
 * a single DataEntity. That entity holds the notice text, send time, sender, and overall read and
 * receiver counts, plus its images. It also holds the receivers twice: as one flat list, and
 * grouped per organisation in OrgListEntity. Nothing here computes or validates anything; each
 * setter stores the given value or list reference as-is and each getter returns it, so lists are
 * shared with whoever set them and read back null until set.
 */
package com.mellemex.repairandroidbx.model.entity_notice;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class NoticeDetail extends BaseEntity {

    /**
     * Returns null until setData has been called, so callers reading nested fields must check it
     * first.
     */
    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    private DataEntity data;

    /**
     * Body of a notice detail. Its two counts are ints, so they read 0 when never set, unlike the
     * string counts in OrgListEntity.
     */
    public static class DataEntity {

        private String noticeContent;
        private int noticeReadCnt;
        private int noticeReceiverCnt;
        private String noticeTitle;
        private String sendDatetime;
        private String userID;
        private String userName;
        /**
         * Null until set. The setter keeps the caller's own list object, so later changes to that
         * list show up here.
         */
        private List<NoticeImageListEntity> noticeImageList;
        private List<OrgListEntity> orgList;
        /**
         * Receivers across the whole notice. Each OrgListEntity also carries its own receiver list
         * of this same entry type, so one receiver type serves both levels.
         */
        private List<NoticeReceiverListEntity> noticeReceiverList;

        public String getNoticeContent() {
            return noticeContent;
        }

        public List<NoticeImageListEntity> getNoticeImageList() {
            return noticeImageList;
        }

        public int getNoticeReadCnt() {
            return noticeReadCnt;
        }

        public int getNoticeReceiverCnt() {
            return noticeReceiverCnt;
        }

        public List<NoticeReceiverListEntity> getNoticeReceiverList() {
            return noticeReceiverList;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public List<OrgListEntity> getOrgList() {
            return orgList;
        }

        public String getSendDatetime() {
            return sendDatetime;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public void setNoticeImageList(List<NoticeImageListEntity> noticeImageList) {
            this.noticeImageList = noticeImageList;
        }

        public void setNoticeReadCnt(int noticeReadCnt) {
            this.noticeReadCnt = noticeReadCnt;
        }

        public void setNoticeReceiverCnt(int noticeReceiverCnt) {
            this.noticeReceiverCnt = noticeReceiverCnt;
        }

        public void setNoticeReceiverList(List<NoticeReceiverListEntity> noticeReceiverList) {
            this.noticeReceiverList = noticeReceiverList;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public void setOrgList(List<OrgListEntity> orgList) {
            this.orgList = orgList;
        }

        public void setSendDatetime(String sendDatetime) {
            this.sendDatetime = sendDatetime;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Image entry of a notice detail. Its ID and URL are plain strings with no format check.
         */
        public static class NoticeImageListEntity {

            private String noticeImageID;
            private String noticeImageUrl;

            public String getNoticeImageID() {
                return noticeImageID;
            }

            public String getNoticeImageUrl() {
                return noticeImageUrl;
            }

            public void setNoticeImageID(String noticeImageID) {
                this.noticeImageID = noticeImageID;
            }

            public void setNoticeImageUrl(String noticeImageUrl) {
                this.noticeImageUrl = noticeImageUrl;
            }
        }

        /**
         * One organisation among the notice's receivers. Its read and receiver counts are held as
         * strings, so callers must parse them before doing arithmetic and may get null.
         */
        public static class OrgListEntity {

            private String noticeReadCnt;
            private String noticeReceiverCnt;
            private String orgID;
            private String orgName;
            /**
             * Receivers belonging to this organisation, using the same entry type as the
             * notice-wide receiver list.
             */
            private List<NoticeReceiverListEntity> noticeReceiverList;

            public String getNoticeReadCnt() {
                return noticeReadCnt;
            }

            public String getNoticeReceiverCnt() {
                return noticeReceiverCnt;
            }

            public List<NoticeReceiverListEntity> getNoticeReceiverList() {
                return noticeReceiverList;
            }

            public String getOrgID() {
                return orgID;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setNoticeReadCnt(String noticeReadCnt) {
                this.noticeReadCnt = noticeReadCnt;
            }

            public void setNoticeReceiverCnt(String noticeReceiverCnt) {
                this.noticeReceiverCnt = noticeReceiverCnt;
            }

            public void setNoticeReceiverList(List<NoticeReceiverListEntity> noticeReceiverList) {
                this.noticeReceiverList = noticeReceiverList;
            }

            public void setOrgID(String orgID) {
                this.orgID = orgID;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }
        }

        /**
         * One receiver of the notice, with display name, head icon and read flag. readFlag is a
         * raw string; this class gives its values no meaning.
         */
        public static class NoticeReceiverListEntity {

            private String iconHead;
            private String noticeReceiverID;
            private String noticeReceiverName;
            private String pShootCode;
            private String readFlag;
            /**
             * Starts false on each new instance; within this class only setRemind_ck changes it.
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
             * getPShootCode and getpShootCode read the same field, so either name returns the same
             * value.
             */
            public String getPShootCode() {
                return pShootCode;
            }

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
             * setPShootCode and setpShootCode both write the one pShootCode field, so whichever
             * runs last wins.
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
