/*
 * Static conversions to Bitmap: decode turns encoded image bytes into a bitmap, with two aliases
 * delegating to it, and drawableToBitmap renders any Drawable into one.
 */
package com.allevel.fyimageloader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap 转换
 */
public class BitmapUtil {

    /**
     * 图片数据（如 JPEG）解码为 Bitmap，数据为空时返回 null
     */
    public static Bitmap decode(byte[] bytes) {
        // Null or empty input returns null without calling BitmapFactory, which itself returns
        // null for data it cannot decode.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap toBitmap(byte[] bytes) {
        return decode(bytes);
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        return decode(bytes);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as the same object, so recycling the result
        // also affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, such as a ColorDrawable. Clamping to 1
        // keeps createBitmap from getting a non-positive size, so such a drawable yields a 1x1
        // bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
