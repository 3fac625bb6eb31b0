/*
 * Server answer listing work handovers. Each item has the handing-over user's name, the receiving
 * user's name, phone and number, and an organisation's name, address, phone and number. All items
 * are read only through getters.
 */
package com.mellemex.repairandroidwx.entity.bindOrg;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class WorkHandoverEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * A long value that stays 0 when not filled. Its unit is not fixed by this class, so code
         * showing it as a date has to assume one.
         */
        private long createTime;
        private String userName;
        private String toUserName;
        private String toUserPhone;
        private String toUserXxNumber;
        private String orgName;
        private String orgAddress;
        private String orgPhone;
        private String orgXxNum;

        public String getId() {
            return id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getToUserName() {
            return toUserName;
        }

        public String getToUserPhone() {
            return toUserPhone;
        }

        public String getToUserXxNumber() {
            return toUserXxNumber;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgAddress() {
            return orgAddress;
        }

        public String getOrgPhone() {
            return orgPhone;
        }

        public String getOrgXxNum() {
            return orgXxNum;
        }
    }
}
