/*
 * Holds a list of notice summaries: the outer object carries one DataBean, whose noticeList holds
 * NoticeListBean entries. Each entry has a title, content, sender name, send time and its own
 * NoticeImageListBean images. The two inner entry types can only be built through their
 * all-argument constructors, because neither declares a no-argument one. All accessors store and
 * return values and list references unchanged.
 */
package com.mellemex.repairandroidbx.model.entity_notice;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class Notice_entity extends BaseEntity {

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

        private List<NoticeListBean> noticeList;

        /**
         * Returns the stored list reference, or null if it was never set.
         */
        public List<NoticeListBean> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(List<NoticeListBean> noticeList) {
            this.noticeList = noticeList;
        }

        public static class NoticeListBean {

            private String noticeContent;
            private String noticeID;
            private String noticeTitle;
            private String sendDatetime;
            private String userName;
            /**
             * Stored as given, so it is null when the constructor received null.
             */
            private List<NoticeImageListBean> noticeImageList;

            /**
             * The arguments come in a different order from the field declarations: ID, title,
             * content, sender name, send time, then images. All but the list are strings, so
             * swapping two of them still compiles.
             */
            public NoticeListBean(String noticeID, String noticeTitle, String noticeContent, String userName, String sendDatetime, List<NoticeImageListBean> noticeImageList) {
                this.noticeID = noticeID;
                this.noticeTitle = noticeTitle;
                this.noticeContent = noticeContent;
                this.userName = userName;
                this.sendDatetime = sendDatetime;
                this.noticeImageList = noticeImageList;
            }

            public String getNoticeContent() {
                return noticeContent;
            }

            public String getNoticeID() {
                return noticeID;
            }

            public List<NoticeImageListBean> getNoticeImageList() {
                return noticeImageList;
            }

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public String getSendDatetime() {
                return sendDatetime;
            }

            public String getUserName() {
                return userName;
            }

            public void setNoticeContent(String noticeContent) {
                this.noticeContent = noticeContent;
            }

            public void setNoticeID(String noticeID) {
                this.noticeID = noticeID;
            }

            public void setNoticeImageList(List<NoticeImageListBean> noticeImageList) {
                this.noticeImageList = noticeImageList;
            }

            public void setNoticeTitle(String noticeTitle) {
                this.noticeTitle = noticeTitle;
            }

            public void setSendDatetime(String sendDatetime) {
                this.sendDatetime = sendDatetime;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            /**
             * Image entry of one summary. Unlike the image type in RequestCreateNotice, its fields
             * are named noticeImageID and noticeImageUrl.
             */
            public static class NoticeImageListBean {

                private String noticeImageID;
                private String noticeImageUrl;

                /**
                 * ID comes before URL. Both are strings, so passing them in the wrong order is not
                 * caught.
                 */
                public NoticeImageListBean(String noticeImageID, String noticeImageUrl) {
                    this.noticeImageID = noticeImageID;
                    this.noticeImageUrl = noticeImageUrl;
                }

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
        }
    }
}
