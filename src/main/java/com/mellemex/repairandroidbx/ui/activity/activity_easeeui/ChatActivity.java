/*
 * Shows one chat, either with a single user or with a group, by hosting a ChatFragment under a
 * title bar that has back, dial and details buttons. initViews reads the chat id and type from the
 * intent and sets a title from the local cache. For single chats it also starts loadUserDetail,
 * and it adds the fragment with the same id and type. loadUserDetail fills in the phone number,
 * the icon and a fuller title when the server answers. The dial button and the permission result
 * both lead to showCallConfirm, which depends on that phone number.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.MyBaseactivityActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.dialog.ConfirmDialog;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_user.UserDetailEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.mylibrary.util.StatusBarHelper;
import com.mellemex.repairandroidbx.ui.fragment.fragment_easeui.ChatFragment;
import com.allevel.util.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ChatActivity--ChatFragment
 *
 */
public class ChatActivity extends MyBaseactivityActivity{

    /**
     * 1 means a one-to-one chat and any other value means a group chat; it is read from the
     * EXTRA_CHAT_TYPE extra, with 1 as the default.
     */
    private int chatType;
    /**
     * Holds the other user's id in a single chat and the group id in a group chat; it is passed to
     * the fragment and to the details screens.
     */
    private String userId;
    /**
     * Replaced by the cached nickname in initViews when one exists, and passed as "name" to the
     * single-chat details screen.
     */
    private String chatName="张三";
    /**
     * Starts empty so the length check before dialing works even before loadUserDetail has
     * answered; it stays empty if the server returns no phone.
     */
    private String mobilePhone="";
    /**
     * Set only by a successful loadUserDetail, so it is still null if the details button is tapped
     * before that reply arrives.
     */
    private String userIcon;

    private TextView titleView;
    private ImageView backButton;
    private ImageView dialButton;
    private ImageView userButton;


    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_chat_back:
                    finish();
                    break;
                // In a single chat the details screen gets the user id, icon and name; in a group
                // chat it gets only the group id, under "groupid".
                case R.id.img_chat_user://进入聊天消息管理界面
                    if (chatType == 1) {
                        Intent intent=new Intent(ChatActivity.this,ChatMessageSingleActivity.class);
                        intent.putExtra("userid",userId);
                        intent.putExtra("user_icon",userIcon);
                        intent.putExtra("name",chatName);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(ChatActivity.this,ChatMessageGroupActivity.class);
                        intent.putExtra("groupid", userId);
                        startActivity(intent);
                    }
                    break;
                case R.id.img_chat_dial:

                    // The callback does not look at resultCode; it checks only whether a phone
                    // number has been loaded, then shows either the confirm dialog or a toast.
                    PermissionHelper.request(ChatActivity.this, PermissionHelper.CODE_CALL_PHONE, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionResult(int resultCode) {
                            if(mobilePhone.length()>0){
                                showCallConfirm();
                            }else{
                                ToastUtil.show("没有获取到该用户的手机号");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 根据shootCode获取人员的详细信息
     *@param pShootCode 联系人的shootCode
     */
    private void loadUserDetail(String pShootCode){
        Map<String,String> parms=new HashMap<>();
        parms.put("pShootCode",pShootCode);
        HttpModel httpModel=new HttpModel();
        // The reply arrives asynchronously, so the title set from the local cache in initViews
        // shows first and is overwritten here on success. onFailure leaves the cached title and an
        // empty phone number in place.
        httpModel.getUserDetail(parms, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handleEntity((BaseEntity)obj);
            }

            public void handleEntity(BaseEntity entity) {
                UserDetailEntity userDetailEntity=null;
                if (entity instanceof UserDetailEntity){
                    userDetailEntity=(UserDetailEntity)entity;
                }
                if(userDetailEntity.getResCode().equals(ResultCodes.SUCCESS)){
                    String phone=userDetailEntity.getData().getMobilePhone();
                    // A null phone is stored as an empty string, so the length checks in both dial
                    // paths never see null.
                    mobilePhone=phone!=null?phone:"";
                    userIcon=userDetailEntity.getData().getIconHead();
                    // The title takes the form name[org_position]; for example, userName "A",
                    // orgName "B" and positionName "C" give "A[B_C]".
                    titleView.setText(userDetailEntity.getData().getUserName()+"["+
                            userDetailEntity.getData().getOrgName()+"_"+userDetailEntity.getData().getPositionName()+"]");
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
    /**
     * 显示呼叫确认框
     */
    private void showCallConfirm(){
        // ConfirmDialog is driven through static calls: show comes first, then the title, the
        // message and the confirm listener.
        ConfirmDialog.show(activity);
        ConfirmDialog.setTitle("提示");
        ConfirmDialog.setMessage("确定拨打电话："+mobilePhone+"吗？");
        ConfirmDialog.setConfirmListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL starts the call directly instead of opening the dialer, so this
                // dialog is where the user can still cancel; the call-phone permission requested
                // by the dial button is needed for it.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+mobilePhone));
                startActivity(intent);
                ConfirmDialog.dismiss();
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews() {
        backButton= (ImageView) findViewById(R.id.img_chat_back);
        dialButton= (ImageView) findViewById(R.id.img_chat_dial);
        userButton= (ImageView) findViewById(R.id.img_chat_user);
        titleView= (TextView) findViewById(R.id.tv_chat_title);

        backButton.setOnClickListener(clickListener);
        userButton.setOnClickListener(clickListener);
        dialButton.setOnClickListener(clickListener);


        ChatFragment chatFragment=new ChatFragment();
        Bundle bundle = new Bundle();
        // The extras are read here, after the listeners are attached and before the branches below
        // and the fragment arguments use them.
        userId=getIntent().getStringExtra("userid");
        chatType=getIntent().getIntExtra("EXTRA_CHAT_TYPE",1);
        if (chatType == 1) // 单聊

            if(userId!=null){
                // The network request starts first. The cached EaseUser then sets a title straight
                // away, and the request replaces that title if it succeeds.
                loadUserDetail(userId);
                EaseUser easeUser=UserHelper.getUserinfo(userId,this);
                if(easeUser!=null&&easeUser.getNick()!=null) {
                    // When an organization name is present, EaseUserUtils.setUserNick fills the
                    // title; otherwise the bare nickname is used.
                    if (easeUser.getOrgname().length() > 0) {
                        EaseUserUtils.setUserNick(userId, titleView, null, activity);
                    }else{
                        titleView.setText(easeUser.getNick());
                    }
                    chatName=easeUser.getNick();
                }else
                    titleView.setText(userId);
            }else
                titleView.setText(userId);

        else {
            // The group comes from the SDK's local group cache, and if it is not there the group
            // id is shown as the title. A group has no phone to dial, so the dial button is
            // hidden.
            EMGroup group=EMClient.getInstance().groupManager().getGroup(userId);
            titleView.setText(group!=null?group.getGroupName():userId);
            dialButton.setVisibility(View.GONE);
            userButton.setImageResource(R.mipmap.chat_group_add_users);
        }

        bundle.putInt("chatType", chatType);
        bundle.putString("userId", userId);
        chatFragment.setArguments(bundle);
        // The fragment gets the same chatType and userId and is placed into R.id.line_chat.
        getSupportFragmentManager().beginTransaction().add(R.id.line_chat, chatFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is set only from KitKat on; StatusBarHelper then applies a
        // light status bar and the gradient background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
        StatusBarHelper helper = new StatusBarHelper(this);
        helper.setLightStatusBar(true);
        helper.setBackgroundRes(R.drawable.bx_viewstatus_bg_gradient);
        // initViews already ran in super.onCreate (MyBaseactivityActivity), so it is not called
        // again here: a second call would add a second ChatFragment and load the user twice.
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(int resultCode) {
                // Only result code 3 leads to the phone check and the confirm dialog; every other
                // code is ignored.
                switch (resultCode) {
                    case 3:
                        if(mobilePhone.length()>0){
                            showCallConfirm();
                        }else{
                            ToastUtil.show("没有获取到该用户的手机号");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when the user comes back from the details screens this
        // activity starts.
        Myapplication.finishAllActivities();
    }
}
