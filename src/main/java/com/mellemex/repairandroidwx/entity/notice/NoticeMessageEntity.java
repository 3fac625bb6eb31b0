/*
 * Holds a reply describing a single notice: read flag, author and time labels, and a detail that
 * adds to subject and content an images string and a list of attached files, each a name with its
 * address. It mirrors the list entry of NoticeListEntity without the id, so the caller must
 * already hold the id it asked for.
 */
package com.mellemex.repairandroidwx.entity.notice;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class NoticeMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isRead;
        private String createByLabel;
        private String createdTimeLabel;
        private NoticeDetailVoBean noticeDetailVo;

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
            /**
             * One string, not a list, so any split into several images is left to the caller.
             */
            private String images;
            /**
             * Null when the reply has no attachments key, so callers check before iterating.
             */
            private List<MapFileBean> mapFiles;

            public String getSubject() {
                return subject;
            }

            public String getContent() {
                return content;
            }

            public String getImages() {
                return images;
            }

            public List<MapFileBean> getMapFiles() {
                return mapFiles;
            }

            public static class MapFileBean {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
