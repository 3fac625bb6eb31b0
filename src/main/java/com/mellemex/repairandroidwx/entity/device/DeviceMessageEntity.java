/*
 * Server answer with one device's details in data: name, status, brand, model, supplier and
 * supplier phone, images, a start and an end time, and useTime. Only getters exist, and data is
 * null until filled.
 */
package com.mellemex.repairandroidwx.entity.device;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class DeviceMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deviceName;
        private String deviceStatus;
        private String brandName;
        private String deviceModel;
        private String supplierName;
        private String supplierPhone;
        /**
         * A single String, not a list. Splitting it into several images is left to the code that
         * reads it.
         */
        private String images;
        /**
         * The start and end times are longs and useTime is an int, so all three are 0 when the
         * answer leaves them out, rather than null.
         */
        private long startTime;
        private long endTime;
        private int useTime;

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public String getSupplierPhone() {
            return supplierPhone;
        }

        public String getImages() {
            return images;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getUseTime() {
            return useTime;
        }
    }
}
