/*
 * Static pixel sizes of the screen; they are 0 until DensityUtil.adapt or initScreenSize sets
 * them.
 */
package com.allevel.util;

/**
 * 屏幕尺寸（像素），由 DensityUtil.adapt / initScreenSize 填入
 */
public class ScreenInfo {
    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
}
