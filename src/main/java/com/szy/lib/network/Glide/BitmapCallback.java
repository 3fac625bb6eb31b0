package com.szy.lib.network.Glide;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap, or null when the load failed.
 */
public interface BitmapCallback {
    void call(Bitmap bitmap);
}
