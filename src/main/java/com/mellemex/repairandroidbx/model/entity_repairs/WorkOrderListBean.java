/*
 * Holds one work order's values as strings for a list. The constructor fills ten of the thirteen
 * fields, and setters can change any of them. stationName, bigIconUrl and workOrderStatusName
 * start as null and are only set through their setters. Their getters swap a null for an empty
 * string and store it in the field, so reading them can change the object's state.
 */
package com.mellemex.repairandroidbx.model.entity_repairs;

public class WorkOrderListBean {

    private String workOrderID;
    private String workOrderCode;
    private String deviceTypeName;
    private String deviceTypeID;
    private String workOrderStatus;
    private String iconUrl;
    private String stationName;
    private String troubleDesc;
    private String workOrderCreateTime;
    private String bigIconUrl;
    private String repairUsedTime;
    private String workOrderStatusName;
    private String totalScore;
    /**
     * The argument order differs from the field order: deviceTypeID comes before deviceTypeName,
     * and workOrderIconUrl is stored in iconUrl. Both device-type arguments are Strings, so
     * swapping them at a call site would compile and silently mix the two values up.
     */
    public WorkOrderListBean(String workOrderID, String workOrderCode, String deviceTypeID,
                             String deviceTypeName, String workOrderStatus, String workOrderIconUrl,
                             String troubleDesc,String workOrderCreateTime,String repairUsedTime,String totalScore) {
        this.workOrderID = workOrderID;
        this.workOrderCode = workOrderCode;
        this.deviceTypeName=deviceTypeName;
        this.deviceTypeID=deviceTypeID;
        this.workOrderStatus=workOrderStatus;
        this.iconUrl=workOrderIconUrl;
        this.troubleDesc= troubleDesc;
        this.workOrderCreateTime=workOrderCreateTime;
        this.repairUsedTime=repairUsedTime;
        this.totalScore=totalScore;
    }

    public String getBigIconUrl() {
        // Null is replaced by "" in the field itself, so this getter never returns null. A later
        // setBigIconUrl(null) brings null back until the next call to this getter.
        if(bigIconUrl==null){
            bigIconUrl="";
        }
        return bigIconUrl;
    }

    public String getDeviceTypeID() {
        return deviceTypeID;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRepairUsedTime() {
        return repairUsedTime;
    }

    public String getStationName() {
        // An empty name already passes the length test unchanged, so null and "" both return "".
        // Only a non-empty name is returned as given.
        if(stationName==null||stationName.length()==0){
            stationName="";
        }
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

    public String getWorkOrderID() {
        return workOrderID;
    }

    public String getWorkOrderStatus() {
        return workOrderStatus;
    }

    public String getWorkOrderStatusName() {
        // Uses the same lazy default as getBigIconUrl. The constructor never sets this field, so a
        // bean built only through the constructor returns "" until setWorkOrderStatusName is
        // called.
        if(workOrderStatusName==null){
            workOrderStatusName="";
        }
        return workOrderStatusName;
    }

    public void setBigIconUrl(String bigIconUrl) {
        this.bigIconUrl = bigIconUrl;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        this.deviceTypeID = deviceTypeID;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRepairUsedTime(String repairUsedTime) {
        this.repairUsedTime = repairUsedTime;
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

    public void setWorkOrderID(String workOrderID) {
        this.workOrderID = workOrderID;
    }

    public void setWorkOrderStatus(String workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }

    public void setWorkOrderStatusName(String workOrderStatusName) {
        this.workOrderStatusName = workOrderStatusName;
    }
}
