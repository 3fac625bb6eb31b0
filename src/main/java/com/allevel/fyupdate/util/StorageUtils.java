/*
 * Returns the app's external downloads directory, or a download folder in internal storage when
 * getExternalFilesDir returns null, and creates it if it is missing.
 */
package com.allevel.fyupdate.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载文件的保存目录
 */
public class StorageUtils {

    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
