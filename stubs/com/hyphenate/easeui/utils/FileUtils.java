/*
 * Stand-in for EaseUI's com.hyphenate.easeui.utils.FileUtils (outside library module, not served).
 */
package com.hyphenate.easeui.utils;

import java.text.DecimalFormat;

public class FileUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A size in the largest unit that keeps it at 1 or more, e.g. 1536 gives "1.5 KB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        int group = Math.min(UNITS.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + UNITS[group];
    }
}
