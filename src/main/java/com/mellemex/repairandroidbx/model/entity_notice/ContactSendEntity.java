package com.mellemex.repairandroidbx.model.entity_notice;

/**
 * A contact receiver of a notice, sent as an element of the JSON array "linkmanList".
 */
public class ContactSendEntity {

    private String userID;

    public ContactSendEntity(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
