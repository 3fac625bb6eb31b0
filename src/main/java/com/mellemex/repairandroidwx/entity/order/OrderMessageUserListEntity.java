/*
 * Holds a reply listing users by id and name, each with a select flag the client toggles through
 * setSelect; select starts false unless the reply carries it.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class OrderMessageUserListEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String userName;
        private boolean select;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
