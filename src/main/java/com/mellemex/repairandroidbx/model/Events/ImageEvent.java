/*
 * Carries a single Intent as a public field of an event object.
 */
package com.mellemex.repairandroidbx.model.Events;

import android.content.Intent;

public class ImageEvent {
    public Intent intent;

    public ImageEvent(Intent intent) {
        this.intent = intent;
    }
}
