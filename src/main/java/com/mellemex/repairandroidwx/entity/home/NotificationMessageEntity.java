package com.mellemex.repairandroidwx.entity.home;

/**
 * Event posted when a push message arrives.
 */
public class NotificationMessageEntity {
    private String message;

    public NotificationMessageEntity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
