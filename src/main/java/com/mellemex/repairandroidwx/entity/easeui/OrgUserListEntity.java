/*
 * Holds a reply whose data object wraps a list of organization users, each with an id, name,
 * avatar, short organization and supplier names, and post names; nothing here sets the fields, so
 * parsing fills them and any key the reply omits stays null.
 */
package com.mellemex.repairandroidwx.entity.easeui;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class OrgUserListEntity extends BaseResponse {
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
            private String xxId;
            private String name;
            private String avatar;
            private String orgSimpleName;
            private String supplierNameSimple;
            /**
             * One user can hold several post names, so this is a list rather than one string.
             */
            private List<String> postNames;

            public String getXxId() {
                return xxId;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getOrgSimpleName() {
                return orgSimpleName;
            }

            public String getSupplierNameSimple() {
                return supplierNameSimple;
            }

            public List<String> getPostNames() {
                return postNames;
            }
        }
    }
}
