package com.allevel.util;

/**
 * 推送消息的提示，借助 ToastUtil 显示
 */
public class PushUtil {

    /**
     * @return 是否已能显示提示（ToastUtil 已初始化）
     */
    public static boolean isReady() {
        return ToastUtil.isInitialized();
    }

    /**
     * 显示推送的提示内容
     */
    public static void show(String message) {
        ToastUtil.show(message);
    }
}
