/*
 * Describes one facility under an inspection task by name, state, content ID and content code. All
 * four fields start as empty strings, and each constructor fills only the values it takes. The
 * setters can still store null. getContentCode and getState turn a null back into "", while
 * getName and getContentID return null as stored.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_task;

import com.mellemex.repairandroidbx.model.BaseEntity;

public class InspectTaskFacilityEntity extends BaseEntity {

    private String name = "";
    private String state = "";
    private String contentID = "";
    private String contentCode = "";

    /**
     * Leaves every field at its empty-string default.
     */
    public InspectTaskFacilityEntity() {
    }

    public InspectTaskFacilityEntity(String name) {
        super();
        this.name = name;
    }

    /**
     * State and content code keep their "" defaults here.
     */
    public InspectTaskFacilityEntity(String name, String contentID) {
        super();
        this.name = name;
        this.contentID = contentID;
    }

    public InspectTaskFacilityEntity(String name, String contentID, String contentCode) {
        super();
        this.name = name;
        this.contentID = contentID;
        this.contentCode = contentCode;
    }

    /**
     * Returns "" when the constructor or setContentCode was given null, and keeps "" in the field
     * from then on.
     */
    public String getContentCode() {
        if (contentCode == null) {
            contentCode = "";
        }
        return contentCode;
    }

    public String getContentID() {
        return contentID;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        if (state == null) {
            state = "";
        }
        return state;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }
}
