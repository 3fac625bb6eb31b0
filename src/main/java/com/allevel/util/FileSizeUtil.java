/*
 * Formats a byte count with binary units and two decimals.
 */
package com.allevel.util;

import java.text.DecimalFormat;

/**
 * 文件大小格式化
 */
public class FileSizeUtil {

    /**
     * @param size 字节数
     * @return 如 "0B"、"12.50KB"、"3.20MB"、"1.05GB"
     */
    public static String format(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 bytes gives 1536 / 1024.0 = 1.5, printed "1.50KB"; sizes below
            // 1024, negatives included, print as whole bytes.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
