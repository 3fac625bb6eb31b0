/*
 * Settings hub in which each row in onClick opens a sub-screen or runs an action. Changing the
 * phone goes through a bottom PopupWindow that sends a code to the stored user's phone, checks it
 * with verificateCode, then opens setPhoneActivity. A successful send starts a background
 * countdown that posts the remaining seconds to handler. handler updates the shared time field and
 * the current tv_sendyzm, so reopening the popup mid-countdown shows the seconds left. The sound
 * toggle flips the stored pf_voice_ck flag only after the server accepts it, and the update row
 * asks for permission code 7 before calling getAppCodeMessage(true).
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.util.FormValidator;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.szy.lib.network.log.ToastUtil;
import com.szy.lib.network.log.UnsafeOkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private LinearLayout ll_phone, ll_pwd, ll_clean, //清理缓存
            ll_updata,//版本更新
            ll_about_us,//关于我们
            ll_feedback,// 意见反馈
            ll_logout;
    private TextView tv_phone, tv_update;// 展示手机号
    private ImageView img_voice;
    /**
     * Request code given to startActivityForResult for setPhoneActivity. The phone label itself is
     * refreshed in onResume from the stored user.
     */
    private final int CHANGE_BIND_NEW_PHONE = 3;
    /**
     * Points at the send button of the most recently shown popup. handler and getVerifyCode update
     * whichever popup that is.
     */
    private TextView tv_sendyzm;

    /**
     * Checks run in order: empty phone, then mobile format via FormValidator, then empty code,
     * then network availability, where 0 leads to the no-network toast. The first failure shows a
     * toast and returns. The popup is dismissed only when the code matches succedCode and the
     * response's data flag is true.
     */
    private void VerifyCode(String phone, String yzn_code, PopupWindow dialog) {
        if (phone.length() == 0) {
            ToastUtil.show_toast(getString(R.string.PHONENULL));
            return;
        }
        if (!FormValidator.isMobileNO(phone)) {
            ToastUtil.show_toast(getString(R.string.PHONEFORMATERROR));
            return;
        }
        if (yzn_code.length() == 0) {
            ToastUtil.show_toast(getString(R.string.YZMNULL));
            return;
        }
        if (UnsafeOkHttpClient.isNetworkAvailable(mContext) == 0) {
            ToastUtil.showToastNotNet();
            return;
        }
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setCheckCode(yzn_code);
        baseRequestEntity.setPhone(phone);
        httpModel.verificateCode(baseRequestEntity, new RequestCallback<PhoneNullEntity>() {
            @Override
            public void onSuccess(PhoneNullEntity response) {
                if (succedCode.equals(response.getCode()) && response.isData()) {
                    Intent intent = new Intent(mContext, setPhoneActivity.class);
                    startActivityForResult(intent, CHANGE_BIND_NEW_PHONE);
                    dialog.dismiss();
                } else {
                    ToastUtil.show_toast("验证码错误");
                }

            }
        });

    }

    /**
     * Shows a blocking dialog, closed in both callbacks. Only a success code locks the send button
     * and starts the countdown.
     */
    private void getVerifyCode(String phone) {
        AppDialogs.start_NetworkRequests_diolog(this);
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPhone(phone);
        httpModel.sendCode(baseRequestEntity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                AppDialogs.close_NetworkRequests_diolog();
                ToastUtil.show_toast(checkNull(msg));
            }

            @Override
            public void onSuccess(BaseResponse response) {
                AppDialogs.close_NetworkRequests_diolog();
                if (succedCode.equals(response.getCode())) {
                    tv_sendyzm.setClickable(false);
                    timeBack(60);
                } else {
                    ToastUtil.show_toast(checkNull(response.getMessage()));
                }
            }
        });
    }

    // 设置提示声音
    private void setSoundFlag() {
        AppDialogs.start_NetworkRequests_diolog(this);
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        // Sends the inverse of the stored flag, and onSuccess flips the stored flag only on a
        // success code. For example, stored true sends false, then saves false and shows
        // voice_down. On any other code the preference and the icon stay unchanged.
        baseRequestEntity.setSoundFlag(!(PreferenceStore.isBooleanData(getString(R.string.pf_voice_ck))));
        httpModel.setSoundFlag(baseRequestEntity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode().equals(succedCode)) {
                    AppDialogs.close_NetworkRequests_diolog();
                    PreferenceStore.saveBooleanData(getString(R.string.pf_voice_ck), !(PreferenceStore.isBooleanData(getString(R.string.pf_voice_ck))));
                    show_voice_phone();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    private void show_voice_phone() {
        // Icon follows the stored flag: true shows voice_open, false shows voice_down.
        img_voice.setImageResource(PreferenceStore.isBooleanData(getString(R.string.pf_voice_ck)) ? R.mipmap.voice_open : R.mipmap.voice_down);
    }

    /**
     * Seconds left in the code countdown, written by handler from each message. A value of 0 means
     * a new code may be requested, both here and when the popup reopens.
     */
    private int time = 0;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initEvents() {
        setBackOnclickListner(mContext);
        ll_phone.setOnClickListener(this);
        ll_pwd.setOnClickListener(this);
        img_voice.setOnClickListener(this);
        ll_clean.setOnClickListener(this);
        ll_updata.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
    }


    @Override
    protected void initViews() {
        ll_phone = (LinearLayout) $(R.id.linePhone);
        ll_pwd = (LinearLayout) $(R.id.linePwd);
        img_voice = (ImageView) $(R.id.img_setting_set_voice);
        ll_clean = (LinearLayout) $(R.id.lineClean);
        ll_updata = (LinearLayout) $(R.id.lineUploadApp);
        ll_about_us = (LinearLayout) $(R.id.lineAboutUs);
        ll_feedback = (LinearLayout) $(R.id.lineFeedBack);
        tv_update = (TextView) $(R.id.tv_update);
        ll_logout = (LinearLayout) $(R.id.lineLogout);
        tv_phone = (TextView) $(R.id.tvUserPhone);

        httpModel = new ApiModel();
        setTextTitleName("设置");
        // Sets the sound icon from the stored flag when the screen starts.
        show_voice_phone();
    }

    @Override
    public void onClick(View v) {
        // Only some rows use the intent; the phone, sound, update and logout rows leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.linePhone:// 更改手机号
                show_phone_code_diolog(mContext);
                break;
            case R.id.linePwd:// 更改密码
                intent = new Intent(mContext, SetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.img_setting_set_voice:// 是否通知提示音
                setSoundFlag();
                break;
            case R.id.lineClean:// 清理缓存
                intent = new Intent(mContext, CleanCacheActivity.class);
                startActivity(intent);
                break;
            case R.id.lineUploadApp://版本更新
                // Code 7 ties this to onRequestPermissionsResult, which runs the same update check
                // when the grant arrives from the system dialog.
                PermissionUtils.requestPermission(SettingActivity.this, 7, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        getAppCodeMessage(true);
                    }
                });
                break;
            case R.id.lineAboutUs:// 关于我们
                intent = new Intent(mContext, AboutUsActivity.class);
                startActivity(intent);

                break;
            case R.id.lineFeedBack:// 意见反馈
                intent = new Intent(mContext, OpinionBackActivity.class);
                startActivity(intent);
                break;
            case R.id.lineLogout:// 退出登陆
                EventBus.getDefault().post(getString(R.string.pf_closeApp));
                // Home closes on the event; log-in opens in a cleared task and ends the session.
                startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                if (requestCode == 7) {
                    getAppCodeMessage(true);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read from the stored user on every resume, so a number saved while another screen was
        // on top shows on return.
        tv_phone.setText(PreferenceStore.getUser().getPhone());
    }

    @Override
    protected void onDestroy() {
        // Interrupting the sleeping countdown thread makes it return. Removing pending messages
        // keeps handler from touching tv_sendyzm after the screen is destroyed.
        if (timerThread != null) {
            timerThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void show_phone_code_diolog(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_phone_code, null);
        // The window fills the screen and is focusable. The background drawable set next lets taps
        // outside dismiss it.
        PopupWindow dialog = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        dialog.setBackgroundDrawable(new ColorDrawable());

        dialog.showAtLocation(tv_phone, Gravity.BOTTOM, 0, 0);
        ImageView img_cancel = view.findViewById(R.id.img_dialog_show_phone_code_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_dialog_show_phone_code_confirm);
        TextView tv_show_phone_number = view.findViewById(R.id.tv_dialog_show_phone_code_content);
        // Rebinds the shared field to this popup's button, so countdown messages update the newest
        // popup.
        tv_sendyzm = view.findViewById(R.id.tv_dialog_show_phone_code_send);
        // Restores the countdown state. For example, opening with time 42 shows "42秒" and keeps
        // the button locked.
        if (time == 0) {
            tv_sendyzm.setClickable(true);
            tv_sendyzm.setText("获取验证码");
        } else {
            tv_sendyzm.setClickable(false);
            tv_sendyzm.setText(time + "秒");
        }
        EditText edt_code = view.findViewById(R.id.edt_dialog_show_phone_code_code);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sendyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes are sent to and checked against the stored user's phone, not a number
                // typed into the popup.
                getVerifyCode(PreferenceStore.getUser().getPhone());
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyCode(PreferenceStore.getUser().getPhone(), edt_code.getText().toString().trim(), dialog);
            }
        });
    }

    //=======================================倒计时=================s=======================
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 通过message显示剩余时间
            time = msg.what;

            // Exceptions while updating the button are printed and swallowed, so a message never
            // crashes the main thread here.
            try {
                if (time == 0) {
                    tv_sendyzm.setClickable(true);
                    tv_sendyzm.setText("获取验证码");
                } else {
                    tv_sendyzm.setClickable(false);
                    tv_sendyzm.setText(time + "秒");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Thread timerThread = null;

    /**
     * 开始倒计时，每秒通过handler发送剩余秒数
     */
    protected void timeBack(int mTopTime) {
        time = mTopTime;
        timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int countTime = 60;
                // The worker sends 61 messages, from 60 down to 0, one per second, each setting
                // time on the main thread. The final 0 unlocks the button again.
                for (int i = countTime; i >= 0; i--) {
                    Message msg = new Message();
                    msg.what = i;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Returning on interrupt lets onDestroy end the loop early.
                        return;
                    }
                }
            }
        });
        // Each call starts a new thread, and only the latest one is kept in timerThread for
        // onDestroy to interrupt.
        timerThread.start();
    }

//================================倒计时==========e========================
}
