/*
 * Hosts a chat screen by embedding the chat fragment and passing it the chat type and peer id from
 * the launching intent. initViews builds the fragment arguments and sets the title from the group
 * name or the stored user record. For group chats (type 2) it shows a title-bar icon; the click
 * handler set in initEvents opens the group details screen with request code 1102, and a RESULT_OK
 * reply closes this screen. The name and phone fields are filled from the stored user record and
 * are read by the call prompt and the permission callback.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.szy.lib.network.log.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 该类作为聊天界面类
 *
 */
public class ChatActivity extends BaseActivity {
    private String name = "张三";
    /**
     * Stays empty until setChatNametitle copies the stored user's phone; an empty value triggers
     * the detail lookup and the no-number toast.
     */
    private String phone = "";

    /**
     * 聊天类型，2：群聊
     */
    private int chatType = 0;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // The click only acts when chatType is 2, which initViews sets from the intent; for any
        // other chat the icon click does nothing.
        setImgReghtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatType == 2) {//群
                    Intent intent = new Intent(mContext, GroupChatMessageActivity.class);
                    // For a group chat this userId is the group id, the same value
                    // setChatNametitle uses to look up the group.
                    intent.putExtra("userId", getIntent().getExtras().getString("userId"));
                    // Request code 1102 is matched in onActivityResult, where a RESULT_OK reply
                    // finishes this chat too.
                    startActivityForResult(intent, 1102);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        EaseChatFragment easeChatFragment = new EaseChatFragment();
        easeChatFragment.setOnUpdateUserListener(new EaseChatFragment.OnUpdateUserListener() {
            @Override
            public String getEaseUserCode() {
                // Gives the fragment the logged-in user's id, read from PreferenceStore each time
                // the fragment asks.
                return PreferenceStore.getUser().getXxId();
            }
        });
        easeChatFragment.setChatFragmentHelper(easeChatFragmentHelper);
        //传入参数
        Bundle args = new Bundle();
        // The fragment gets chat type 1 when the intent has none, while the chatType field below
        // defaults to 0; in both cases only 2 counts as a group.
        args.putInt("chatType", getIntent().getIntExtra("chatType", 1));
        // With no userId in the extras, the fragment opens a chat with the peer id admin.
        args.putString("userId", getIntent().getExtras().getString("userId") != null ? getIntent().getExtras().getString("userId") : "admin");

        easeChatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, easeChatFragment).commit();
        setChatNametitle();
        // An intent without chatType leaves the field at 0, so no title icon is shown and the icon
        // click is ignored.
        chatType = getIntent().getIntExtra("chatType", 0);
        if (chatType == 2) {
            setImgRightResid(R.mipmap.icon_chat_title_ment);
        }
    }

    /**
     * Only avatar clicks are handled; the other callbacks do nothing and return false or null.
     */
    private EaseChatFragment.EaseChatFragmentHelper easeChatFragmentHelper = new EaseChatFragment.EaseChatFragmentHelper() {
        @Override
        public void onSetMessageAttributes(EMMessage message) {
        }

        @Override
        public void onEnterToChatDetails() {
        }

        @Override
        public void onAvatarClick(String username) {
            Intent intent = new Intent(mContext, FriendMessageActivity.class);
            // The avatar's username is passed under the key userXx to the friend details screen.
            intent.putExtra("userXx", username);

            startActivity(intent);
        }

        @Override
        public void onAvatarLongClick(String username) {

        }

        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message) {

        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            return false;
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            return null;
        }
    };


    private void setChatNametitle() {
        // Reads its own copy of the chat type with default 1, so a missing extra is titled as a
        // one-to-one chat.
        int chatType = getIntent().getIntExtra("chatType", 1);
        if (chatType == 2) {
            // If the group id is not known to the local group manager, the title is left
            // unchanged.
            EMGroup group = EMClient.getInstance().groupManager().getGroup( getIntent().getExtras().getString("userId"));
            if (group != null) {
                setTextTitleName(group.getGroupName());
            }
        } else {
            EaseUser easeUser = null;
            easeUser = UserHelper.getUserinfo(getIntent().getExtras().getString("userId"), mContext);
            if (easeUser != null && easeUser.getNickname() != null) {
                // A non-empty organisation name hands title rendering to EaseUserUtils, which
                // writes into tv_title; otherwise the plain nickname is shown.
                if (easeUser.getOrgname().length() > 0) {
                    EaseUserUtils.setUserNick(getIntent().getExtras().getString("userId"), tv_title, null, ChatActivity.this.mContext);
                } else {
                    setTextTitleName(easeUser.getNickname());
                }
                // name and phone are cached even when EaseUserUtils set the title, so the call
                // prompt can still use them.
                name = easeUser.getNickname();
                phone = easeUser.getPhone();
                // A stored record with an empty phone goes to the detail lookup, the same as a
                // missing record or nickname.
                if (phone.length() == 0) {
                    getUserDetail(getIntent().getExtras().getString("userId"));
                }
            } else {
                getUserDetail(getIntent().getExtras().getString("userId"));
            }
        }
    }

    private void getUserDetail(String userXxID) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the group details screen closes the chat; a cancel keeps
        // it open.
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * 显示电话提示框
     *
     * @param view 电话对应的空间
     */
    private void show_call_phone(View view) {
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        // The prompt shows the cached phone, which stays empty if no stored record supplied one.
        HintDialogHelper.set_dialog_content("确定拨打电话：" + phone + "吗？");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly and requires the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                HintDialogHelper.dismiss_dialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                // Request code 3 is the only code acted on; once it is granted, an empty cached
                // phone only shows a toast.
                switch (requestCode) {
                    case 3:
                        if (phone.length() <= 0) {
                            ToastUtil.show_toast("没有获取到该用户的手机号");
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the pf_closeActivity string on the default EventBus for any
        // subscribers of that string.
        EventBus.getDefault().post(getString(R.string.pf_closeActivity));
    }


}
