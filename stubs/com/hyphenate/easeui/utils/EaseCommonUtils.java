/*
 * Stand-in for EaseUI's com.hyphenate.easeui.utils.EaseCommonUtils (outside library module, not
 * served): the one-line text of a message, as shown in chat rows, the conversation list and
 * notifications.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {

    public static String getMessageDigest(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        String name = message.getBody() instanceof EMFileMessageBody
                ? ((EMFileMessageBody) message.getBody()).getFileName() : "";
        switch (message.getType()) {
            case VIDEO:
                return "[视频] " + name;
            case FILE:
                return "[文件] " + name;
            case IMAGE:
                return "[图片] " + name;
            case VOICE:
                return "[语音]";
            case LOCATION:
                return "[位置]";
            default:
                return "";
        }
    }
}
