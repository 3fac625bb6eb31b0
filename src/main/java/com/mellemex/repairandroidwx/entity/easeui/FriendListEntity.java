/*
 * Server answer listing partners in data. Besides the items the server sends, code can build a
 * DataBean from a name, an initial and a mode to make one of the fixed rows.
 */
package com.mellemex.repairandroidwx.entity.easeui;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class FriendListEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A partner, or one of the fixed rows (mode 1 new partners, 2 group chats, 3 organisations).
     */
    public static class DataBean {
        private String partnerId;
        private String partnerName;
        private String partnerXxNum;
        private String partnerAvatar;
        private String partnerOrgName;
        /**
         * May be null when the answer carries no post names.
         */
        private List<String> postNames;
        private String validateText;
        /**
         * isAgree and initial are the only loaded fields with setters, so they are the only ones
         * that can change after loading. The getter for isAgree is named isIsAgree.
         */
        private boolean isAgree;
        private String initial;
        /**
         * Stays 0 when not set, which is what partners from the server have unless the answer
         * carries a mode.
         */
        private int mode;

        public DataBean() {
        }

        /**
         * Builds a fixed row. Only name, initial and mode are set, so the id, avatar and other
         * partner fields stay null and isAgree stays false.
         */
        public DataBean(String partnerName, String initial, int mode) {
            this.partnerName = partnerName;
            this.initial = initial;
            this.mode = mode;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public String getPartnerXxNum() {
            return partnerXxNum;
        }

        public String getPartnerAvatar() {
            return partnerAvatar;
        }

        public String getPartnerOrgName() {
            return partnerOrgName;
        }

        public List<String> getPostNames() {
            return postNames;
        }

        public String getValidateText() {
            return validateText;
        }

        public boolean isIsAgree() {
            return isAgree;
        }

        public void setIsAgree(boolean isAgree) {
            this.isAgree = isAgree;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public int getMode() {
            return mode;
        }
    }
}
