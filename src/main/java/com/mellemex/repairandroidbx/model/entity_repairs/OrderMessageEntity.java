/*
 * Holds one work order's details as a BaseEntity subclass whose data field points to a DataBean of
 * flat text values plus three lists of fee, fix-image and repair-image entries. Every class in the
 * tree implements Serializable, so the whole order can go through Java serialization as long as
 * the list instances placed in it are serializable too. Values are stored exactly as set. Only
 * three shoot-code getters replace a missing value with an empty string, and every other getter
 * returns null when its field is unset. No numbers are parsed: counts, prices, scores and times
 * all stay text.
 */
package com.mellemex.repairandroidbx.model.entity_repairs;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable on top of BaseEntity; Java serialization writes the inherited BaseEntity
 * fields only if BaseEntity is itself serializable, otherwise that class's no-arg constructor runs
 * again when an object is read back.
 */
public class OrderMessageEntity extends BaseEntity implements Serializable {
    /**
     * Null until setData is called; getData hands back this same DataBean instance, so edits made
     * through it change this entity.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable, as must every type it references, because serializing the outer
     * entity walks into this object and its lists; a field of a non-serializable type would make
     * writeObject throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String checkRepairMobile;
        private String checkRepairName;
        private String checkRepairShootCode;
        private String deviceTypeID;
        private String deviceTypeName;
        private String fixNote;
        private String fixProperty;
        private String note;
        private String providerAddress;
        private String providerFixman2Mobile;
        private String providerFixman2Name;
        private String providerFixman2ShootCode;
        private String providerFixmanMobile;
        private String providerFixmanName;
        private String providerFixmanShootCode;
        private String providerID;
        private String providerManagerMobile;
        private String providerManagerName;
        private String providerManagerShootCode;
        private String providerName;
        private String remarkAttitude;
        private String remarkContent;
        private String remarkEfficiency;
        private String remarkQuality;
        private String repairNote;
        private String repairUsedTime;
        private String responseUsedTime;
        private String servicePhone;
        private String stationAddress;
        private String stationID;
        private String stationManagerIconHead;
        private String stationManagerMobile;
        private String stationManagerName;
        private String stationManagerOrgName;
        private String stationManagerShootCode;
        private String stationName;
        /**
         * Kept as text like the other scores and durations here; any arithmetic must parse it and
         * handle null, since its getter does no conversion or defaulting.
         */
        private String totalScore;
        private String troubleDesc;
        private String workOrderCode;
        /**
         * Stored as text in whatever format it arrives; nothing here parses or checks it as a
         * date.
         */
        private String workOrderCreateTime;
        /**
         * Plain text status; no set of allowed values is checked by this class.
         */
        private String workOrderStatus;
        /**
         * Declared as the List interface, which is not Serializable itself; serialization succeeds
         * only when the concrete list assigned and each of its elements are serializable, and a
         * null list is written as null.
         */
        private List<FixFeeListBean> fixFeeList;
        private List<FixImageListBean> fixImageList;
        private List<RepairImageListBean> repairImageList;

        public String getCheckRepairMobile() {
            return checkRepairMobile;
        }

        public String getCheckRepairName() {
            return checkRepairName;
        }

        /**
         * Returns an empty string instead of null without writing it back, so the field stays
         * null; for example, after setCheckRepairShootCode(null) this returns "" while a
         * serialized copy still carries null.
         */
        public String getCheckRepairShootCode() {
            return checkRepairShootCode != null? checkRepairShootCode : "";
        }

        public String getDeviceTypeID() {
            return deviceTypeID;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public String getFixNote() {
            return fixNote;
        }

        public String getFixProperty() {
            return fixProperty;
        }

        public String getNote() {
            return note;
        }

        public String getProviderAddress() {
            return providerAddress;
        }

        public String getProviderFixman2Mobile() {
            return providerFixman2Mobile;
        }

        public String getProviderFixman2Name() {
            return providerFixman2Name;
        }

        /**
         * Unlike the first fixman's shoot code, this getter returns null when the value is unset,
         * so callers comparing or concatenating it must check for null.
         */
        public String getProviderFixman2ShootCode() {
            return providerFixman2ShootCode;
        }

        public String getProviderFixmanMobile() {
            return providerFixmanMobile;
        }

        public String getProviderFixmanName() {
            return providerFixmanName;
        }

        /**
         * Same empty-string fallback as getCheckRepairShootCode: a null field yields "" on read
         * but is left null in the object.
         */
        public String getProviderFixmanShootCode() {
            return providerFixmanShootCode != null? providerFixmanShootCode : "";
        }

        public String getProviderID() {
            return providerID;
        }

        public String getProviderManagerMobile() {
            return providerManagerMobile;
        }

        public String getProviderManagerName() {
            return providerManagerName;
        }

        /**
         * Third and last getter in this class with a null-to-empty fallback; the read never
         * changes the field itself.
         */
        public String getProviderManagerShootCode() {
            return providerManagerShootCode != null? providerManagerShootCode : "";
        }

        public String getProviderName() {
            return providerName;
        }

        public String getRemarkAttitude() {
            return remarkAttitude;
        }

        public String getRemarkContent() {
            return remarkContent;
        }

        public String getRemarkEfficiency() {
            return remarkEfficiency;
        }

        public String getRemarkQuality() {
            return remarkQuality;
        }

        public String getRepairNote() {
            return repairNote;
        }

        public String getRepairUsedTime() {
            return repairUsedTime;
        }

        public String getResponseUsedTime() {
            return responseUsedTime;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getStationAddress() {
            return stationAddress;
        }

        public String getStationID() {
            return stationID;
        }

        public String getStationManagerIconHead() {
            return stationManagerIconHead;
        }

        public String getStationManagerMobile() {
            return stationManagerMobile;
        }

        public String getStationManagerName() {
            return stationManagerName;
        }

        public String getStationManagerOrgName() {
            return stationManagerOrgName;
        }

        /**
         * Returns the raw field, so an unset station manager shoot code comes back as null rather
         * than the empty string that the provider and check-repair shoot-code getters give.
         */
        public String getStationManagerShootCode() {
            return stationManagerShootCode;
        }

        public String getStationName() {
            return stationName;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getTroubleDesc() {
            return troubleDesc;
        }

        public String getWorkOrderCode() {
            return workOrderCode;
        }

        public String getWorkOrderCreateTime() {
            return workOrderCreateTime;
        }

        public String getWorkOrderStatus() {
            return workOrderStatus;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this DataBean; null when the list was never set.
         */
        public List<FixFeeListBean> getFixFeeList() {
            return fixFeeList;
        }

        /**
         * Like getFixFeeList, returns the live list or null, never an empty placeholder.
         */
        public List<FixImageListBean> getFixImageList() {
            return fixImageList;
        }

        public List<RepairImageListBean> getRepairImageList() {
            return repairImageList;
        }

        public void setCheckRepairMobile(String checkRepairMobile) {
            this.checkRepairMobile = checkRepairMobile;
        }

        public void setCheckRepairName(String checkRepairName) {
            this.checkRepairName = checkRepairName;
        }

        /**
         * Stores null as given; the empty-string substitution happens only when
         * getCheckRepairShootCode reads the value.
         */
        public void setCheckRepairShootCode(String checkRepairShootCode) {
            this.checkRepairShootCode = checkRepairShootCode;
        }

        public void setDeviceTypeID(String deviceTypeID) {
            this.deviceTypeID = deviceTypeID;
        }

        public void setDeviceTypeName(String deviceTypeName) {
            this.deviceTypeName = deviceTypeName;
        }

        public void setFixNote(String fixNote) {
            this.fixNote = fixNote;
        }

        public void setFixProperty(String fixProperty) {
            this.fixProperty = fixProperty;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProviderAddress(String providerAddress) {
            this.providerAddress = providerAddress;
        }

        public void setProviderFixman2Mobile(String providerFixman2Mobile) {
            this.providerFixman2Mobile = providerFixman2Mobile;
        }

        public void setProviderFixman2Name(String providerFixman2Name) {
            this.providerFixman2Name = providerFixman2Name;
        }

        public void setProviderFixman2ShootCode(String providerFixman2ShootCode) {
            this.providerFixman2ShootCode = providerFixman2ShootCode;
        }

        public void setProviderFixmanMobile(String providerFixmanMobile) {
            this.providerFixmanMobile = providerFixmanMobile;
        }

        public void setProviderFixmanName(String providerFixmanName) {
            this.providerFixmanName = providerFixmanName;
        }

        public void setProviderFixmanShootCode(String providerFixmanShootCode) {
            this.providerFixmanShootCode = providerFixmanShootCode;
        }

        public void setProviderID(String providerID) {
            this.providerID = providerID;
        }

        public void setProviderManagerMobile(String providerManagerMobile) {
            this.providerManagerMobile = providerManagerMobile;
        }

        public void setProviderManagerName(String providerManagerName) {
            this.providerManagerName = providerManagerName;
        }

        public void setProviderManagerShootCode(String providerManagerShootCode) {
            this.providerManagerShootCode = providerManagerShootCode;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public void setRemarkAttitude(String remarkAttitude) {
            this.remarkAttitude = remarkAttitude;
        }

        public void setRemarkContent(String remarkContent) {
            this.remarkContent = remarkContent;
        }

        public void setRemarkEfficiency(String remarkEfficiency) {
            this.remarkEfficiency = remarkEfficiency;
        }

        public void setRemarkQuality(String remarkQuality) {
            this.remarkQuality = remarkQuality;
        }

        public void setRepairNote(String repairNote) {
            this.repairNote = repairNote;
        }

        public void setRepairUsedTime(String repairUsedTime) {
            this.repairUsedTime = repairUsedTime;
        }

        public void setResponseUsedTime(String responseUsedTime) {
            this.responseUsedTime = responseUsedTime;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public void setStationAddress(String stationAddress) {
            this.stationAddress = stationAddress;
        }

        public void setStationID(String stationID) {
            this.stationID = stationID;
        }

        public void setStationManagerIconHead(String stationManagerIconHead) {
            this.stationManagerIconHead = stationManagerIconHead;
        }

        public void setStationManagerMobile(String stationManagerMobile) {
            this.stationManagerMobile = stationManagerMobile;
        }

        public void setStationManagerName(String stationManagerName) {
            this.stationManagerName = stationManagerName;
        }

        public void setStationManagerOrgName(String stationManagerOrgName) {
            this.stationManagerOrgName = stationManagerOrgName;
        }

        /**
         * No null fallback exists for this value on read either, so a null stored here reaches
         * callers of getStationManagerShootCode unchanged.
         */
        public void setStationManagerShootCode(String stationManagerShootCode) {
            this.stationManagerShootCode = stationManagerShootCode;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setTroubleDesc(String troubleDesc) {
            this.troubleDesc = troubleDesc;
        }

        public void setWorkOrderCode(String workOrderCode) {
            this.workOrderCode = workOrderCode;
        }

        public void setWorkOrderCreateTime(String workOrderCreateTime) {
            this.workOrderCreateTime = workOrderCreateTime;
        }

        public void setWorkOrderStatus(String workOrderStatus) {
            this.workOrderStatus = workOrderStatus;
        }

        /**
         * Keeps a reference to the caller's list rather than copying it, so later changes to that
         * list show up in this order and in any later serialization.
         */
        public void setFixFeeList(List<FixFeeListBean> fixFeeList) {
            this.fixFeeList = fixFeeList;
        }

        public void setFixImageList(List<FixImageListBean> fixImageList) {
            this.fixImageList = fixImageList;
        }

        public void setRepairImageList(List<RepairImageListBean> repairImageList) {
            this.repairImageList = repairImageList;
        }

        /**
         * One fee line; all six values, including count, price and total price, are plain strings
         * with no relation enforced between them.
         */
        public static class FixFeeListBean implements Serializable {
            private String count;
            private String feeName;
            private String feeType;
            private String price;
            private String specificationParameter;
            /**
             * Set independently of count and price; for example, setting count "2" and price "5"
             * leaves totalPrice at whatever was last set, or null, rather than "10".
             */
            private String totalPrice;

            public String getCount() {
                return count;
            }

            public String getFeeName() {
                return feeName;
            }

            public String getFeeType() {
                return feeType;
            }

            public String getPrice() {
                return price;
            }

            public String getSpecificationParameter() {
                return specificationParameter;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            /**
             * Accepts any string, including non-numeric text or null; nothing checks it against
             * price or totalPrice.
             */
            public void setCount(String count) {
                this.count = count;
            }

            public void setFeeName(String feeName) {
                this.feeName = feeName;
            }

            public void setFeeType(String feeType) {
                this.feeType = feeType;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSpecificationParameter(String specificationParameter) {
                this.specificationParameter = specificationParameter;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }
        }

        /**
         * Wraps a single image address string and is Serializable so it can travel inside
         * fixImageList when the order is serialized.
         */
        public static class FixImageListBean implements Serializable {
            private String fixImageUrl;

            public String getFixImageUrl() {
                return fixImageUrl;
            }

            public void setFixImageUrl(String fixImageUrl) {
                this.fixImageUrl = fixImageUrl;
            }
        }

        /**
         * Same shape as FixImageListBean but a separate type, so the compiler keeps the two image
         * lists from holding each other's entries.
         */
        public static class RepairImageListBean implements Serializable {
            private String repairImageUrl;

            public String getRepairImageUrl() {
                return repairImageUrl;
            }

            /**
             * Stores the string unchanged; a null set here is returned as null by
             * getRepairImageUrl.
             */
            public void setRepairImageUrl(String repairImageUrl) {
                this.repairImageUrl = repairImageUrl;
            }
        }
    }
}
