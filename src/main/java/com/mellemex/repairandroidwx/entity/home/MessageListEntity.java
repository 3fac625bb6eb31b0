/*
 * Holds a reply whose data object wraps a list of messages; each message carries its text, a
 * ready-made time label, a read flag and the business, data and process keys that lead to its
 * record. Besides the parsed fields, each message keeps state callers change through setters:
 * whether it is read, and its selection state.
 */
package com.mellemex.repairandroidwx.entity.home;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class MessageListEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A message. select and show are the multi-select state of its row.
         */
        public static class ListBean {
            private String id;
            private String content;
            private String createTimeLabel;
            /**
             * The field is named isRead, so its accessors are isIsRead and setIsRead; setIsRead
             * lets the client mark a message read without reloading the list.
             */
            private boolean isRead;
            private String businessModelId;
            private String dataKey;
            private String processInstanceId;
            /**
             * Both start false unless the reply carries them, and change only through their
             * setters.
             */
            private boolean select;
            private boolean show;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTimeLabel() {
                return createTimeLabel;
            }

            public boolean isIsRead() {
                return isRead;
            }

            public void setIsRead(boolean isRead) {
                this.isRead = isRead;
            }

            public String getBusinessModelId() {
                return businessModelId;
            }

            public String getDataKey() {
                return dataKey;
            }

            public String getProcessInstanceId() {
                return processInstanceId;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
