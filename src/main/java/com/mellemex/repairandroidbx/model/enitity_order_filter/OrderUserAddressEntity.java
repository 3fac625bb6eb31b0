/*
 * Holds the places tied to a work order, each with a name, an address and a position, next to
 * BaseEntity's code and description. All fields are Strings and default to null.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

/**
 * 工单地址列表: the places of a work order (station, people on it), shown by SeeOrderMapActivity.
 * Coordinates are Baidu ones (bd09ll) as text.
 */
public class OrderUserAddressEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name; // 地点名称
        private String address; // 详细地址
        /**
         * Coordinates are stored as text, so map code must parse them, for example with
         * Double.parseDouble. That throws NullPointerException on null and NumberFormatException
         * on blank or malformed text, so check first. Longitude and latitude are separate fields,
         * and swapping them puts the marker in the wrong place.
         */
        private String longitude;
        private String latitude;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
    }
}
