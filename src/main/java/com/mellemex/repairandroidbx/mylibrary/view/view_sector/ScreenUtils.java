/*
 * Reads the screen size in pixels from the display metrics and converts dp to pixels through
 * TypedValue.
 */
package com.mellemex.repairandroidbx.mylibrary.view.view_sector;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕尺寸与 dp 换算
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by display density without rounding, e.g. 10 dp at density 3 gives 30.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
