/*
 * Shows the signed-in user's profile, read from UserSession, and starts the edit flows for it:
 * avatar, phone number, password, company name, company address and job role. The avatar path runs
 * through a picker popup, a permission request, the camera or album, cropping, and compression on
 * an io thread, then uploads the result with HttpModel. Phone and role changes first send an SMS
 * code and check it. The changeType field, set in onClick before the code dialog opens, decides
 * which screen follows a correct code. A background thread, the main-thread handler and the dialog
 * share the countdown and sendCodeButton fields, which lock the send button between codes.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_user.BxUserEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.permission.BitmapFileUtil;
import com.mellemex.repairandroidbx.mylibrary.permission.ClipboardUtil;
import com.mellemex.repairandroidbx.mylibrary.util.MultipartUtil;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.ui.activity.activity_setting.BindingActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_setting.SetUserRoleActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.allevel.network.api.ApiConfig;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.fyimageloader.util.BitmapUtil;
import com.allevel.fyimageloader.util.ImageFileUtil;
import com.allevel.fyviewlibrary.view.CircleImageView;
import com.allevel.util.NetworkUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ValidateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 个人信息页面
 */
public class BxPersonalActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    /**
     * Written by uploadHeadImage after the compressed image is saved, then read by uploadIcon, so
     * it must be set before uploadIcon runs.
     */
    private File iconFile;
    private ImageView firmAddressArrow;//企业所在地右箭头
    private ImageView firmNameArrow;//企业名称右箭头

    private TextView nameText; //名称
    private TextView xiuxiuhaoText; //修修号
    private TextView firmXxhText; //企业修修号
    private TextView phoneText; //手机号码
    private TextView firmNameText; //企业名称
    private TextView firmAddressText; //企业所在地
    private TextView roleText;//企业角色
    private CircleImageView headerIcon;//头像

    private View phoneLayout;
    private View pwdLayout;
    private View firmNameLayout;
    private View firmAddressLayout;//企业所在地
    private View roleLayout;//企业角色
    private View backgroundView;//背景阴影
    private ScrollView scrollView;//滚动界面

    /**
     * Holds typePhone or typeRole, set in onClick just before showPhoneCodeDialog. At 0, a correct
     * code only closes the dialog and opens no screen.
     */
    private int changeType = 0;
    private final int typePhone = 1;
    private final int typeRole = 2;

    /**
     * Seconds left before another code may be sent. 0 means the send button is enabled. Only the
     * main-thread handler updates it, and it outlives a single dialog, so a dialog reopened
     * mid-countdown shows the time that is left.
     */
    private int countdown = 0;
    /**
     * Points at the send button of the most recently opened code dialog, so each countdown tick
     * updates that dialog's button.
     */
    private TextView sendCodeButton;
    /**
     * Kept so onDestroy can interrupt the countdown thread if the activity goes away
     * mid-countdown.
     */
    private Thread countdownThread;


    /**
     * The camera path asks for all three permissions together. The album path asks only for
     * storage read, through its own request code.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * These popup views are reassigned each time initLoadViews builds a new picker popup.
     */
    private View popupLayout;
    private TextView takePhotoButton;
    private TextView albumButton;
    private TextView cancelButton;
    private PopupWindow photoPopup;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initView() {
        // onClick and the refresh methods below rely on these views, matched by the same ids used
        // in onClick's switch.
        scrollView = (ScrollView) findView(R.id.scroll_view);
        backgroundView = findView(R.id.view_background);
        headerIcon = (CircleImageView) findView(R.id.iv_header_icon);

        phoneLayout = findView(R.id.ll_change_phone);
        pwdLayout = findView(R.id.ll_change_pwd);
        firmNameLayout = findView(R.id.ll_change_firm_name);
        firmAddressLayout = findView(R.id.ll_change_firm_address);
        roleLayout = findView(R.id.ll_change_role);


        firmAddressArrow = (ImageView) findView(R.id.img_change_firm_address);
        firmNameArrow = (ImageView) findView(R.id.img_change_firm_name);

        nameText = (TextView) findView(R.id.tv_personal_name);
        xiuxiuhaoText = (TextView) findView(R.id.tv_personal_xiuxiuhao);
        firmXxhText = (TextView) findView(R.id.tv_personal_firm_xxh);
        phoneText = (TextView) findView(R.id.tv_personal_phone);
        roleText = (TextView) findView(R.id.tv_personal_role);
        firmNameText = (TextView) findView(R.id.tv_personal_firm_name);
        firmAddressText = (TextView) findView(R.id.tv_personal_firm_address);

    }

    @Override
    protected void initData() {
        setTitle("个人信息");
        // sendVerifyCode, checkVerifyCode and uploadIcon all send their requests through this
        // instance, so it must exist before any of their clicks can fire.
        httpModel = new HttpModel();
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The activity handles every one of these clicks itself in onClick, branching on the view
        // id.
        headerIcon.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        firmNameLayout.setOnClickListener(this);
        firmAddressLayout.setOnClickListener(this);
        roleLayout.setOnClickListener(this);

        xiuxiuhaoText.setOnLongClickListener(copyLongClickListener);
        // Admins never see the role row. onClick also lets admins through the company-membership
        // check.
        if (UserSession.IS_ADMIN.get()) {
            roleLayout.setVisibility(View.GONE);
        }
        // Only the fields that screens opened from here do not change are filled once here. Phone,
        // company name, role, address and avatar are refreshed in onResume.
        initStatusBar();
    }


    /**
     * 初始化各个状态
     */
    private void initStatusBar() {
        // Both company rows are made clickable and their arrows shown whatever the user's role.
        // onClick decides who may proceed.
        firmAddressArrow.setVisibility(View.VISIBLE);
        firmNameArrow.setVisibility(View.VISIBLE);
        firmAddressLayout.setClickable(true);
        firmNameLayout.setClickable(true);

        nameText.setText(UserSession.instance.getUserName());
        xiuxiuhaoText.setText(UserSession.instance.getShootCode());
        firmXxhText.setText(UserSession.instance.getFirmCode());
    }

    //修修号长按监听器
    private View.OnLongClickListener copyLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The switch is on the view id, though only the code field gets this listener.
            switch (v.getId()) {
                case R.id.tv_personal_xiuxiuhao:
                    //复制修修号
                    ClipboardUtil.copy(xiuxiuhaoText.getText().toString().substring(0, xiuxiuhaoText.getText().toString().length()), activity);
                    ToastUtil.show(ToastMessages.COPY_SUCCESS);
                    break;
            }
            // Returning true marks the long press as handled, so a click does not also fire on
            // release.
            return true;
        }
    };

    /**
     * @param type 验证码类型：2、手机号码变更为验证码   5、角色更换为验证码
     */
    public void showPhoneCodeDialog(Context context, final String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_phone_code, null);

        // The two -1 values make the popup fill the screen, and focusable true lets the code
        // EditText take keyboard input. The empty ColorDrawable background lets the window handle
        // outside touches and the back key.
        final PopupWindow showPhoneCodeDialog = new PopupWindow(view, -1, -1, true);
        showPhoneCodeDialog.setBackgroundDrawable(new ColorDrawable());
        showPhoneCodeDialog.showAtLocation(phoneText, Gravity.BOTTOM, 0, 0);
        //关闭按钮
        ImageView ivPwd = (ImageView) view.findViewById(R.id.img_dialog_show_phone_code_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_dialog_show_phone_code_confirm);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_show_phone_code_content);
        // Type "5" (role change) swaps in the role-specific explanation. Type "2" keeps the
        // layout's own text.
        if (type.equals("5")) {
            tvContent.setText("　　为了保障您的账号安全，在更改岗位前需要确认为本人操作。");
        }
        // The shared field is rebound to this dialog's button, so later handler ticks update the
        // visible dialog instead of a closed one.
        sendCodeButton = (TextView) view.findViewById(R.id.tv_dialog_show_phone_code_send);
        // Restores the lock state when the dialog reopens mid-countdown. For example, with
        // countdown at 42 the button shows "42秒" and cannot be clicked.
        if (countdown == 0) {
            sendCodeButton.setClickable(true);
            sendCodeButton.setText("获取验证码");
        } else {
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(countdown + "秒");
        }
        final EditText codeInput = (EditText) view.findViewById(R.id.edt_dialog_show_phone_code_code);
        ivPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneCodeDialog.dismiss();
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is always sent to the phone number stored in the session, not to
                // anything typed in the dialog.
                sendVerifyCode(UserSession.instance.getPhone(), type);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is trimmed, so " 1234 " is checked as "1234". The dialog is passed
                // along so only a successful check closes it.
                checkVerifyCode(UserSession.instance.getPhone(), codeInput.getText().toString().trim(), showPhoneCodeDialog);
            }
        });

    }

    /**
     * 发送获取验证码请求
     */
    private void sendVerifyCode(String phone, String type) {
        // The loading dialog opened here is closed in both the response path and the failure path.
        LoadingDialog.show(BxPersonalActivity.this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobilePhone", phone);
        paramsMap.put("sendType", type);
        httpModel.sendCode(paramsMap, new ObserverResetLoginCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                handleEntity(response);
            }

            public void handleEntity(BaseEntity response) {
                LoadingDialog.dismiss();
                // On success the button is locked at once and the countdown starts. The handler
                // re-enables the button when the count reaches 0. On any other result code the
                // server's description is shown and the button stays usable.
                if (ResultCodes.SUCCESS.equals(trimText(response.getResCode()))) {
                    sendCodeButton.setClickable(false);
                    startCountdown(60);
                } else {
                    ToastUtil.show(trimText(response.getResDesc()));
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialog.dismiss();
                ToastUtil.show(trimText(error));
            }
        });
    }

    /**
     * 校验验证码
     */
    private void checkVerifyCode(String phone, String code, final PopupWindow dialogPhone) {
        // The checks run in order: empty phone, phone format, empty code, then network. The first
        // failing check shows its toast and returns before any request is sent.
        if (phone.length() == 0) {
            ToastUtil.show(ToastMessages.PHONE_EMPTY);
            return;
        }
        if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtil.show(ToastMessages.PHONE_INVALID);
            return;
        }
        if (code.length() == 0) {
            ToastUtil.show(ToastMessages.CODE_EMPTY);
            return;
        }
        // A network type of 0 is treated as no connection.
        if (NetworkUtil.getNetworkType(activity) == 0) {
            ToastUtil.showNoNetwork();
            return;
        }
        httpModel.verificateCode(phone, code, new ObserverResetLoginCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                handleEntity(response);
            }

            public void handleEntity(BaseEntity response) {
                // The success check compares against the literal "0000". On success the next
                // screen depends on which row opened the dialog.
                if ("0000".equals(trimText(response.getResCode()))) {
                    //手机号码变更
                    if (changeType == typePhone) {
                        // bind_type 3 with request code 3. onActivityResult refreshes the phone
                        // text when a child screen returns result code 3.
                        Intent bindingIntent = new Intent(activity, BindingActivity.class);
                        bindingIntent.putExtra("bind_type", 3);
                        startActivityForResult(bindingIntent, 3);
                    }
                    if (changeType == typeRole) {
                        // The role screen is started without expecting a result. The new role
                        // shows through onResume on return.
                        Intent roleIntent = new Intent(activity, SetUserRoleActivity.class);
                        startActivity(roleIntent);
                    }
                    // The dialog closes only after a correct code. On a wrong code it stays open
                    // so the user can retry.
                    dialogPhone.dismiss();
                } else {
                    ToastUtil.show(trimText(response.getResDesc()));
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(trimText(error));
            }
        });
    }


    /**
     * 开启倒计时进程
     */
    protected void startCountdown(int countdown) {
        // The field is set right away, so a dialog opened before the first tick already shows the
        // locked state.
        this.countdown = countdown;
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread posts 60, 59, … 0, one value per second. That is 61 messages over
                // about a minute, and the final 0 re-enables the button.
                for (int i = 60; i >= 0; i--) {
                    // Only the message's what value carries the remaining seconds. All view
                    // changes happen in the handler on the main thread, never on this thread.
                    Message msg = new Message();
                    msg.what = i;
                    handler.sendMessage(msg);
                    try {
                        // An interrupt during the sleep ends the loop. This is how onDestroy stops
                        // the countdown.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        countdownThread.start();
    }

    @Override
    protected void onDestroy() {
        // The thread is stopped and queued ticks are removed, so the handler does not touch views
        // after the activity is destroyed.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    //显示选择头像的弹窗
    private void initLoadViews() {
        // Each call inflates and shows a new picker popup, and the popup view fields point at the
        // newest one.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_photo_select, null);
        photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPopup.setBackgroundDrawable(new ColorDrawable());
        photoPopup.setTouchable(true);
        photoPopup.setOutsideTouchable(true);
        // Anchored to the scroll view only to obtain a window, then placed at the bottom with the
        // animation style.
        photoPopup.setAnimationStyle(R.style.popwin_anim_style);
        photoPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        // The shadow appears with the popup. The dismiss listener hides it whichever way the popup
        // closes: a button, an outside tap or the back key.
        backgroundView.setVisibility(View.VISIBLE);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundView.setVisibility(View.GONE);
            }
        });
        //设置photoPopup各个控件的点击响应
        popupLayout = popupView.findViewById(R.id.ll_popwindow);
        takePhotoButton = (TextView) popupView.findViewById(R.id.button_takephoto);
        albumButton = (TextView) popupView.findViewById(R.id.button_album);
        cancelButton = (TextView) popupView.findViewById(R.id.button_quxiao);
        // The popup's root layout and all three buttons route to onClick. Tapping the root area or
        // cancel only dismisses the popup.
        popupLayout.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
/*************************以下是回调方法******************************/

    //主线程的回调监听
    private Handler handler = new Handler() {
        // Created with no Looper argument while the activity is being constructed, so it runs on
        // the main thread and may update views.
        @Override
        public void handleMessage(Message msg) {
            // Mirrors each tick into countdown, which showPhoneCodeDialog reads to restore the
            // button state.
            countdown = msg.what;
            // An exception while updating the button is printed, and only that tick is lost. The
            // next message tries again.
            try {
                if (countdown == 0) {
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setText("获取验证码");
                } else {
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setText(countdown + "秒");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //关闭选择头像的弹窗
    private void showLoading() {
        // Despite its name, this only dismisses the avatar picker popup if it is showing. With no
        // popup showing it does nothing.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    /**
     * 拍照权限申请
     */
    private void requestCameraPermission() {

        // onRequestPermissionsResult repeats the same dismiss-then-camera step for
        // CODE_MULTI_PERMISSION.
        PermissionHelper.requestPermissions(this, PERMISSIONS, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                showLoading();
                // 1024 is the request code that onActivityResult matches to start cropping the
                // photo.
                ImageFileUtil.takePhoto(activity, 1024);
            }
        });
    }

    /**
     * 相册权限申请
     */
    private void requestAlbumPermission() {
        // Only storage read is requested for the album. onRequestPermissionsResult matches
        // CODE_READ_EXTERNAL_STORAGE to open it.
        PermissionHelper.requestPermission(this, PermissionHelper.CODE_READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                showLoading();
                ImageFileUtil.openAlbum(activity);
            }
        });
    }


    /**
     * 回调。请求结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, a photo (1024) goes to cropping from ImageFileUtil.imageUri, and an
        // album pick goes to cropping from the returned Uri. A finished crop then goes to upload.
        // A cancelled step stops the chain without any message.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1024 is the code passed to takePhoto.
            if (requestCode == 1024) {
                //拍照传递过来的
                ImageFileUtil.startCrop(activity, ImageFileUtil.imageUri);
            } else if (requestCode == ImageFileUtil.REQUEST_ALBUM) {
                //文件系统传递过来的数据
                ImageFileUtil.startCrop(activity, data.getData());
            } else if (requestCode == ImageFileUtil.REQUEST_CROP) {
                // The cropped image is read from the shared ImageFileUtil.imageUri, not from the
                // result intent.
                uploadHeadImage(ImageFileUtil.imageUri);
            }
        }
        // Checked apart from the request code and RESULT_OK, so any child screen that returns
        // result code 3 refreshes the phone number shown.
        if (resultCode == 3) {
            //手机号码绑定成功
            phoneText.setText(UserSession.instance.getPhone());
        }
    }

    /**
     * @param resultUri 头像的文件路径
     */
    private void uploadHeadImage(Uri resultUri) {
        // The loading dialog is closed in onLoaded on success or in onError on failure.
        LoadingDialog.show(BxPersonalActivity.this);
        // The image at the Uri's resolved path is compressed, sized against the screen width, on
        // an io thread. The result arrives on the main thread, so the subscriber may touch views.
        ImageFileUtil.compress(BxPersonalActivity.this, ImageFileUtil.getPath(activity, resultUri), ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    // Called from onNext, not by the framework. It turns the bytes into a bitmap
                    // twice: once for the on-screen preview, and once to save the file that
                    // uploadIcon sends.
                    public void onLoaded(byte[] value) {
                        LoadingDialog.dismiss();
                        headerIcon.setImageBitmap(BitmapUtil.toBitmap(value));
                        // The file name is fixed, so each new avatar overwrites the previous file
                        // in external storage root.
                        iconFile = BitmapFileUtil.saveBitmap(BitmapUtil.toBitmap(value), Environment.getExternalStorageDirectory() + "/imageusericonhead.jpg");
                        uploadIcon();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        Toast.makeText(BxPersonalActivity.this.activity, "图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(byte[] value) {
                        onLoaded(value);
                    }
                });

    }


    /**
     * 上传头像文件
     */
    private void uploadIcon() {
        // A single multipart part, keyed by the "imageDataStream" field name and the saved file's
        // name.
        Map<String, RequestBody> requestBodyMap = new HashMap();
        // Requires iconFile to be set. This holds because uploadIcon is only called right after
        // saveBitmap.
        requestBodyMap.put(MultipartUtil.fileKey("imageDataStream", iconFile.getName()), MultipartUtil.fileBody(iconFile));
        // A failed upload shows a message and reloads the saved avatar. Success is only logged and
        // does not change the session.
        httpModel.modifyIconHead(requestBodyMap, new ObserverResetLoginCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                handleEntity(response);
            }

            @Override
            public void onFinish() {
                // Only logs. The preview and the session are handled in the result callbacks.
                Log.i("azy", "上传文件结束------------------------------- ");
            }

            public void handleEntity(BaseEntity response) {
                if (!ResultCodes.SUCCESS.equals(trimText(response.getResCode()))) {
                    ToastUtil.show(trimText(response.getResDesc()));
                    // Reverts the preview to the avatar at the session's server path, with
                    // bx_user_icon as the placeholder.
                    ImageLoader.load(activity, ApiConfig.BASE_URL + UserSession.instance.getIconPath(), headerIcon, R.mipmap.bx_user_icon);
                    return;
                }
                Log.i("azy", "上传文件成功------------------ ");
            }

            @Override
            public void onFailure(String error) {
                Log.i("azy", "上传文件失败------------------------------- ");
                ToastUtil.show(trimText(error));
                ImageLoader.load(activity, ApiConfig.BASE_URL + UserSession.instance.getIconPath(), headerIcon, R.mipmap.bx_user_icon);
            }
        });
    }




    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Both iv_takephoto and iv_header_icon open the avatar picker popup.
        switch (v.getId()) {
            case R.id.iv_takephoto:
                initLoadViews();
                break;
            case R.id.iv_header_icon:
                initLoadViews();
                break;
            case R.id.ll_change_firm_name:
                // A non-admin whose org id has length 0 gets the FIRM_EMPTY toast. An admin passes
                // even with an empty org id.
                if (!UserSession.IS_ADMIN.get() && UserSession.instance.getOrgId().length() == 0) {
                    ToastUtil.show(ToastMessages.FIRM_EMPTY);
                } else {
                    Intent intent = new Intent(activity, SetFirmMessageActivity.class);
                    // The name and address rows open the same screen and differ only in the "type"
                    // extra: "name" or "address".
                    intent.putExtra("type", "name");
                    startActivity(intent);
                }
                break;
            case R.id.ll_change_firm_address:
                if (!UserSession.IS_ADMIN.get() && UserSession.instance.getOrgId().length() == 0) {
                    ToastUtil.show(ToastMessages.FIRM_EMPTY);
                } else {
                    Intent intent1 = new Intent(activity, SetFirmMessageActivity.class);
                    intent1.putExtra("type", "address");
                    startActivity(intent1);
                }
                break;
            case R.id.ll_change_role:
                if (!UserSession.IS_ADMIN.get() && UserSession.instance.getOrgId().length() == 0) {
                    ToastUtil.show(ToastMessages.FIRM_EMPTY);
                } else {
                    // changeType is set before the dialog opens so that a verified code leads to
                    // SetUserRoleActivity. Code type "5" selects the role-change SMS.
                    changeType = typeRole;
                    showPhoneCodeDialog(activity, "5");

                }
                break;
            case R.id.ll_change_pwd:
                // The password screen uses bind_type 1 and request code 1. onActivityResult acts
                // on its return only if the result code is 3.
                Intent intent = new Intent(activity, BindingActivity.class);
                intent.putExtra("bind_type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_change_phone:
                // Marks the phone flow, so a verified code opens the phone-binding screen. Code
                // type "2" selects the phone-change SMS.
                changeType = typePhone;
                showPhoneCodeDialog(activity, "2");
                break;
            case R.id.ll_popwindow:
                showLoading();
                break;
            case R.id.button_takephoto:
                // The popup is dismissed before the permission request. The repeated showLoading
                // call in the grant callbacks then does nothing.
                showLoading();
                requestCameraPermission();
                break;
            case R.id.button_album:
                showLoading();
                requestAlbumPermission();
                break;
            case R.id.button_quxiao:
                showLoading();
                break;
            default:
                break;
        }
    }

    /**
     * 访问权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper reports a grant with its request code. CODE_MULTI_PERMISSION opens the
        // camera and CODE_READ_EXTERNAL_STORAGE opens the album, the same steps as
        // requestCameraPermission and requestAlbumPermission.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case PermissionHelper.CODE_MULTI_PERMISSION:
                        showLoading();
                        ImageFileUtil.takePhoto(activity, 1024);
                        break;
                    case PermissionHelper.CODE_READ_EXTERNAL_STORAGE:
                        showLoading();
                        ImageFileUtil.openAlbum(activity);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 页面变更显示跳转回后的数据
     */
    @Override
    protected void onResume() {
        // Runs each time this screen comes back to the front, so session values changed while
        // another screen was on top are shown again.
        super.onResume();
        phoneText.setText(UserSession.instance.getPhone());
        firmNameText.setText(UserSession.instance.getFirmName());
        // getUser() must return a user here, since both this line and the address line read fields
        // from it.
        roleText.setText(UserSession.instance.getUser().getPositionName());
        BxUserEntity bxUserEntity = UserSession.instance.getUser();
        //头像
        ImageLoader.load(activity, ApiConfig.BASE_URL + UserSession.instance.getIconPath(), headerIcon, R.mipmap.bx_user_icon);
        // The five address parts are joined with no separator in the order province, city, county,
        // town, detail address.
        firmAddressText.setText(bxUserEntity.getProvince() + bxUserEntity.getCity() + bxUserEntity.getCounty() + bxUserEntity.getTown() + bxUserEntity.getDetailAddress());
    }


}
