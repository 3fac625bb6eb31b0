/*
 * Resets a password through a form of phone number, SMS check code and new password. The send-code
 * button checks the phone number, then showLoading requests a code and, on success, starts a
 * background thread that posts one message per second to countdownHandler, which updates the
 * button label on the main thread and re-enables it at zero. A TextWatcher blocks typing into the
 * code field until a valid phone is entered and a code has been sent. Confirm runs initStatusBar's
 * validation, then resetPassword submits buildResetParams and finishes with RESULT_OK on success.
 * onDestroy interrupts the thread and drops pending messages.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.util.NetworkUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ValidateUtil;
import com.allevel.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {
    private EditText accountEdit, phoneEdit, checkCodeEdit, passwordEdit;
    private TextView sendCodeButton, confirmButton;
    private ImageView showPasswordButton;
    /**
     * Set true only after a send-code response with code "0000" and never cleared, so once a code
     * was sent the code field stays unlocked for the activity's lifetime.
     */
    private boolean codeSent = false;
    /**
     * Tracks which transformation the password field currently uses; initLoadViews flips it on
     * each tap.
     */
    private boolean passwordVisible = false;
    private Thread countdownThread;
    /**
     * Holds the seconds value last delivered to countdownHandler.
     */
    private int countdown;
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The phone is checked here so a bad number gets a toast without any request;
                // showLoading then sends the code request.
                case R.id.tv_change_password_sendyzm:
                    if (phoneEdit.getText().toString().length() == 0) {
                        ToastUtil.show(ToastMessages.PHONE_EMPTY);
                    } else if (!ValidateUtil.isPhoneNumber(phoneEdit.getText().toString())) {
                        ToastUtil.show(ToastMessages.PHONE_INVALID);
                    } else {
                        showLoading();
                    }
                    break;
                case R.id.img_change_password_show:
                    initLoadViews();
                    break;
                case R.id.tv_change_password_confirm:
                    // initStatusBar only validates; resetPassword runs only when it returns true.
                    if (initStatusBar()) {
                        resetPassword();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks the form in a fixed order and toasts only the first failure: phone empty, phone not a
     * valid number, code empty, then the trimmed password empty, shorter than 6 or longer than 20.
     * The password range is 6 to 20 characters inclusive after trimming, e.g. "  abc  " trims to 3
     * characters and fails as too short; the same trimmed value is what buildResetParams sends.
     */
    private boolean initStatusBar() {
        boolean flag = false;
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.PHONE_EMPTY);
        } else if (!ValidateUtil.isPhoneNumber(phoneEdit.getText().toString())) {
            ToastUtil.show(ToastMessages.PHONE_INVALID);
        } else if (checkCodeEdit.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.CODE_EMPTY);
        } else if (passwordEdit.getText().toString().trim().length() == 0) {
            ToastUtil.show(ToastMessages.PASSWORD_EMPTY);
        } else if (passwordEdit.getText().toString().trim().length() < 6) {
            ToastUtil.show(ToastMessages.PASSWORD_TOO_SHORT);
        } else if (passwordEdit.getText().toString().trim().length() > 20) {
            ToastUtil.show(ToastMessages.PASSWORD_TOO_LONG);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Toggles the password field between plain and masked text and swaps the eye icon to match.
     */
    private void initLoadViews() {
        if (!passwordVisible) {//显示密码
            passwordVisible = true;
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            showPasswordButton.setImageResource(R.mipmap.pwd_observe_close);
        } else {//隐藏密码
            passwordVisible = false;
            passwordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            showPasswordButton.setImageResource(R.mipmap.pwd_observe);
        }
        passwordEdit.postInvalidate();
        // 切换后将EditText光标置于末尾
        Editable editable = passwordEdit.getText();
        // The caret is put back at the end by hand so that after switching the transformation the
        // user can keep typing where the text ends.
        if (editable instanceof Spannable) {
            Spannable spanText = (Spannable) editable;
            Selection.setSelection(spanText, editable.length());
        }
    }

    /**
     * Requests an SMS code for the trimmed phone number. It returns silently on an empty number
     * and toasts instead of sending when NetworkUtil reports type 0.
     */
    private void showLoading() {
        if (!ValidateUtil.isNotEmpty(phoneEdit.getText().toString().trim())) {
            return;
        }
        if (NetworkUtil.getNetworkType(activity) == 0) {
            ToastUtil.showNoNetwork();
        } else {
            LoadingDialog.show(this);
            Map<String, String> params = new HashMap<>();
            params.put("mobilePhone", phoneEdit.getText().toString().trim());
            params.put("sendType", "1");
            httpModel.sendCode(params, new ObserverResetLoginCallBack() {
                public void handleEntity(BaseEntity entity) {
                    LoadingDialog.dismiss();
                    // A trimmed result code of "0000" locks the button and starts the countdown;
                    // any other code resets the button. In both cases the response description is
                    // toasted.
                    if ("0000".equals(trimText(entity
                            .getResCode()))) {
                        codeSent = true;
                        sendCodeButton.setClickable(false);
                        startCountdown(60);
                    } else {
                        resetCountdown();
                    }
                    ToastUtil.show(trimText(entity
                            .getResDesc()));
                }

                @Override
                public void onFailure(String msg) {
                    LoadingDialog.dismiss();
                    resetCountdown();
                    ToastUtil.show(trimText(msg));
                }

                @Override
                public void onSuccess(Object o) {
                    // The callback delivers a plain Object; it is cast to BaseEntity and handled
                    // like any response.
                    handleEntity((BaseEntity) o);
                }
            });
        }
    }

    private void resetPassword() {
        if (NetworkUtil.getNetworkType(activity) == 0) {
            ToastUtil.showNoNetwork();
        } else {
            // Two dialogs are shown here, and every outcome below dismisses both.
            showStatusDialog();
            LoadingDialog.show(this);
            httpModel.resetPassword(buildResetParams(),
                    new ObserverResetLoginCallBack() {
                        public void handleEntity(BaseEntity entity) {
                            LoadingDialog.dismiss();
                            hideStatusDialog();
                            if (ResultCodes.SUCCESS.equals(trimText(entity
                                    .getResCode()))) {
                                // RESULT_OK tells the starting activity that the reset went
                                // through; on any other result code the activity stays open and
                                // the description is toasted.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.show(trimText(entity
                                        .getResDesc()));
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            LoadingDialog.dismiss();
                            hideStatusDialog();
                            ToastUtil.show(trimText(msg));
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleEntity((BaseEntity) o);
                        }
                    });
        }
    }

    private Map<String, String> buildResetParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phoneEdit.getText().toString().trim());
        params.put("checkCode", checkCodeEdit.getText().toString().trim());
        params.put("password", passwordEdit.getText().toString().trim());
        return params;
    }

    /**
     * Created on the main thread as an activity field, so each message runs there and may touch
     * views. The label shows "N秒" for each value; at 0 it is immediately replaced by the default
     * text and the button becomes clickable again.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdown = msg.what;
            sendCodeButton.setText(countdown + "秒");
            if (countdown == 0) {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("获取验证码");
            }
        }
    };

    /**
     * Posting 0 sends the handler straight to its end state: button clickable and default label.
     */
    private void resetCountdown() {
        Message message = new Message();
        message.what = 0;
        countdownHandler.sendMessage(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("重置密码");
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        confirmButton = (TextView) findViewById(R.id.tv_change_password_confirm);
        sendCodeButton = (TextView) findViewById(R.id.tv_change_password_sendyzm);
        accountEdit = (EditText) findViewById(R.id.edt_change_password_xiuxiuhao);
        phoneEdit = (EditText) findViewById(R.id.edt_change_password_phone);
        passwordEdit = (EditText) findViewById(R.id.edt_change_password_pwd);
        checkCodeEdit = (EditText) findViewById(R.id.edt_change_password_yzm);
        // Both listeners and views are set up before super.initView(), and the account field is
        // filled from the session afterwards.
        ViewUtil.initEditText(passwordEdit);
        showPasswordButton = (ImageView) findViewById(R.id.img_change_password_show);
        sendCodeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        showPasswordButton.setOnClickListener(clickListener);
        checkCodeEdit.addTextChangedListener(textWatcher);
        super.initView();
        accountEdit.setText(UserSession.ACCOUNT.get());
    }

    @Override
    protected void initParams() {
        // Supplies the HttpModel that both the send-code and reset requests use.
        httpModel = new HttpModel();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                String str = s.toString();
                // An empty field passes, which also lets the user clear it.
                if (str.length() == 0) {
                    return;
                }

                // While the phone is empty or invalid, or no code has been sent, a toast explains
                // why and the last character is deleted. E.g. with no code sent, typing "5" into
                // an empty field leaves it empty again.
                if (phoneEdit.getText().toString().length() == 0) {
                    ToastUtil.show(ToastMessages.PHONE_EMPTY);
                } else if (!ValidateUtil.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtil.show(ToastMessages.PHONE_INVALID);
                } else if (codeSent) {
                    return;
                } else {
                    ToastUtil.show(ToastMessages.CODE_NOT_SENT);
                }
                // The watcher is detached around the delete so its own edit does not call
                // afterTextChanged again, then reattached for the next keystroke.
                checkCodeEdit.removeTextChangedListener(this);
                s.delete(str.length() - 1, str.length());
                checkCodeEdit.addTextChangedListener(this);
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    };

    /**
     * Stores the given start value, then starts a thread whose loop posts 60, 59, … 0 to
     * countdownHandler, one per second: 61 messages over about a minute.
     */
    protected void startCountdown(int countdown) {
        this.countdown = countdown;
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i >= 0; i--) {
                    Message message = new Message();
                    message.what = i;
                    countdownHandler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during the sleep, as from onDestroy, ends the loop, so no
                        // further messages are posted.
                        return;
                    }
                }
            }
        });
        countdownThread.start();
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the countdown thread from its sleep so it stops; removing queued
        // messages keeps the handler from updating views after the activity is destroyed.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
