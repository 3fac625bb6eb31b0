/*
 * Holds a list response of provinces, each DataBean a read-only pair of id and province name,
 * filled only by reflection since it has no setters or constructor arguments.
 */
package com.mellemex.repairandroidwx.entity.register;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class ProvinceEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String province;

        public String getId() {
            return id;
        }

        public String getProvince() {
            return province;
        }
    }
}
