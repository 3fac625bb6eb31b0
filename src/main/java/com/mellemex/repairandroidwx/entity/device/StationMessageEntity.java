/*
 * Server answer for one station. Its data holds the contact, register time, image, scale and
 * status, plus a list of StationData readings and a list of StationEvent entries. Unlike the other
 * answers here, the nested classes have setters, so these objects can also be built or changed in
 * code. StationEvent also has a constructor that takes its text.
 */
package com.mellemex.repairandroidwx.entity.device;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class StationMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * orgId has a setter but no getter, so it can be written but not read back through this
         * class.
         */
        private String orgId;
        private String contact;
        /**
         * A long that stays 0 until it is filled or set.
         */
        private long registerTime;
        private String stationImage;
        private String stationScale;
        private String stationStatus;
        /**
         * Both lists are null until set. Unlike dataBeans in PositionEntity, they are not created
         * empty.
         */
        private List<StationData> stationDataList;
        private List<StationEvent> stationEventList;

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        public String getStationImage() {
            return stationImage;
        }

        public void setStationImage(String stationImage) {
            this.stationImage = stationImage;
        }

        public String getStationScale() {
            return stationScale;
        }

        public void setStationScale(String stationScale) {
            this.stationScale = stationScale;
        }

        public String getStationStatus() {
            return stationStatus;
        }

        public void setStationStatus(String stationStatus) {
            this.stationStatus = stationStatus;
        }

        public List<StationData> getStationDataList() {
            return stationDataList;
        }

        public void setStationDataList(List<StationData> stationDataList) {
            this.stationDataList = stationDataList;
        }

        public List<StationEvent> getStationEventList() {
            return stationEventList;
        }

        public void setStationEventList(List<StationEvent> stationEventList) {
            this.stationEventList = stationEventList;
        }
    }

    /**
     * One reading: a time and two values, oilData and noOilData. All three are kept as Strings, so
     * any conversion is left to the code that reads them.
     */
    public static class StationData {
        private String stationTime;
        private String oilData;
        private String noOilData;

        public String getStationTime() {
            return stationTime;
        }

        public void setStationTime(String stationTime) {
            this.stationTime = stationTime;
        }

        public String getOilData() {
            return oilData;
        }

        public void setOilData(String oilData) {
            this.oilData = oilData;
        }

        public String getNoOilData() {
            return noOilData;
        }

        public void setNoOilData(String noOilData) {
            this.noOilData = noOilData;
        }
    }

    /**
     * One event held as a line of text. The no-argument constructor leaves the text null.
     */
    public static class StationEvent {
        private String stationEvent;

        public StationEvent() {
        }

        public StationEvent(String stationEvent) {
            this.stationEvent = stationEvent;
        }

        public String getStationEvent() {
            return stationEvent;
        }
    }
}
