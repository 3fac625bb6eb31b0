/*
 * Describes a work station with a name, an organisation id and a click flag that starts false. It
 * keeps two id fields that differ only in case, stationID and stationId, and getStationID
 * reconciles them.
 */
package com.mellemex.repairandroidbx.model.entity_account;

import android.text.TextUtils;

public class StationEntity {

    private String stationID;
    private String stationId;
    private String stationName;
    private String orgID;
    private boolean click = false;

    /**
     * The argument named stationId is stored in stationID, so the stationId field stays null after
     * construction.
     */
    public StationEntity(String stationId, String stationName, String orgID) {
        this.stationID = stationId;
        this.stationName = stationName;
        this.orgID = orgID;
    }

    public String getOrgID() {
        return orgID;
    }

    /**
     * Returns stationID unless TextUtils.isEmpty finds it null or empty, then falls back to
     * stationId; for example stationID "" with stationId "7" gives "7", and both null gives null.
     */
    public String getStationID() {
        return TextUtils.isEmpty(stationID) ? stationId : stationID;
    }

    /**
     * Returns the lower-case field as is, with no fallback to stationID.
     */
    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
