/*
 * Shows a contact's profile, looked up by the code passed in the "userXx" intent extra, and offers
 * chat, video or voice calls, phone dialing, sending a partner request with a note, or removing an
 * existing partner. initViews reads that extra and registers with EventBus, and initdatas then
 * calls getUserDetail. A successful load fills the views and stores userId, username, phone and
 * dataBean, which the add, delete and dial actions read later, so those actions depend on that
 * load having succeeded. Permission grants reach the same actions either through the
 * PermissionUtils grant callbacks or through onRequestPermissionsResult, which routes by request
 * code.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.entity.user_message.FriendMessageEntity;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.EditTextUtils;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.hyphenate.easeui.widget.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.szy.lib.network.Glide.ImageLoader;
import com.szy.lib.network.log.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
联系人详情资料
 */
public class FriendMessageActivity extends BaseActivity {
    private TextView tvUserPhone,tvUserName,tvPostName,tvUserXx,tvFirmName,tvFirmXx,tvFirmAddress,tvRemarkNumber;
    private LinearLayout tvStartChat,tvStartvideo,tvAddFriend;
    private RelativeLayout relaRemark;
    private LinearLayout lineChat;
    private PopupWindow popupWindow;
    private TextView button_takephoto;
    private TextView button_album;
    private TextView button_quxiao;
    private EditText edtRemark;
    /**
     * Both start empty and are filled by getUserDetail: userId is sent by the add and delete
     * requests, and username (the contact's XxId) keys the local chat conversation that is removed
     * on delete.
     */
    private String userId = "",username="";
    /**
     * Contact code from the intent; it is the "num" for the detail lookup, the chat "userId" and
     * the call "username".
     */
    private String pShootCode;
    /**
     * Stays null until the detail load succeeds, after which a missing server value becomes "", so
     * the dial dialog checks both cases.
     */
    private String phone;
    private ImageView imgPhone;
    private CircleImageView imgUser;//用户头像
    /**
     * Non-null only after a successful detail load; the delete dialog reads its name and is
     * reachable only through the right-hand icon that load installs.
     */
    private FriendMessageEntity.DataBean dataBean = null;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_partner_message;
    }

    /**
     * Five views share one listener that dispatches by view id.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        tvStartChat.setOnClickListener(onClickListener);
        tvStartvideo.setOnClickListener(onClickListener);
        tvAddFriend.setOnClickListener(onClickListener);
        imgPhone.setOnClickListener(onClickListener);
        tvUserPhone.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        setTextTitleName("详情资料");

        imgPhone=(ImageView) $(R.id.imgPhone);
        tvUserPhone=(TextView) $(R.id.tvUserPhone);
        tvUserName=(TextView) $(R.id.tvUserName);
        tvPostName=(TextView) $(R.id.tvPostName);
        relaRemark=(RelativeLayout) $(R.id.relaRemark);
        lineChat=(LinearLayout) $(R.id.LineChat);
        tvUserXx=(TextView) $(R.id.tvUserXx);
        tvFirmName=(TextView) $(R.id.tvFirmName);
        tvFirmXx=(TextView) $(R.id.tvFirmXx);
        tvFirmAddress=(TextView) $(R.id.tvFirmAddress);
        tvStartChat=(LinearLayout) $(R.id.tvStartChat);
        tvStartvideo=(LinearLayout) $(R.id.tvStartvideo);
        tvAddFriend=(LinearLayout) $(R.id.tvAddFriend);
        imgUser=(CircleImageView) $(R.id.imgUser);
        tvRemarkNumber=(TextView) $(R.id.tvRemarkNumber);

        // Every request method in this activity sends through this model, so it has to exist
        // before initdatas starts the detail request.
        httpModel = new ApiModel();
        edtRemark=(EditText) $(R.id.edtRemark);
        // Ties the remark field to its character counter with a limit of 50.
        EditTextUtils.setandshowe_ditnumber(edtRemark,tvRemarkNumber,50);
        // Matched by the unregister in onDestroy; leaving that call out would keep this activity
        // subscribed after it is gone.
        EventBus.getDefault().register(this);
        // A missing extra becomes "", so the lookup parameter and the chat and call ids are never
        // null.
        pShootCode=getIntent().getStringExtra("userXx")!=null?getIntent().getStringExtra("userXx"):"";
    }


    @Override
    protected void initdatas() {
        super.initdatas();
        getUserDetail();
    }

    /**
     * Every posted String event arrives here; only the pf_closeActivity text closes the screen,
     * and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseActivity(String status){
        if(getString(R.string.pf_closeActivity).equals(status)){
            backFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tvAddFriend:
                    addXxnumPartner();
                    break;
                // Opens a one-to-one chat (chatType 1) addressed by the contact code, not by the
                // server id.
                case R.id.tvStartChat://开始聊天
                    Intent intent=new Intent();
                    intent.setClass(mContext,ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", pShootCode);
                    startActivity(intent);
                    break;
                case R.id.tvStartvideo://开始视频聊天
                    show_start_video();
                    break;
                // Both phone views fall through to the same request; code 3 matches the case in
                // onRequestPermissionsResult that opens the same dialog once the system grants the
                // permission.
                case R.id.imgPhone://点击打电话
                case R.id.tvUserPhone://点击打电话
                    PermissionUtils.requestPermission(mContext, 3, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            showCallFriendDialog();
                        }
                    });
                    break;
            }
        }
    };

    /*
     * 显示拨打电话
     * */
    private void showCallFriendDialog(){
        // Reached before the detail load finishes, or when the server returned no phone, since
        // that was stored as "".
        if (phone == null||phone.length()==0) {
            ToastUtil.show_toast("无法获取到电话信息");
            return;
        }
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("确定拨打电话" + phone + "吗？");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed ACTION_CALL start is caught and shown as a toast, and the dialog is
                // closed in both outcomes.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show_toast("拨打电话失败");
                }

                HintDialogHelper.dismiss_dialog();
            }
        });
    }
    /*
    删除联系人
    * */
    private void showDeleteFriendDialog(){
            // Confirming closes the dialog first and then sends the delete request.
            HintDialogHelper.show_hint_message_diolog(mContext);
            HintDialogHelper.set_dialog_title("删除联系人");
            HintDialogHelper.set_dialog_content("将联系人“" + dataBean.getName() + "”删除，将同时删除与该联系人的聊天记录");
            HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HintDialogHelper.dismiss_dialog();
                    deleteFriend();
                }
            });
    }
    /*
    * 删除联系人
    * */
    private void deleteFriend() {
        // The server is told which partner to remove by the id taken from the detail response.
        Map<String, Object> params = new HashMap<>();
        params.put("partnerId",userId);
        AppDialogs.start_NetworkRequests_diolog(mContext);
        // The blocking progress dialog opened above is closed in onFinish, so it goes away whether
        // the request succeeds or fails.
        httpModel.deleteXxnumPartner(params, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                FileUploadEntity entity = null;
                // The reply is expected as a FileUploadEntity whose data is a message text; that
                // text is shown whatever the code, and any other response type shows its generic
                // message.
                if (response instanceof FileUploadEntity) {
                    entity = (FileUploadEntity) response;
                }
                if (entity != null
                        ) {
                    ToastUtil.show_toast(entity.getData());
                    // Only a success code removes the partner locally: the result is set to
                    // RESULT_OK, the chat conversation keyed by the contact's XxId is deleted
                    // together with its messages, and a pf_update_ChatMessage event is posted so
                    // subscribers refresh before the screen closes.
                    if (succedCode.equals(response.getCode())) {
                        setResult(RESULT_OK);
                        EMClient.getInstance().chatManager().deleteConversation(username,true);
                        EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));
                        finish();
                    }
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }
    /*
    * 获取用户详情
    * */
    private void getUserDetail( ) {
        // Looks the contact up by code and switches the page to its data or error state.
        Map<String, Object> params = new HashMap<>();
        params.put("num", pShootCode);
        httpModel.getUserDetail(params, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                onDataError("");
            }

            @Override
            public void onSuccess(BaseResponse response) {
                FriendMessageEntity entity = null;
                if (response instanceof FriendMessageEntity) {
                    entity = (FriendMessageEntity) response;
                }
                // The page counts as loaded only when the code matches, the response has the
                // expected type and data is present; every other case shows the error state.
                if (succedCode.equals(response.getCode())&&entity!=null
                        &&entity.getData()!=null) {
                    onDataSucceed();
                    dataBean =entity.getData();
                    tvUserName.setText(entity.getData().getName());//姓名
                    // Post names are joined with commas, so ["A","B"] becomes "A,B", and a null
                    // list leaves the field as just its label.
                    StringBuffer postName=new StringBuffer();
                    if(entity.getData().getPostNames()!=null) {
                        for (int i = 0; i < entity.getData().getPostNames().size(); i++) {
                            if(i>0)
                                postName.append(",");
                            postName.append(entity.getData().getPostNames().get(i));
                        }
                    }
                    userId=entity.getData().getId();
                    username=entity.getData().getXxId();
                    phone=entity.getData().getPhone()!=null?entity.getData().getPhone():"";
                    tvUserPhone.setText("手机号："+phone);
                    tvPostName.setText("岗位："+(postName.toString()));//岗位
                    tvUserXx.setText("个人咻咻号："+entity.getData().getXxId());//个人咻咻号
                    // Organisation fields win when they are non-empty, otherwise supplier fields
                    // are used; with an orgName of "" and a supplierName of "X", the name row
                    // shows "X".
                    tvFirmXx.setText(entity.getData().getOrgXxNum()!=null&&entity.getData().getOrgXxNum().length()>0?entity.getData().getOrgXxNum():(entity.getData().getSupplierXxNum()));//机构咻咻号
                    tvFirmName.setText(entity.getData().getOrgName()!=null&&entity.getData().getOrgName().length()>0?entity.getData().getOrgName():(entity.getData().getSupplierName()));//机构名称
                    tvFirmAddress.setText(entity.getData().getOrgAddress()!=null&&entity.getData().getOrgAddress().length()>0?entity.getData().getOrgAddress():(entity.getData().getSupplierAddress()));//机构地址
                    // A null avatar is passed as "", and the default user icon is used as the
                    // placeholder.
                    ImageLoader.showRoundTransform(mContext,entity.getData().getAvatar()!=null?entity.getData().getAvatar():"",imgUser,R.mipmap.icon_user_icon
                            );

                    // A partner sees the chat and call row, while a non-partner sees the add
                    // button and the remark field instead.
                    tvAddFriend.setVisibility(entity.getData().isIsPartner()?View.GONE:View.VISIBLE);
                    relaRemark.setVisibility(entity.getData().isIsPartner()?View.GONE:View.VISIBLE);
                    lineChat.setVisibility(entity.getData().isIsPartner()?View.VISIBLE:View.GONE);
                    // Only partners get the delete icon, which is what makes
                    // showDeleteFriendDialog and its use of dataBean reachable.
                    if(entity.getData().isIsPartner()){
                        setImgRightResid(R.mipmap.icon_delete_ffiend);
                        setImgReghtClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDeleteFriendDialog();
                            }
                        });
                    }
                } else {
                    onDataError("");
                }
            }
        });
    }

    /*
  * 添加联系人
  * */
    private void addXxnumPartner ( ) {
        // Sends the id from the detail response plus the trimmed remark as the request's
        // validation text, so the detail load must have succeeded first.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("validateText", edtRemark.getText().toString().trim());
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.addXxnumPartner(params, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                FileUploadEntity entity = null;
                if (response instanceof FileUploadEntity) {
                    entity = (FileUploadEntity) response;
                }
                if (entity != null
                        ) {
                    ToastUtil.show_toast(entity.getData());
                    // The server message is shown in every case, but RESULT_OK and closing happen
                    // only for the success code.
                    if (succedCode.equals(response.getCode())) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }
    /*
    获取权限
    * */
    private static final String[] requestPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
    /**
     * Reuses the photo-picker popup layout and relabels its two buttons as video chat and voice
     * chat, with a dimming shadow that is removed when the popup is dismissed.
     */
    private void show_start_video() {
        CommonUtils.show_shadow_view(mContext);
        //设置contentView
        View contentView = LayoutInflater.from(FriendMessageActivity.this).inflate(R.layout.popup_photo_select, null);
        // A fresh full-screen, focusable window is built on each call and replaces the previous
        // reference.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        // An empty background drawable lets the outside-touch setting close the popup when the
        // user taps outside it.
        popupWindow.setBackgroundDrawable( new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(tvStartvideo, Gravity.BOTTOM, 0,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });

        button_takephoto = (TextView) contentView.findViewById(R.id.button_takephoto);
        button_takephoto.setText("视频聊天");
        button_album = (TextView) contentView.findViewById(R.id.button_album);
        button_album.setText("语音聊天");
        button_quxiao = (TextView)contentView.findViewById(R.id.button_quxiao) ;

        // The popup is closed before asking for storage, microphone and camera permissions, and
        // the video call starts only when all are granted.
        button_takephoto.setOnClickListener(new View.OnClickListener() {//添加点击事件
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();//退出popupWindow窗口
                //申请权限后发起视频通话
                PermissionUtils.requestMultiPermissions(mContext, requestPermissions, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        startVideoCall();
                    }
                });
            }
        });
        button_album.setOnClickListener(new View.OnClickListener() {//添加点击事件
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();//退出popupWindow窗口
                //申请权限后发起语音通话
                PermissionUtils.requestPermission(mContext, 0, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        startVoiceCall();
                    }
                });
            }
        });
        button_quxiao.setOnClickListener(new View.OnClickListener() {//添加点击事件
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();//退出popupWindow窗口
            }
        });
    }
    /**
     * Handles grants that come back from the system dialog: 0 starts a voice call, 3 opens the
     * dial dialog and 4 starts a video call; other codes do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(mContext, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case 0:
                        startVoiceCall();
                        break;
                    case 3:
                        showCallFriendDialog();
                        break;
                    case 4:
                        startVideoCall();
                        break;

                }
            }
        });
    }

    /**
     * make a voice call
     */
    protected void startVoiceCall() {
        // Calls need a live connection to the chat server, so offline users only get a toast;
        // otherwise an outgoing call (isComingCall false) is opened for the contact code.
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(mContext, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            startActivity(new Intent(mContext, VoiceCallActivity.class).putExtra("username", pShootCode).putExtra("isComingCall", false));
        }
    }

    /**
     * make a video call
     */
    protected void startVideoCall() {
        // Follows the same rule as the voice call, but opens the video call screen for the contact
        // code.
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(this, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            startActivity(new Intent(this, VideoCallActivity.class).putExtra("username", pShootCode).putExtra("isComingCall", false));
        }
    }
}
