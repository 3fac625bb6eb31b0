/*
 * Server answer with a two-level shape: data, then list, then one ListBean per device holding id,
 * name, model, brand and status as Strings. PositionEntity differs in that its data is the list
 * itself.
 */
package com.mellemex.repairandroidwx.entity.device;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class DeviceSomeClassListEntity extends BaseResponse {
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
            private String id;
            private String deviceName;
            private String deviceModel;
            private String brandName;
            private String deviceStatus;

            public String getId() {
                return id;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getDeviceStatus() {
                return deviceStatus;
            }
        }
    }
}
