/*
 * Converts dp to pixels and gives the screen width in pixels, both from the context's current
 * display metrics.
 */
package com.mellemex.repairandroidwx.util;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class DensityUtil {

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 10dp at density 2.75 is 27.5 + 0.5, which gives
        // 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
