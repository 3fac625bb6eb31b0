/*
 * Holds a reply whose data object wraps a list of notices; each entry has an id, a read flag,
 * labels for author and creation time, and a nested detail holding subject and content. The list
 * keeps the detail short; NoticeMessageEntity describes one notice with images and attached files
 * as well.
 */
package com.mellemex.repairandroidwx.entity.notice;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class NoticeListEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /**
             * Only a getter, so the read state held in this list comes from the reply and cannot
             * be changed here.
             */
            private boolean isRead;
            private String createByLabel;
            private String createdTimeLabel;
            private NoticeDetailVoBean noticeDetailVo;

            public String getId() {
                return id;
            }

            public boolean isIsRead() {
                return isRead;
            }

            public String getCreateByLabel() {
                return createByLabel;
            }

            public String getCreatedTimeLabel() {
                return createdTimeLabel;
            }

            public NoticeDetailVoBean getNoticeDetailVo() {
                return noticeDetailVo;
            }

            public static class NoticeDetailVoBean {
                private String subject;
                private String content;

                public String getSubject() {
                    return subject;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
