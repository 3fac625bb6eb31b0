/*
 * Adds a video attachment item to the base chat screen, plus voice and video call items when
 * chatType is 1. Each click first goes through a permission request before the picker or call
 * activity opens. Results return through onActivityResult: request code 14 carries a context-menu
 * choice (forward, copy or delete) that is applied to contextMenuMessage. RESULT_OK results for
 * codes 11, 12 and 15 send a video with a generated thumbnail, send a picked file, or pass a
 * chosen username to inputAtUsername. The helper installed in setUpView handles extend-menu
 * clicks, tags outgoing messages in robot mode, and supplies a row provider that picks custom
 * layouts for call and red-packet text messages.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_easeui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.ForwardMessageActivity;
import com.hyphenate.easeui.ui.ImageGridActivity;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;
import com.hyphenate.easeui.util.RedPacketUtil;
import com.hyphenate.easeui.widget.ChatRowRandomPacket;
import com.hyphenate.easeui.widget.ChatRowRedPacket;
import com.hyphenate.easeui.widget.ChatRowRedPacketAck;
import com.hyphenate.easeui.widget.ChatRowVoiceCall;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChatFragment extends EaseChatFragment {

    /**
     * 视频、语音通话及存储所需的权限
     */
    private static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    //是否机器人聊天模式
    private boolean robotMode;

    @Override
    protected void setUpExtendMenu() {
        // The base items are registered first, so these items are added to them rather than
        // replacing them.
        super.setUpExtendMenu();

        // Item id 11 is also the request code used when ImageGridActivity is started, so the
        // picker's result lands in case 11 of onActivityResult.
        inputMenu.registerExtendMenuItem(R.string.attach_video, R.drawable.em_chat_video_selector, 11, extendMenuItemClickListener);

        //chatType 为 1 时才注册语音、视频通话
        if (chatType == 1) {
            // Ids 13 and 14 are the voice and video call branches of onExtendMenuItemClick.
            inputMenu.registerExtendMenuItem(R.string.attach_voice_call, R.drawable.em_chat_voice_call_selector, 13, extendMenuItemClickListener);
            inputMenu.registerExtendMenuItem(R.string.attach_video_call, R.drawable.em_chat_video_call_selector, 14, extendMenuItemClickListener);
        }
    }


    /**
     * 呼叫语音
     */
    protected void makeVoiceCall() {
        // If the client is not connected to the server, only a toast is shown and the extend menu
        // stays open.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            // isComingCall false marks an outgoing call to toChatUsername. The menu is hidden only
            // after the call screen has been launched.
            startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * 呼叫视频
     */
    protected void makeVideoCall() {
        // Follows the same flow as makeVoiceCall, but opens VideoCallActivity.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first, so its own request codes are still handled before the local
        // ones below.
        super.onActivityResult(requestCode, resultCode, data);
        // This check does not depend on RESULT_OK. resultCode carries the chosen action (3
        // forward, 1 copy, 2 delete), and every action acts on contextMenuMessage, which must
        // still hold the long-pressed message.
        if (requestCode == 14) {
            switch (resultCode) {
            case 3:
                // 转发消息
                Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                startActivity(intent);

                break;
            case 1:
                // 复制消息
                clipboard.setPrimaryClip(ClipData.newPlainText(null,
                        ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                break;
            case 2:
                // 删除消息
                conversation.removeMessage(contextMenuMessage.getMsgId());
                // The list is refreshed after removal so that the deleted message disappears from
                // the screen.
                messageList.refresh();
                break;

            default:
                break;
            }
        }
        // This switch is separate from the one above. Only results marked RESULT_OK reach it, and
        // only codes 11, 12 and 15 act.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 11: //发送选中的视频
                if (data != null) {
                    // The duration defaults to 0 when the picker does not supply "dur".
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    // The thumbnail name is "thvideo" followed by the current millisecond time, so
                    // repeated sends produce different files.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    // The image directory is created only when it is missing. When the directory
                    // already exists, FileOutputStream creates the file itself on open.
                    if (!PathUtil.getInstance().getImagePath().exists()) {
                        PathUtil.getInstance().getImagePath().mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            // The stream is closed in finally whatever compress does. Any
                            // exception, including a null thumbnail bitmap, is caught below, and
                            // the video is then not sent.
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } finally {
                            fos.close();
                        }
                        // Sending happens only after the thumbnail has been written and closed, so
                        // the message points at a complete file.
                        sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12: //send the file
                if (data != null) {
                    // A picked file comes back as a Uri in the result data; when no Uri is
                    // present, nothing is sent.
                    Uri uri = data.getData();
                    if (uri != null) {
                        sendFileByUri(uri);
                    }
                }
                break;
            case 15:
                if (data != null) {
                    // Code 15 returns a username, which is passed to inputAtUsername with false.
                    String username = data.getStringExtra("username");
                    inputAtUsername(username, false);
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // PermissionHelper parses the raw result. onPermissionGranted below maps the request code
        // back to the action that was waiting for the permission: 0 for a voice call, 4 for a
        // video call, 7 for the video picker.
        PermissionHelper.handlePermissionResult(getActivity(), requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                case 0:   //呼叫语音
                    makeVoiceCall();
                    break;
                case 4:   //呼叫视频
                    makeVideoCall();
                    break;
                case 7:   //选择视频
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(intent, 11);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * These callbacks replace the base fragment's defaults once setChatFragmentHelper is called in
     * setUpView.
     */
    private EaseChatFragment.EaseChatFragmentHelper chatEventListener = new EaseChatFragment.EaseChatFragmentHelper() {
        @Override
        public void onEnterToChatDetails() {
            //点击会话详情回调
            Log.i("azy", "进入会话详情");
        }

        @Override
        public void onAvatarClick(String username) {
            //点击用户头像回调
            Log.i("azy", "用户头像点击事件");
        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            switch (itemId) {
            //点击视频
            case 11:
                PermissionHelper.requestPermissions(getActivity(), permissions, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                        startActivityForResult(intent, 11);
                    }
                });
                break;
            //点击语音通话
            case 13:
                PermissionHelper.checkPermission(getActivity(), 0, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        makeVoiceCall();
                    }
                });
                break;

            //点击视频通话
            case 14:
                PermissionHelper.requestPermissions(getActivity(), permissions, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        makeVideoCall();
                    }
                });
                break;

            default:
                break;
            }
            return false;
        }

        @Override
        public void onAvatarLongClick(String username) {
            //用户头像的长按事件
            Log.i("azy", "用户头像的长按事件");

        }

        @Override
        public void onMessageBubbleLongClick(EMMessage emMessage) {
            //消息气泡框长按事件
            Log.i("azy", "消息气泡框长按事件");
        }

        @Override
        public boolean onMessageBubbleClick(EMMessage emMessage) {
            //气泡框点击事件
            Log.i("azy", "消息气泡框点击事件");
            return false;
        }

        @Override
        public void onSetMessageAttributes(EMMessage message) {
            //设置扩展属性
            if (robotMode) {
                // The flag is written only when it is true, so messages sent outside robot mode
                // carry no em_robot_message attribute.
                message.setAttribute("em_robot_message", robotMode);
            }
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            // A new provider object is built on each call.
            return new ChatRowProvider();
        }
    };

    @Override
    protected void setUpView() {
        // The helper is set before the base setup runs, so it is already in place for whatever
        // that setup does.
        setChatFragmentHelper(chatEventListener);
        super.setUpView();
        hideTitleBar();
        // The full permission set is requested on entry. The empty callback means a grant triggers
        // nothing here; later actions request permission again before they run.
        PermissionHelper.requestPermissions(getActivity(), permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
            }
        });
    }

    @SuppressWarnings("RedundantIfStatement")
    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Ten custom types are declared; getCustomChatRowType returns 1–10 for them and 0 for
            // the default layout.
            return 10;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    // Each kind gets a received/sent pair. A received voice call is 2 and a sent
                    // one is 1. Note that the random red packet uses 9 received and 10 sent, and
                    // the opened-money message uses 8 received and 7 sent.
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                } else if (RedPacketUtil.isRandomRedPacket(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 9 : 10;
                } else if (message.getBooleanAttribute("is_money_msg", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 5 : 6;
                } else if (message.getBooleanAttribute("is_open_money_msg", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 8 : 7;
                }
            }
            //其他用默认布局
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false) ||
                        message.getBooleanAttribute("is_video_call", false)) {
                    // Voice and video calls share ChatRowVoiceCall, even though they have separate
                    // type numbers 1–4.
                    return new ChatRowVoiceCall(getActivity(), message, position, adapter);
                } else if (RedPacketUtil.isRandomRedPacket(message)) {
                    return new ChatRowRandomPacket(getActivity(), message, position, adapter);
                } else if (message.getBooleanAttribute("is_money_msg", false)) {
                    return new ChatRowRedPacket(getActivity(), message, position, adapter);
                } else if (message.getBooleanAttribute("is_open_money_msg", false)) {
                    return new ChatRowRedPacketAck(getActivity(), message, position, adapter);
                }
            }
            // null goes with type 0 for every message that uses the default layout.
            return null;
        }
    }
}
