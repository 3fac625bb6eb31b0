package com.mellemex.repairandroidbx.model.entity_notice;

/**
 * An organisation receiver of a notice, sent as an element of the JSON array "orgList".
 */
public class GroupSendEntity {

    private String orgID;

    public GroupSendEntity(String orgID) {
        this.orgID = orgID;
    }

    public String getOrgID() {
        return orgID;
    }
}
