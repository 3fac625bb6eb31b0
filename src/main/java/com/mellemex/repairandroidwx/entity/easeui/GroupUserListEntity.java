/*
 * Server answer listing group members, each with an id, a name and an avatar String. data is null
 * until filled, and the items have getters only.
 */
package com.mellemex.repairandroidwx.entity.easeui;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class GroupUserListEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String xxId;
        private String name;
        private String avatar;

        public String getXxId() {
            return xxId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
