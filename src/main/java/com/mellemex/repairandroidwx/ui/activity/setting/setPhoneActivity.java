/*
 * Changes the signed-in user's phone number in two steps: getting a verification code, then
 * submitting the number with that code. The code button first checks the number's format and asks
 * the server whether the number is already in use. Only an unused number gets a code sent, after
 * which a background thread counts down through the handler and keeps the button disabled. The
 * confirm button checks the input and the network and sends the update. On success it writes the
 * new phone into the stored user from PreferenceStore and finishes with result code
 * CHANGE_BIND_NEW_PHONE.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.FormValidator;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.szy.lib.network.log.UnsafeOkHttpClient;
import com.szy.lib.network.log.ToastUtil;

/**
 * 更改手机号码
 */
public class setPhoneActivity extends BaseActivity {
    /**
     * Declared here, this field hides the httpModel inherited from BaseActivity; initViews creates
     * it before any click can use it.
     */
    private ApiModel httpModel;
    private TextView tv_confirm;
    private EditText edt_phone;
    private EditText edt_yzm;
    private TextView tv_yzm;

    private Thread timerThread;//验证码线程

    private boolean yzm_ck = false;//是否获取到了验证码
    /**
     * Last countdown value written by the handler; timeBack also sets it to its argument.
     */
    private int time;
    /**
     * Result code returned to the caller after a successful change.
     */
    private final int CHANGE_BIND_NEW_PHONE = 3;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_phone;
    }

    @Override
    protected void initEvents() {
        setBackOnclickListner(mContext);
        tv_confirm.setOnClickListener(onClickListener);
        tv_yzm.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        httpModel = new ApiModel();
        tv_confirm = (TextView) $(R.id.tv_confirm);
        tv_yzm = (TextView) $(R.id.tv_yzm);
        edt_phone = (EditText) $(R.id.edt_phone);
        edt_yzm = (EditText) $(R.id.edt_yzm);
        setTextTitleName("更改手机号");
    }

    /**
     * 控件点击
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    //绑定
                    updatePhone(edt_phone.getText().toString(), edt_yzm.getText().toString());
                    break;
                case R.id.tv_yzm:
                    //获取验证码
                    isPhoneNull();
                    break;
            }

        }
    };

    /**
     * 判断当前的手机号是否被使用了
     */
    private void isPhoneNull() {
        // The format is checked before the lookup, so no request is made for a malformed number.
        if (!FormValidator.isMobileNO(edt_phone.getText().toString())) {
            ToastUtil.show_toast("手机号格式不正确");
            return;
        }
        AppDialogs.start_NetworkRequests_diolog(mContext);
        // The loading dialog opened above stays up through the code request and is closed by
        // sendCode's onFinish. It is closed here instead when the number is taken or the lookup
        // fails.
        httpModel.isPhoneNull(edt_phone.getText().toString(), new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                PhoneNullEntity entity = null;
                if (baseResponse instanceof PhoneNullEntity) {
                    entity = (PhoneNullEntity) baseResponse;
                }
                // isData() false means the number is not in use. A non-success code or an
                // unexpected response type is reported the same way as a taken number.
                if (succedCode.equals(baseResponse.getCode()) && entity != null && !entity.isData()) {
                    sendCode(edt_phone.getText().toString());
                } else {
                    ToastUtil.show_toast("手机号已存在");
                    AppDialogs.close_NetworkRequests_diolog();
                }
            }
        });
    }

    /**
     * Posting 0 makes the handler restore the button text and clickability, as at the end of a
     * countdown.
     */
    private void resetTime() {
        Message m = new Message();
        m.what = 0;
        handler.sendMessage(m);
    }

    private void sendCode(String edt) {
        if (edt.length() == 0) {
            ToastUtil.show_toast(getString(R.string.PHONENULL));
            return;
        }
        if (!FormValidator.isMobileNO(edt)) {
            ToastUtil.show_toast(getString(R.string.PHONEFORMATERROR));
            return;
        }
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt);
        httpModel.sendCode(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // On success the button is disabled before the countdown starts, so a second code
                // cannot be requested until the count reaches 0.
                if (succedCode.equals(baseResponse.getCode())) {
                    tv_yzm.setClickable(false);
                    yzm_ck = true;
                    timeBack(60);
                } else {
                    resetTime();
                }
            }
        });
    }

    /**
     * The request reads the phone and code again from the fields, while the value saved into
     * PreferenceStore is the phone passed in at click time.
     */
    private void updatePhone(final String phone, String yzm) {
        if (phone.length() == 0) {
            ToastUtil.show_toast(getString(R.string.PHONENULL));
            return;
        }
        if (!FormValidator.isMobileNO(phone)) {
            ToastUtil.show_toast(getString(R.string.PHONEFORMATERROR));
            return;
        }
        if (yzm.length() == 0) {
            ToastUtil.show_toast(getString(R.string.YZMNULL));
            return;
        }
        // A result of 0 means no network, so the request is not sent.
        if (UnsafeOkHttpClient.isNetworkAvailable(mContext) == 0) {
            ToastUtil.showToastNotNet();
            return;
        }
        AppDialogs.start_NetworkRequests_diolog(mContext);

        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt_phone.getText().toString());
        entity.setCheckCode(edt_yzm.getText().toString());
        httpModel.updatePhone(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                AppDialogs.close_NetworkRequests_diolog();
                if (succedCode.equals(baseResponse.getCode())) {
                    // Result code 3 is set before finish so the caller receives it, and the stored
                    // user is updated so later reads of PreferenceStore return the new number.
                    setResult(CHANGE_BIND_NEW_PHONE);
                    UserEntity entity = PreferenceStore.getUser();
                    entity.setPhone(phone);
                    PreferenceStore.saveUser(entity);
                    finish();
                } else {
                    ToastUtil.show_toast(checkNull(baseResponse.getMessage()));
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries the remaining seconds in what. For example, the first timer
            // message shows "60秒", and the last one, 0, resets the button.
            time = msg.what;
            tv_yzm.setText(time + "秒");
            if (time == 0) {
                tv_yzm.setClickable(true);
                tv_yzm.setText("获取验证码");
            }

        }
    };

    protected void timeBack(final int time) {
        this.time = time;
        timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop counts from 60 down to 0, sending 61 messages one second apart, so the
                // button stays disabled for about a minute.
                for (int i = 60; i >= 0; i--) {
                    Message m = new Message();
                    m.what = i;
                    handler.sendMessage(m);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        timerThread.start();
    }

    @Override
    protected void onDestroy() {
        if (timerThread != null) {
            timerThread.interrupt();
        }
        // Removing pending messages keeps queued countdown updates from touching the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
