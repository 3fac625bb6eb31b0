/*
 * Saves red-packet acknowledgement notices as local group chat messages through EMClient's chat
 * manager. sendRedPacketAckMessage sends a CMD message carrying money_* attributes and the group
 * id to the packet sender, then saves a SEND-direction notice once delivery succeeds.
 * receiveRedPacketAckMessage reads the same attribute keys and, on the sender's device, saves a
 * matching RECEIVE-direction notice. isRandomRedPacket classifies a message by its
 * money_type_special attribute.
 */
package com.hyphenate.easeui.util;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.UUID;

public class RedPacketUtil {


    /**
     * Every attribute read falls back to an empty string, so missing attributes give empty values
     * rather than null.
     */
    public static void receiveRedPacketAckMessage(EMMessage aMessage) {
        String sender = aMessage.getStringAttribute("money_sender",
                "");
        String receiver = aMessage.getStringAttribute("money_receiver",
                "");
        String sender_id = aMessage.getStringAttribute("money_sender_id",
                "");

        String receiver_id = aMessage.getStringAttribute("money_receiver_id", "");
        String toGroupId = aMessage
                .getStringAttribute("money_from_group_id", "");

        // Only the packet sender's device records the notice; the inner check skips the case where
        // the sender opened their own packet.
        if (EMClient.getInstance().getCurrentUser().equals(sender_id)) {

            if (!receiver_id.equals(sender_id)) {
                EMMessage sendBackMsg = EMMessage.createTxtSendMessage("content", toGroupId);
                sendBackMsg.setChatType(EMMessage.ChatType.GroupChat);
                sendBackMsg.setFrom(aMessage.getFrom());
                // With no group id in the acknowledgement, the notice goes to the
                // acknowledgement's own recipient instead.
                if (TextUtils.isEmpty(toGroupId)) {
                    sendBackMsg.setTo(aMessage.getTo());
                } else {
                    sendBackMsg.setTo(toGroupId);
                }
                sendBackMsg.setMsgId(UUID.randomUUID().toString());
                // The notice keeps the acknowledgement's timestamp and is marked received and
                // read; saveMessage then stores it locally without sending it.
                sendBackMsg.setMsgTime(aMessage.getMsgTime());
                sendBackMsg.setDirection(EMMessage.Direct.RECEIVE);
                sendBackMsg.setUnread(false);
                sendBackMsg.setAttribute("is_open_money_msg", true);
                sendBackMsg.setAttribute("money_sender", sender);
                sendBackMsg.setAttribute("money_receiver", receiver);
                sendBackMsg.setAttribute("money_sender_id", sender_id);

                EMClient.getInstance().chatManager().saveMessage(sendBackMsg);

            }

        }

    }


    /**
     * innerCallBack must be non-null because the success path invokes it, and it hears only about
     * success.
     */
    private static void sendRedPacketAckMessage(final EMMessage aMessage,
                                                final String sender_id, final String sender,
                                                final String receiver_id, final String receiver,
                                                final EMCallBack innerCallBack) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.Chat);

        String randomPacketAction = "refresh_group_money_action";

        EMCmdMessageBody cmdBody = new EMCmdMessageBody(randomPacketAction);
        cmdMsg.addBody(cmdBody);
        cmdMsg.setTo(sender_id);
        cmdMsg.setAttribute("is_open_money_msg", true);
        cmdMsg.setAttribute("money_sender", sender);
        cmdMsg.setAttribute("money_receiver", receiver);
        cmdMsg.setAttribute("money_sender_id", sender_id);
        cmdMsg.setAttribute("money_receiver_id", receiver_id);
        // aMessage's recipient travels as money_from_group_id, which receiveRedPacketAckMessage
        // reads back as the target group.
        cmdMsg.setAttribute("money_from_group_id", aMessage.getTo());
        final EMMessage cmdMessage = cmdMsg;
        // The status callback is attached before sendMessage so it is in place when delivery
        // completes; the local notice is saved only after the CMD message succeeds.
        cmdMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {

                EMMessage sendBackMsg = EMMessage.createTxtSendMessage("content", aMessage.getTo());
                sendBackMsg.setChatType(EMMessage.ChatType.GroupChat);
                sendBackMsg.setFrom(aMessage.getFrom());
                sendBackMsg.setTo(aMessage.getTo());
                sendBackMsg.setMsgId(UUID.randomUUID().toString());
                sendBackMsg.setMsgTime(cmdMessage.getMsgTime());
                sendBackMsg.setUnread(false);
                sendBackMsg.setDirection(EMMessage.Direct.SEND);
                sendBackMsg.setAttribute("is_open_money_msg", true);
                sendBackMsg.setAttribute("money_sender", sender);
                sendBackMsg.setAttribute("money_receiver", receiver);
                sendBackMsg.setAttribute("money_sender_id", sender_id);
                EMClient.getInstance().chatManager().saveMessage(sendBackMsg);
                innerCallBack.onSuccess();

            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        //发透传消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);

    }


    private static String getMessageDirect(EMMessage message) {
        return message.direct() == EMMessage.Direct.SEND ? "SEND" : "RECEIVE";
    }


    /**
     * For example, money_type_special set to const gives true, while a missing attribute defaults
     * to the empty string and gives false.
     */
    public static boolean isRandomRedPacket(EMMessage message) {
        String RedPacketType = message.getStringAttribute("money_type_special", "");
        return !TextUtils.isEmpty(RedPacketType) && RedPacketType.equals("const");
    }

}
