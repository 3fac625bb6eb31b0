/*
 * Models a reply that carries message send records under data.messageSendRecordList. Each record
 * holds its message fields as strings, plus two local booleans for a checkbox state. Callers reach
 * a record through getData, then getMessageSendRecordList, then the list itself. Any level may be
 * null if it was never set, so each one needs a check before walking down.
 */
package com.mellemex.repairandroidbx.model.entity_user;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class MessageEntity extends BaseEntity {


    /**
     * Null until setData is called; nothing here creates an empty DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * No empty list is created, so null is returned if the list was never set. The getter
         * hands out the stored list reference itself, so changes made through it affect this bean.
         */
        private List<MessageSendRecordListBean> messageSendRecordList;

        public List<MessageSendRecordListBean> getMessageSendRecordList() {
            return messageSendRecordList;
        }

        public void setMessageSendRecordList(List<MessageSendRecordListBean> messageSendRecordList) {
            this.messageSendRecordList = messageSendRecordList;
        }

        /**
         * One message record; readFlag and workOrderStatus are kept as strings and are not
         * interpreted here.
         */
        public static class MessageSendRecordListBean {

            private String messageSendRecordID;
            private String workOrderID;
            private String messageType;
            private String messageContent;
            private String createDatetime;
            private String readFlag;
            private String workOrderStatus;

            /**
             * Both checkbox flags start false for every new record and change only through
             * setShow_ck and setSelect_ck. They hold display state rather than message data, so
             * any selection is lost when the records are rebuilt as new objects.
             */
            private boolean show_ck=false;//是否显示CheckBox
            private boolean select_ck=false;//是否选中

            public String getCreateDatetime() {
                return createDatetime;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public String getMessageSendRecordID() {
                return messageSendRecordID;
            }

            public String getMessageType() {
                return messageType;
            }

            public String getReadFlag() {
                return readFlag;
            }

            public String getWorkOrderID() {
                return workOrderID;
            }

            public String getWorkOrderStatus() {
                return workOrderStatus;
            }

            public boolean isSelect_ck() {
                return select_ck;
            }

            public boolean isShow_ck() {
                return show_ck;
            }

            public void setCreateDatetime(String createDatetime) {
                this.createDatetime = createDatetime;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }

            public void setMessageSendRecordID(String messageSendRecordID) {
                this.messageSendRecordID = messageSendRecordID;
            }

            public void setMessageType(String messageType) {
                this.messageType = messageType;
            }

            public void setReadFlag(String readFlag) {
                this.readFlag = readFlag;
            }

            public void setSelect_ck(boolean select_ck) {
                this.select_ck = select_ck;
            }

            public void setShow_ck(boolean show_ck) {
                this.show_ck = show_ck;
            }

            public void setWorkOrderID(String workOrderID) {
                this.workOrderID = workOrderID;
            }

            public void setWorkOrderStatus(String workOrderStatus) {
                this.workOrderStatus = workOrderStatus;
            }
        }
    }
}
