/*
 * Holds the people attached to a work order as a list of groups, each with a group name and its
 * users, next to BaseEntity's code and description. Each UserListBean also carries two display
 * fields, sortName and showLine. They mark where a group starts and ends, so that once the groups
 * are flattened into one user list, headers and separators can still be placed. Nothing in these
 * classes fills those two fields. Whatever code flattens the groups must set them from the group's
 * position, or every user keeps null and false.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.util.List;

/**
 * 工单相关人员: the users of a work order, grouped by their part in it.
 */
public class OrderMessageUserEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The group name. The same text is copied to the first user of the group's userList for
         * display.
         */
        private String sortName; // 分组名称
        /**
         * Stays null unless set, so guard against null before flattening or counting users.
         */
        private List<UserListBean> userList;

        public String getSortName() {
            return sortName;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public static class UserListBean {
            private String userShootCode;
            private String userName;
            private String orgName;
            private String positionName;
            private String userPhone;
            /**
             * A non-null value marks the user that opens a group. For a group of three users at
             * indexes 0, 1 and 2, the values are the group name, null, null.
             */
            private String sortName; // only the first user of a group carries it
            /**
             * Defaults to false. In the same group of three, only the user at index 2 is true, so
             * a separator follows the group's last user. A one-user group has both sortName and
             * showLine set on that user.
             */
            private boolean showLine; // last user of a group

            public String getUserShootCode() {
                return userShootCode;
            }

            public String getUserName() {
                return userName;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getPositionName() {
                return positionName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getSortName() {
                return sortName;
            }

            public boolean isShowLine() {
                return showLine;
            }

            public void setUserShootCode(String userShootCode) {
                this.userShootCode = userShootCode;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public void setSortName(String sortName) {
                this.sortName = sortName;
            }

            public void setShowLine(boolean showLine) {
                this.showLine = showLine;
            }
        }
    }
}
