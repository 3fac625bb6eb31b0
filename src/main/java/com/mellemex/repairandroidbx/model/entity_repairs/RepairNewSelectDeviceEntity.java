/*
 * Holds a list of device groups, each with a name, an unfold flag and device types that in turn
 * list devices. Group and type objects are built through their argument constructors, and the
 * group flag starts as true. The group name, type name and type image getters replace a null field
 * with "" and keep it.
 */
package com.mellemex.repairandroidbx.model.entity_repairs;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class RepairNewSelectDeviceEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The field initializer runs inside the constructor before its body, so every new DataBean
         * starts with isUnfold true until setUnfold changes it.
         */
        private boolean isUnfold = true;

        /**
         * The only constructor, so Java supplies no no-arg one and new DataBean() does not
         * compile; a null name is allowed and later reads as "" through getDeviceSortName.
         */
        public DataBean(String deviceSortName, List<DeviceTypeListBean> deviceTypeList) {
            this.deviceSortName = deviceSortName;
            this.deviceTypeList = deviceTypeList;
        }

        private String deviceSortName;
        private List<DeviceTypeListBean> deviceTypeList;

        public boolean isUnfold() {
            return isUnfold;
        }

        public void setUnfold(boolean unfold) {
            isUnfold = unfold;
        }

        public String getDeviceSortName() {
            // Writes "" back into the field on the first read of a null name, so later reads and
            // the stored value agree.
            if (deviceSortName == null) {
                deviceSortName = "";
            }
            return deviceSortName;
        }

        public void setDeviceSortName(String deviceSortName) {
            this.deviceSortName = deviceSortName;
        }

        public List<DeviceTypeListBean> getDeviceTypeList() {
            return deviceTypeList;
        }

        public void setDeviceTypeList(List<DeviceTypeListBean> deviceTypeList) {
            this.deviceTypeList = deviceTypeList;
        }

        public static class DeviceTypeListBean {
            private String deviceTypeID;
            private String deviceTypeImgUrl;
            private String deviceTypeName;
            private List<DeviceListBean> deviceList;

            /**
             * Sets the id, name and image address but leaves deviceList null until setDeviceList
             * is called; as with DataBean, no no-arg constructor exists.
             */
            public DeviceTypeListBean(String deviceTypeID, String deviceTypeName, String deviceTypeImgUrl) {
                this.deviceTypeID = deviceTypeID;
                this.deviceTypeName = deviceTypeName;
                this.deviceTypeImgUrl = deviceTypeImgUrl;
            }

            public String getDeviceTypeID() {
                return deviceTypeID;
            }

            public void setDeviceTypeID(String deviceTypeID) {
                this.deviceTypeID = deviceTypeID;
            }

            public String getDeviceTypeImgUrl() {
                // A null image address here, like a null type name below, is stored back as "" on
                // first read; deviceTypeID has no such fallback and may return null.
                if (deviceTypeImgUrl == null) {
                    deviceTypeImgUrl = "";
                }
                return deviceTypeImgUrl;
            }

            public void setDeviceTypeImgUrl(String deviceTypeImgUrl) {
                this.deviceTypeImgUrl = deviceTypeImgUrl;
            }

            public String getDeviceTypeName() {
                if (deviceTypeName == null) {
                    deviceTypeName = "";
                }
                return deviceTypeName;
            }

            public void setDeviceTypeName(String deviceTypeName) {
                this.deviceTypeName = deviceTypeName;
            }

            public List<DeviceListBean> getDeviceList() {
                return deviceList;
            }

            public void setDeviceList(List<DeviceListBean> deviceList) {
                this.deviceList = deviceList;
            }

            /**
             * Leaf entry with an id and a name; both getters return null when unset, and the class
             * keeps the implicit no-arg constructor.
             */
            public static class DeviceListBean {

                private String deviceID;
                private String deviceName;

                public String getDeviceID() {
                    return deviceID;
                }

                public void setDeviceID(String deviceID) {
                    this.deviceID = deviceID;
                }

                public String getDeviceName() {
                    return deviceName;
                }

                public void setDeviceName(String deviceName) {
                    this.deviceName = deviceName;
                }
            }
        }
    }
}
