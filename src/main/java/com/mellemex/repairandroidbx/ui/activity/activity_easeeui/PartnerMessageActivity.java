/*
 * Shows a contact's profile card, looked up by the id passed in the "userid" extra. From the card
 * the user can start a chat, place a video or voice call, send a friend request with a
 * verification message, or delete the contact. initView binds the views, reads the extras, creates
 * httpModel and then calls loadPartnerDetail. That call's success handler fills the card and
 * stores partnerUserId and partnerName, which addPartner, deletePartner and the delete dialog read
 * later; it also picks which action layout is visible and saves the contact into the local EaseUI
 * user store. Calls first pass a permission request, and a grant that arrives later is routed back
 * to the call starters through onRequestPermissionsResult.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.dialog.ConfirmDialog;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_user.UserDetailEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.mylibrary.util.StatusBarHelper;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.allevel.network.api.ApiConfig;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;

import java.util.HashMap;
import java.util.Map;

public class PartnerMessageActivity extends BaseActivity {

    //职位View
    private TextView postView;
    //名片展示头像View
    private ImageView avatarView;

    //自定义PopupWindow
    private PopupWindow popupWindow;
    //名称
    private TextView nameView;
    //个人咻咻号
    private TextView shootCodeView;
    //公司名称
    private TextView orgNameView;
    //公司地址
    private TextView orgAddressView;
    //咻咻号
    private TextView eShootCodeView;


    /**
     * Sent as "userID" by addPartner and deletePartner; it holds "" until loadPartnerDetail
     * succeeds and assigns the profile's user id.
     */
    private String partnerUserId = "";
    /**
     * Id taken from the "userid" extra; it is the pShootCode sent in the profile lookup, the chat
     * target passed to ChatActivity and the "username" passed to both call screens.
     */
    private String userId = "";
    /**
     * Shown in the delete-confirmation message; assigned only when the profile lookup succeeds.
     */
    private String partnerName = "";
    //展示发起会话还是加好友  true：发起  false：加好友
    private boolean showType = false;
    //视频聊天按钮
    private TextView takePhotoButton;
    //语音聊天按钮
    private TextView albumButton;
    //取消按钮
    private TextView cancelButton;
    //添加好友按钮
    private TextView addPartnerButton;
    //开始会话按钮
    private TextView startChatButton;
    //开始视频按钮
    private TextView startVideoButton;
    //验证信息字数
    private TextView addConversationNumber;

    /**
     * Requested all together before a video call, whereas a voice call asks only for audio through
     * PermissionHelper.CODE_RECORD_AUDIO.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_message;
    }

    @Override
    protected void initView() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions skip it; the translucent
        // status bar lets the StatusBarHelper tint below show through.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            //全透明实现
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);

        }
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setStatusBarTintEnabled(true);
        statusBarHelper.setStatusBarTintResource(R.drawable.bx_viewstatus_bg_gradient);
        Myapplication.addActivity(PartnerMessageActivity.this);
        // When true, loadPartnerDetail shows the chat layout no matter whether the two users are
        // already friends.
        showType = getIntent().getBooleanExtra("showType", false);
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("详情资料");
        addPartnerButton = (TextView) findViewById(R.id.tv_partner_message_addpartner);
        startChatButton = (TextView) findViewById(R.id.tv_partner_message_startchat);
        shootCodeView = (TextView) findViewById(R.id.tv_partner_message_ShootCode);
        addConversationNumber = (TextView) findViewById(R.id.tv_partner_message_add_conversation_number);
        startConversationLayout = (LinearLayout) findViewById(R.id.ll_partner_message_start_conversation_layout);
        addConversationLayout = (LinearLayout) findViewById(R.id.ll_partner_message_add_conversation_layout);
        remarkEdit = (EditText) findViewById(R.id.edt_partner_message_add_conversation_remark);
        startVideoButton = (TextView) findViewById(R.id.tv_partner_message_startvideo);
        postView = (TextView) findView(R.id.tv_partner_message_post);
        avatarView = (ImageView) findView(R.id.img_partner_message_icon);
        nameView = (TextView) findView(R.id.tv_partner_message_name);
        orgNameView = (TextView) findView(R.id.tv_partner_message_orgName);
        orgAddressView = (TextView) findView(R.id.tv_partner_message_orgaddress);
        eShootCodeView = (TextView) findView(R.id.tv_partner_message_eshootcode);

        // Must be read before loadPartnerDetail, because the lookup request uses userId.
        userId = getIntent().getStringExtra("userid");
        shootCodeView.setText("个人咻咻号:" + userId);

        // httpModel has to be assigned here, before loadPartnerDetail, addPartner and
        // deletePartner use it.
        httpModel = new HttpModel();
        loadPartnerDetail();
        bindClickListeners();
    }

    /**
     * Assigned in initView; loadPartnerDetail toggles the two layouts, and addPartner reads the
     * verification text from remarkEdit.
     */
    private LinearLayout startConversationLayout;
    private LinearLayout addConversationLayout;
    private EditText remarkEdit;
    private void bindClickListeners() {
        startVideoButton.setOnClickListener(clickListener);
        startChatButton.setOnClickListener(clickListener);
        addPartnerButton.setOnClickListener(clickListener);
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Menu popup opened from the title-bar right icon, which is set only when the profile says the
     * users are friends. It hides the keyboard first, and both rows route to clickListener: one
     * only dismisses, the other opens the delete confirmation.
     */
    private void showDeletePopup() {
        KeyboardUtil.hideSoftKeyboard(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_delete_partner, null);
        // Full-screen and focusable, so the popup takes every touch until it is dismissed.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //取消弹框背景
        ColorDrawable dw = new ColorDrawable();
        // A background drawable must be set for a PopupWindow to close on the back key or an
        // outside tap on older platform versions; an empty ColorDrawable keeps it transparent.
        popupWindow.setBackgroundDrawable(dw);
        //设置位置
        popupWindow.showAtLocation(nameView, Gravity.BOTTOM, 0, 0);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_popup_select_grouporpartner);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_popup_delete_partner);
        layout1.setOnClickListener(clickListener);
        layout2.setOnClickListener(clickListener);
    }

    /**
     * 选择视频聊天或语音聊天的弹框
     */
    private void showPhotoPopup() {
        // Overlay view that dims the screen while the popup is open; the dismiss listener hides it
        // again, so every way of closing the popup restores the screen.
        final View background = findView(R.id.view_background);
        background.setVisibility(View.VISIBLE);
        //设置PopupWindow布局
        View view = LayoutInflater.from(this).inflate(R.layout.popup_photo_select, null);
        popupWindow = new PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);

        //取消弹框背景
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        //设置可以获取焦点
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        //设置动画效果
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // 在底部显示
        popupWindow.showAtLocation(startVideoButton, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                background.setVisibility(View.GONE);
            }
        });

        //视频聊天
        takePhotoButton = (TextView) view.findViewById(R.id.button_takephoto);
        takePhotoButton.setText("视频聊天");
        //语音聊天
        albumButton = (TextView) view.findViewById(R.id.button_album);
        albumButton.setText("语音聊天");
        //取消按钮
        cancelButton = (TextView) view.findViewById(R.id.button_quxiao);

        //添加点击事件
        takePhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first so that the permission dialog is not drawn over it. When
                // the grant arrives later, onRequestPermissionsResult starts the video call
                // instead of this callback.
                popupWindow.dismiss();
                PermissionHelper.requestPermissions(activity, PERMISSIONS, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        startVideoCall();
                    }
                });

            }
        });

        albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only audio is requested here; a grant that comes back later reaches
                // startVoiceCall through onRequestPermissionsResult.
                popupWindow.dismiss();
                PermissionHelper.requestPermission(activity, PermissionHelper.CODE_RECORD_AUDIO, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        startVoiceCall();
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁弹出框
                popupWindow.dismiss();
            }
        });
    }

    /**
     * deletePartner runs only from the confirm button, and the message names the contact using
     * partnerName.
     */
    private void showDeleteConfirm() {
        ConfirmDialog.show(activity);
        ConfirmDialog.setTitle("删除好友");
        ConfirmDialog.setMessage("将咻咻好友" + partnerName + "删除，将同时删除与该咻咻号好友的聊天记录");
        ConfirmDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePartner();
                ConfirmDialog.dismiss();
            }
        });
    }

    /**
     * 操作事件
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_partner_message_startchat:
                    //跳转聊天界面
                    Intent intent1 = new Intent();
                    intent1.setClass(activity, ChatActivity.class);
                    // ChatActivity receives chat type 1 and the looked-up id as the conversation
                    // target.
                    intent1.putExtra("EXTRA_CHAT_TYPE", 1);
                    intent1.putExtra("userid", userId);
                    startActivity(intent1);
                    break;
                case R.id.tv_partner_message_startvideo:
                    //选择视频或语音聊天
                    showPhotoPopup();
                    break;
                case R.id.tv_partner_message_addpartner:
                    //添加好友
                    addPartner();
                    break;
                case R.id.ll_popup_select_grouporpartner:
                    popupWindow.dismiss();
                    break;
                case R.id.ll_popup_delete_partner:
                    //删除好友
                    showDeleteConfirm();
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 获取咻咻号用户的详情信息
     */
    private void loadPartnerDetail() {
        Map<String, String> infos = new HashMap<>();
        infos.put("pShootCode", userId);
        httpModel.getUserDetail(infos, new ObserverResetLoginCallBack() {
            public void handleResponse(BaseEntity entity) {
                UserDetailEntity userDetailEntity = null;
                if (entity instanceof UserDetailEntity) {
                    userDetailEntity = (UserDetailEntity) entity;
                }
                if (userDetailEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    hideLoadingState();

                    //赋值相关数据
                    partnerUserId = userDetailEntity.getData().getUserID();
                    nameView.setText(userDetailEntity.getData().getUserName());
                    partnerName = userDetailEntity.getData().getUserName();
                    orgNameView.setText(userDetailEntity.getData().getOrgName());
                    orgAddressView.setText(userDetailEntity.getData().getOrgAddress());
                    eShootCodeView.setText(userDetailEntity.getData().getEShootCode());
                    postView.setText(userDetailEntity.getData().getPositionName());

                    //如果有头像则显示
                    if (userDetailEntity.getData().getIconHead().length() != 0) {
                        ImageLoader.loadImage(activity, ApiConfig.BASE_URL + userDetailEntity.getData().getIconHead(),
                                avatarView, R.mipmap.bx_user_icon);
                    }

                    //如果为true则为发起会话，反之根据好友关系决定
                    if (showType) {
                        startConversationLayout.setVisibility(View.VISIBLE);
                        addConversationLayout.setVisibility(View.GONE);
                    } else {
                        //为"0"时显示发起会话和删除好友菜单，否则显示加好友
                        if(userDetailEntity.getData().getIsShootPartner().equals("0")){
                            startConversationLayout.setVisibility(View.VISIBLE);
                            addConversationLayout.setVisibility(View.GONE);
                            setTitleBarRightIcon(R.mipmap.partner_message_menu_icon);
                            setRightClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDeletePopup();
                                }
                            });
                        } else {
                            startConversationLayout.setVisibility(View.GONE);
                            addConversationLayout.setVisibility(View.VISIBLE);
                            // Prefills the verification text with "我是" plus the logged-in user's
                            // name, and shows its trimmed length against the 60 limit; for
                            // example, a two-character name gives "4/60". bindInputCounter then
                            // keeps the counter current as the user types.
                            remarkEdit.setText("我是" + UserSession.instance.getUserName());
                            addConversationNumber.setText(remarkEdit.getText().toString().trim().length() + "/60");
                            ViewUtil.bindInputCounter(remarkEdit, addConversationNumber, 60);
                        }

                    }

                    // Saves or updates the contact in the local EaseUI user database, keyed by the
                    // profile's shoot code. The avatar is stored as BASE_URL plus the icon path
                    // even when that path is empty.
                    EaseUser easeUser = new EaseUser(userDetailEntity.getData().geteShootCode());
                    easeUser.setAvatar(ApiConfig.BASE_URL + userDetailEntity.getData().getIconHead());
                    easeUser.setNickname(userDetailEntity.getData().getUserName());
                    easeUser.setOrgname(userDetailEntity.getData().getOrgName());
                    easeUser.setPostname(userDetailEntity.getData().getPositionName());
                    UserHelper.save_updata_data(activity, easeUser);

                } else {
                    showLoadFailed();
                    ToastUtil.show(userDetailEntity.getResDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                showLoadFailed();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object o) {
                // Every successful response is cast to BaseEntity and goes through handleResponse,
                // which checks the result code itself.
                handleResponse((BaseEntity) o);
            }
        });
    }

    /**
     * 添加咻咻好友
     */
    private void addPartner() {
        LoadingDialog.show(activity);
        Map<String, String> infos = new HashMap<>();
        infos.put("userID", partnerUserId);
        infos.put("validateText",remarkEdit.getText().toString().trim());
        httpModel.addShootCodePartner(infos, new ObserverResetLoginCallBack() {
            public void handleResponse(BaseEntity entity) {
                LoadingDialog.dismiss();
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    Intent intentJump = new Intent(activity, BxHomeActivity.class);
                    startActivity(intentJump);
                    finish();
                }
                ToastUtil.show(entity.getResDesc());
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseEntity) o);
            }
        });
    }

    /**
     * 删除咻咻好友
     */
    private void deletePartner() {
        LoadingDialog.show(activity);
        Map<String, String> infos = new HashMap<>();
        infos.put("userID", partnerUserId);
        httpModel.deleteShootCodePartner(infos, new ObserverResetLoginCallBack() {
            public void handleResponse(BaseEntity entity) {
                LoadingDialog.dismiss();
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    Intent intentJump = new Intent(activity, BxHomeActivity.class);
                    startActivity(intentJump);
                    finish();
                }
                ToastUtil.show(entity.getResDesc());
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseEntity) o);
            }
        });
    }


    /**
     * 发起视频通话
     */
    protected void startVideoCall() {
        // A call screen opens only while the EMClient connection is up; otherwise a toast reports
        // it. "isComingCall" false marks the call as outgoing to userId.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(PartnerMessageActivity.this, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(PartnerMessageActivity.this, VideoCallActivity.class).putExtra("username", userId).putExtra("isComingCall", false));
        }
    }

    /**
     * 发起语音通话
     */
    protected void startVoiceCall() {
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(activity, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(activity, VoiceCallActivity.class).putExtra("username", userId).putExtra("isComingCall", false));
        }
    }

    /**
     * Forwards the platform's permission result to PermissionHelper. A granted request code 0
     * starts the voice call and code 4 starts the video call; grants for any other code do
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handlePermissionsResult(activity, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case 0:
                        startVoiceCall();
                        break;
                    case 4:
                        startVideoCall();
                        break;
                }
            }
        });
    }

}
