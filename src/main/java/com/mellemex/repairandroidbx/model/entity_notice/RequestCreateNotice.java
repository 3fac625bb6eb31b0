/*
 * Carries the data for creating a notice: title, content, an ID and a send flag, plus lists of
 * user IDs, organisation IDs and images. Unlike the other notice classes, it does not extend
 * BaseEntity and has no data wrapper. Every setter stores the given value or list unchanged.
 */
package com.mellemex.repairandroidbx.model.entity_notice;

import java.util.List;

public class RequestCreateNotice {

    private String noticeContent;
    private String noticeID;
    private String noticeTitle;
    /**
     * Kept as a plain string; this class gives no meaning to its values.
     */
    private String sendFlag;
    private List<LinkmanListEntity> linkmanList;
    private List<NoticeImageListEntity> noticeImageList;
    private List<OrgListEntity> orgList;

    public List<LinkmanListEntity> getLinkmanList() {
        return linkmanList;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public List<NoticeImageListEntity> getNoticeImageList() {
        return noticeImageList;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public List<OrgListEntity> getOrgList() {
        return orgList;
    }

    public String getSendFlag() {
        return sendFlag;
    }

    public void setLinkmanList(List<LinkmanListEntity> linkmanList) {
        this.linkmanList = linkmanList;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public void setNoticeImageList(List<NoticeImageListEntity> noticeImageList) {
        this.noticeImageList = noticeImageList;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setOrgList(List<OrgListEntity> orgList) {
        this.orgList = orgList;
    }

    public void setSendFlag(String sendFlag) {
        this.sendFlag = sendFlag;
    }

    public static class LinkmanListEntity {

        /**
         * Held as an int here, while NoticeDetail keeps userID as a string, so values moving
         * between them need conversion.
         */
        private int userID;

        public LinkmanListEntity(int userID) {
            this.userID = userID;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }
    }

    public static class OrgListEntity {

        /**
         * A boxed Integer, so unlike LinkmanListEntity.userID it may hold null when built with
         * null.
         */
        private Integer orgID;

        public OrgListEntity(Integer orgID) {
            this.orgID = orgID;
        }

        public Integer getOrgID() {
            return orgID;
        }

        public void setOrgID(Integer orgID) {
            this.orgID = orgID;
        }
    }

    /**
     * Uses imageID and imageUrl rather than the noticeImageID and noticeImageUrl names of the
     * other notice image types, so copying images across needs each field mapped by hand. It has
     * only the implicit empty constructor.
     */
    public static class NoticeImageListEntity {
        private String imageID;
        private String imageUrl;

        public String getImageID() {
            return imageID;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageID(String imageID) {
            this.imageID = imageID;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
