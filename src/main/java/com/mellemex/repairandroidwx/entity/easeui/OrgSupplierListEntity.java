/*
 * Holds a reply whose data is a list of suppliers, each giving an id and a short display name;
 * nothing in the class sets these fields, so only parsing the reply fills them.
 */
package com.mellemex.repairandroidwx.entity.easeui;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class OrgSupplierListEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String simpleName;

        public String getId() {
            return id;
        }

        public String getSimpleName() {
            return simpleName;
        }
    }
}
