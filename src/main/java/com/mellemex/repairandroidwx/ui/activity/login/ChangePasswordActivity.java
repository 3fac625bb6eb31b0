/*
 * Drives a password-reset screen where the user enters a phone number, requests a verification
 * code, then submits the code with a new password. Tapping the send-code button validates the
 * number and asks the server whether it is registered (isPhoneNull); only then is a code requested
 * (getVerifyCode). When the code is sent, yzm_ck is set and a background thread posts countdown
 * values to the handler, which updates the button label and re-enables the button at zero. The
 * code field's watcher removes typed characters until the phone is valid and a code has been sent.
 * Confirm runs verify_data, then resetPwd, which returns RESULT_OK and closes the screen when the
 * server reports success.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.util.EditTextUtils;
import com.mellemex.repairandroidwx.util.FormValidator;
import com.szy.lib.network.log.ToastUtil;
import com.szy.lib.network.log.UnsafeOkHttpClient;

public class ChangePasswordActivity extends BaseActivity {

    private EditText edt_phone, edt_yzm, edt_pwd;
    private TextView tv_affirm, tv_sendyzm;

    /**
     * Countdown thread started by timeBack; kept so onDestroy can interrupt it.
     */
    private Thread th;
    /**
     * Last countdown value shown on the button, written by the handler and by timeBack.
     */
    private int time;
    /**
     * Becomes true only after the server accepts a send-code request; the code field's watcher
     * keeps typed input only once it is true.
     */
    private boolean yzm_ck = false;//验证码
    /**
     * True while the password is shown as plain text; showorhide_pwd flips it.
     */
    private boolean show_ck = false;//密码

    private ImageView img_see_pwd;

    //计时器的handle
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            time = msg.what;
            tv_sendyzm.setText(time + "秒");
            // For example, what=60 shows "60秒" and the button stays unclickable. what=0 briefly
            // sets "0秒", which is replaced at once by "获取验证码" with the button clickable again.
            if (time == 0) {
                tv_sendyzm.setClickable(true);
                tv_sendyzm.setText("获取验证码");
            }
        }
    };

    /**
     * 获取验证码
     */
    private void getVerifyCode() {

        // Returns without a request when FormValidator rejects the trimmed number; any message is
        // left to FormValidator.
        if (!FormValidator.checkPhoneCode(edt_phone.getText().toString().trim()))
            return;
        // A result of 0 is treated as offline, so the loading dialog and the request are both
        // skipped.
        if (UnsafeOkHttpClient.isNetworkAvailable(mContext) == 0) {
            ToastUtil.showToastNotNet();
            return;
        }
        AppDialogs.start_NetworkRequests_diolog(this);
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt_phone.getText().toString().trim());
        httpModel.sendCode(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // On success the button is disabled, the code is marked as sent and the countdown
                // starts. Any other code posts 0 through resetTime, so the button reads "获取验证码"
                // and can be tapped again.
                if (succedCode.equals(baseResponse.getCode())) {
                    tv_sendyzm.setClickable(false);
                    yzm_ck = true;
                    timeBack(60);
                } else {
                    resetTime();
                }
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog whatever the outcome, because onSuccess does not close
                // it.
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }

    /**
     * 是否存在手机号
     */
    private void isPhoneNull() {
        // Opens no loading dialog of its own; getVerifyCode opens one. Flow continues to
        // getVerifyCode only when the response is a PhoneNullEntity with the success code and
        // isData() is true. Every other outcome shows the same toast.
        httpModel.isPhoneNull(edt_phone.getText().toString(), new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                PhoneNullEntity entity = null;
                // The instanceof guard lets a plain BaseResponse fall through to the toast instead
                // of failing the cast.
                if (baseResponse instanceof PhoneNullEntity) {
                    entity = (PhoneNullEntity) baseResponse;
                }
                if (succedCode.equals(baseResponse.getCode()) && entity != null) {
                    if (entity.isData())
                        getVerifyCode();
                    else
                        ToastUtil.show_toast("手机号不存在");
                } else {
                    ToastUtil.show_toast("手机号不存在");
                }
            }
        });
    }

    /**
     * 修改密码
     */
    private void resetPwd() {
        if (UnsafeOkHttpClient.isNetworkAvailable(mContext) == 0) {
            ToastUtil.showToastNotNet();
            return;
        }
        AppDialogs.start_NetworkRequests_diolog(this);
        // Field text is sent untrimmed. verify_data has already required a non-empty code and a
        // password of 6 to 20 characters.
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt_phone.getText().toString());
        entity.setCheckCode(edt_yzm.getText().toString());
        entity.setPassword(edt_pwd.getText().toString());
        httpModel.resetPassword(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                AppDialogs.close_NetworkRequests_diolog();
                String message;
                if (succedCode.equals(baseResponse.getCode())) {
                    // RESULT_OK tells the starting activity that the reset succeeded. On any other
                    // code the screen stays open so the user can correct the input.
                    setResult(RESULT_OK);
                    finish();
                    message = "密码修改成功";
                } else {
                    message = "密码修改失败";
                }
                ToastUtil.show_toast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }

    /**
     * Posts 0 to the handler, which restores the send button's label and clickability without
     * starting a countdown thread.
     */
    private void resetTime() {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * 显示或隐藏密碼
     */
    private void showorhide_pwd() {
        // HideReturnsTransformationMethod shows the characters and PasswordTransformationMethod
        // masks them; the eye icon is switched to match.
        if (!show_ck) {
            show_ck = true;
            edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            img_see_pwd.setImageResource(R.mipmap.pwd_observe);
        } else {
            show_ck = false;
            edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            img_see_pwd.setImageResource(R.mipmap.pwd_observe_close);
        }
        edt_pwd.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = edt_pwd.getText();
        // Sets the selection to the text length, for example 8 for an 8-character password, so
        // typing continues at the end after the toggle.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * Shared by the confirm button, the send-code button and the eye icon, and dispatches on the
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_change_password_confirm://确定
                    if (verify_data()) {
                        resetPwd();
                    }

                    break;
                case R.id.tv_change_password_sendyzm://获取验证码
                    // Rejects an empty or badly formatted number with a toast before the
                    // registration check runs.
                    if (edt_phone.getText().toString().length() == 0) {
                        ToastUtil.show_toast(getString(R.string.PHONENULL));
                        return;
                    }
                    if (!FormValidator.isMobileNO(edt_phone.getText().toString())) {
                        ToastUtil.show_toast(getString(R.string.PHONEFORMATERROR));
                        return;
                    }
                    isPhoneNull();
                    break;
                case R.id.img_change_password_show://显示隐藏密码
                    showorhide_pwd();
                    break;
            }
        }
    };

    private TextWatcher textWatcher_yzm = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable edt) {
            // If the phone is empty or invalid, or no code has been sent yet, a toast explains why
            // and the last character of the field is deleted. Once yzm_ck is true the method
            // returns and input stays. For example, typing "5" with an empty phone leaves the
            // field empty. The deletion re-enters this watcher, and with the field then empty
            // delete(-1, 0) throws; the empty catch absorbs it.
            try {
                String temp = edt.toString();
                if (edt_phone.getText().toString().length() == 0) {
                    ToastUtil.show_toast(getString(R.string.PHONENULL));
                } else if (!FormValidator.isMobileNO(edt_phone.getText().toString())) {
                    ToastUtil.show_toast(getString(R.string.PHONEFORMATERROR));
                } else {
                    if (!yzm_ck) {
                        ToastUtil.show_toast(getString(R.string.GETYZM));
                    } else
                        return;
                }
                edt.delete(temp.length() - 1, temp.length());
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // httpModel is assigned before the listeners are attached, because every request on this
        // screen goes through it.
        httpModel = new ApiModel();
        setTextTitleName("忘记密码");
        setBackOnclickListner(mContext);
        tv_affirm = (TextView) $(R.id.tv_change_password_confirm);
        tv_sendyzm = (TextView) $(R.id.tv_change_password_sendyzm);
        edt_phone = (EditText) $(R.id.edt_change_password_phone);
        edt_pwd = (EditText) $(R.id.edt_change_password_pwd);
        edt_yzm = (EditText) $(R.id.edt_change_password_yzm);
        EditTextUtils.setedittext_type_numberletters(edt_pwd);
        img_see_pwd = (ImageView) $(R.id.img_change_password_show);
        tv_sendyzm.setOnClickListener(onClickListener);
        tv_affirm.setOnClickListener(onClickListener);
        img_see_pwd.setOnClickListener(onClickListener);
        // Only the code field gets the watcher; the phone and password fields accept input freely.
        edt_yzm.addTextChangedListener(textWatcher_yzm);

    }

    /**
     * 校验数据
     *
     * @return 是否校验成功
     */
    private boolean verify_data() {
        // Checks run in a fixed order, and the first failure shows its string and returns false.
        // For example, a valid phone, code "1234" and password "abc" gives PWDLENGMIN. Passwords
        // of 6 to 20 characters inclusive pass.
        int messageIds;
        if (edt_phone.getText().toString().length() == 0) {
            messageIds = R.string.PHONENULL;
        } else if (!FormValidator.isMobileNO(edt_phone.getText().toString())) {
            messageIds = R.string.PHONEFORMATERROR;
        } else if ((edt_yzm.getText().toString().length() == 0)) {
            messageIds = R.string.YZMNULL;
        } else if (edt_pwd.getText().toString().length() == 0) {
            messageIds = R.string.PWDNULL;
        } else if (edt_pwd.getText().toString().length() < 6) {
            messageIds = R.string.PWDLENGMIN;
        } else if (edt_pwd.getText().toString().length() > 20) {
            messageIds = R.string.PWDLENGMXN;
        } else return true;
        ToastUtil.show_toast(getString(messageIds));
        return false;
    }

    /**
     * 倒计时效果
     */
    protected void timeBack(int times) {
        this.time = times;
        th = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends 61 messages, 60 down to 0, one per second, so the countdown lasts about a
                // minute.
                for (int i = 60; i >= 0; i--) {
                    Message msg = new Message();
                    msg.what = i;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt during sleep ends the loop; onDestroy relies on this to
                        // stop the countdown.
                        return;
                    }
                }
            }
        });
        th.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the thread and then drops all queued messages; the null token matches everything,
        // so no pending countdown update reaches the views after destruction.
        if (th != null) {
            th.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
