/*
 * Formats a number with exactly two decimals, so 5 becomes "5.00".
 */
package com.mellemex.repairandroidbx.mylibrary.view.view_sector;

import java.text.DecimalFormat;

/**
 * 百分比数值的格式化，保留两位小数，如 33.333 -> "33.33"
 */
public class PercentFormat {

    public static String format(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
