/*
 * Application entry that initialises libraries and the Hyphenate chat client, then bridges chat
 * events into the app through EventBus string events. For each batch of incoming messages it posts
 * a refresh string, then saves each sender's profile to a local user table and notifies when no
 * activity is in the foreground. Removal from a group, group destruction and auto-joining post the
 * same refresh string. A disconnect with error code 206 posts two close events. It also gives the
 * API client a provider that reads the token from preferences on each request for one.
 */
package com.mellemex.repairandroidwx.base;

import com.mellemex.repairandroidbx.base.BaseApplication;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.ui.activity.easeui.ChatActivity;
import com.mellemex.repairandroidwx.util.AppInit;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseuiHelper;
import com.szy.lib.network.api.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MyApplicaition extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化库包
        AppInit.init_ibraries(this);

        //环信即时聊天初始化
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        EMClient.getInstance().groupManager().addGroupChangeListener(emGroupChangeListener);
        EMClient.getInstance().addConnectionListener(new ConnectionStateListener());
        EaseuiHelper.getInstance().init(getApplicationContext());
        EaseuiHelper.getInstance().startCallReiveService();
        EaseuiHelper.getInstance().setNotificationListener(ChatActivity.class);
        // The token is read from preferences each time updateToken is called, so a newly stored
        // token is picked up without registering again.
        ApiClient.setOnUpdateAddHeaderListener(onUpdateAddHeaderListener);
    }

    @Override
    public void onTerminate() {
        // Only the message and group listeners are removed here. Android calls onTerminate only in
        // emulated process environments, not on production devices.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().groupManager().removeGroupChangeListener(emGroupChangeListener);
        super.onTerminate();
    }

    //更新token
    private ApiClient.TokenProvider onUpdateAddHeaderListener = new ApiClient.TokenProvider() {
        @Override
        public String updateToken() {
            // The preference key is itself a string resource, resolved through getString on each
            // call.
            return PreferenceStore.getStringData(getString(R.string.pf_token));
        }
    };

    ///--------------------------------------------环信聊天通知监听------------------------------------------------
    //聊天消息监听
    private EMMessageListener msgListener = new EMMessageListener() {

        // One refresh event is posted for the whole batch before the loop; saving and notifying
        // then happen once per message.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));
            //将聊天参与的用户信息保存到数据库中
            for(EMMessage e: messages){
                //要使用的变量信息
                EaseUser mUser = new EaseUser(e.getFrom());
                // Falls back to a fixed placeholder string when the message carries no avatar
                // attribute.
                mUser.setAvatar(e.getStringAttribute("avatar","ssss"));
                // Messages from the sender id "admin" get only avatar and nickname, with a fixed
                // default nickname; post and phone are left unset for them.
                if(e.getFrom().equals("admin")){
                    mUser.setNickname(e.getStringAttribute("nickname","系统消息"));
                }else{
                    mUser.setNickname(e.getStringAttribute("nickname",""));
                    mUser.setPostname(e.getStringAttribute("posts",""));
                    String phone = e.getStringAttribute("phone","");
                    //查询本地数据库
                    EaseUser userinfo = UserHelper.getUserinfo(e.getFrom(),getApplicationContext());
                    // A message without a phone keeps the number already stored locally. For
                    // example, an empty attribute with a stored "123" saves "123". A stored record
                    // must have a non-null phone for this check.
                    if(phone.length()==0&&userinfo!=null&&userinfo.getPhone().length()>0)
                        phone = userinfo.getPhone();
                    mUser.setPhone(phone);
                }
                //保存信息
                UserHelper.save_updata_data(getApplicationContext(),mUser);
                // 应用没有前台页面时提示新的消息
                if (!EaseUI.getInstance().hasForegroundActivies()) {
                    // Checked per message, so a background batch of three messages vibrates and
                    // notifies three times.
                    EaseUI.getInstance().getNotifier().vibrateAndPlayTone(e);
                    EaseUI.getInstance().getNotifier().notify(e);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            //收到已送达回执
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };
    //群组变化监听

    private EMGroupChangeListener emGroupChangeListener = new EMGroupChangeListener() {
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            //接收到群邀请
        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
            //接收到入群申请
        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            //群申请被接收
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
            //群申请被拒绝
        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {
            //邀请已接收
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            //邀请被拒绝
        }

        // Posts the same string as a new message, so one subscriber refreshes the conversation
        // list for this case and the two below.
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            //群中的你被踢出群
            EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            //群被解散
            EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            //接收邀请时自动加入到群聊
            EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));
        }

        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
            //成员被加入禁言列表通知
        }

        @Override
        public void onMuteListRemoved(String groupId, List<String> mutes) {
            //成员从禁言列表里面移除通知
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
            //增加管理员回调
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
            //管理员被移除
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
            //所有者发生变更
        }

        @Override
        public void onMemberJoined(String groupId, String member) {
            //群成员加入回调
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            //群成员主动退出群组的回调
        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {
            //群公告变动
        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
            //增加了共享文件的回调，详见 EMMucSharedFile。
        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {
            //删除共享文件的回调
        }


    };

    /**
     * Registered in onCreate as a new instance held by no field.
     */
    private class ConnectionStateListener implements EMConnectionListener {

        @Override
        public void onDisconnected(int error) {
            // 断开错误码为206时关闭登录页和其他页面
            if (error == 206) {
                // Only error code 206 triggers this; every other disconnect is ignored. The
                // login-close event is posted before the activity-close event.
                EventBus.getDefault().post(getString(R.string.pf_closeAppLogin));
                EventBus.getDefault().post(getString(R.string.pf_closeActivity));
            }

        }

        @Override
        public void onConnected() {
            //已连接到服务区
        }
    }

    //------------------------------------------------------------------------------------------------------
}
