/*
 * Runs three account screens chosen by the bind-type extra: changing the password (1), verifying
 * the currently bound phone (2, kept when no extra is given) and entering and confirming a new
 * phone (3). initParams picks the mode and creates httpModel, initView finds the views and builds
 * the code timer, and initData lets setMode show the fields and wire the buttons for that mode.
 * Changing the phone takes two instances. Mode 2 verifies a code sent to the old number and starts
 * a mode-3 instance for a result; mode 3 saves the new number and returns result 3, on which mode
 * 2 returns result 2 to its own caller. A sixty-second countdown locks the send-code button after
 * each successful send.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.constant.ExtraKeys;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.util.NetworkUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：更换手机号，修改密码，更换绑定手机
 * mode : 1:修改密码 2：更换手机号 3：更换绑定手机
 */

public class BindingActivity extends BaseActivity {

    private View topPromptLayout;//上面提示layout
    private TextView promptText;//上面文字
    private View mobileLayout;//手机号码layout
    private EditText mobileInput;//手机号输入
    private View codeLayout;//验证码layout
    private EditText codeInput;//验证码输入
    private TextView codeButton;//验证码获取按钮
    private View oldPasswordLayout;//旧密码layout
    private EditText oldPasswordInput;//旧密码输入
    private View newPasswordLayout;//新密码layout
    private EditText newPasswordInput;//新密码输入
    private TextView nextButton;//下一步按钮
    /**
     * Stays 2 when the intent has no bind-type extra. Values other than 1 to 3 reach the default
     * branch of setMode, which hides no fields and wires no buttons.
     */
    private int mode = 2; //1:修改密码 2：更换手机号 3：更换绑定手机
    /**
     * Started after a successful send, and stopped by resetCodeButton and in onDestroy.
     */
    private CodeCountDownTimer codeTimer;


    /**
     * 获取验证码：更换手机号
     */
    private void sendVerificationCode(String phoneNum, String sendType) {
        // Checks run in order and stop at the first failure, each with its own toast: empty
        // number, invalid number, then no network (state 0).
        if (phoneNum.length() == 0) {
            ToastUtil.show(ToastMessages.PHONE_EMPTY);
        } else if (!ValidateUtil.isMobilePhone(phoneNum)) {
            ToastUtil.show(ToastMessages.PHONE_INVALID);
        } else if (NetworkUtil.getNetworkState(activity) == 0) {
            ToastUtil.showNetworkError();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobilePhone", phoneNum);
            params.put("sendType", sendType);
            httpModel.sendCode(params, new ObserverResetLoginCallBack() {
                @Override
                public void onFailure(String msg) {
                    // A failed request also unlocks the button so the user can try again.
                    resetCodeButton();
                    ToastUtil.show(trimText(msg));
                }

                @Override
                public void onSuccess(Object o) {
                    onEntityReceived((BaseEntity) o);
                }

                public void onEntityReceived(BaseEntity baseEntity) {
                    // Any result code other than 0000 restores the button at once. Success greys
                    // and locks the button and starts the countdown. The server's description is
                    // shown either way.
                    if (!"0000".equals(trimText(baseEntity.getResCode()))) {
                        resetCodeButton();
                    } else {
                        codeButton.setBackgroundResource(R.color.gray_999);
                        codeButton.setClickable(false);
                        codeTimer.start();
                    }
                    ToastUtil.show(trimText(baseEntity.getResDesc()));
                }
            });
        }
    }

    /**
     * 验证当前绑定手机号的验证码
     */
    private void verifyCodeForBinding(String cMobile, String code) {
        // Same order of checks as sendVerificationCode, with an empty-code check added before the
        // network check.
        if (cMobile.length() == 0) {
            ToastUtil.show(ToastMessages.PHONE_EMPTY);
            return;
        }
        if (!ValidateUtil.isMobilePhone(cMobile)) {
            ToastUtil.show(ToastMessages.PHONE_INVALID);
            return;
        }
        if (code.length() == 0) {
            ToastUtil.show(ToastMessages.CODE_EMPTY);
            return;
        }
        if (NetworkUtil.getNetworkState(activity) == 0) {
            ToastUtil.showNetworkError();
            return;
        }
        httpModel.verificateCode(cMobile, code, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.show(trimText(msg));
            }

            @Override
            public void onSuccess(Object o) {
                onEntityReceived((BaseEntity) o);
            }

            public void onEntityReceived(BaseEntity baseEntity) {
                String resultCode = trimText(baseEntity.getResCode());
                if ("0000".equals(resultCode)) {
                    //成功
                    Intent intent = new Intent(activity, BindingActivity.class);
                    intent.putExtra("bind_type", 3);
                    startActivityForResult(intent, 3);
                } else {
                    ToastUtil.show(trimText(baseEntity.getResDesc()));
                }
            }
        });
    }

    /**
     * 更换绑定手机号
     */
    private void changePhoneNumber(final String newPhone, String newCode) {
        // The number checked here is the new one typed into mobileInput in confirm mode.
        if (newPhone.length() == 0) {
            ToastUtil.show(ToastMessages.PHONE_EMPTY);
            return;
        }
        if (!ValidateUtil.isMobilePhone(newPhone)) {
            ToastUtil.show(ToastMessages.PHONE_INVALID);
            return;
        }
        if (newCode.length() == 0) {
            ToastUtil.show(ToastMessages.CODE_EMPTY);
            return;
        }
        if (NetworkUtil.getNetworkState(activity) == 0) {
            ToastUtil.showNetworkError();
            return;
        }
        // The dialog is dismissed in both callbacks, before the result is looked at.
        LoadingDialog.show(activity);
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", newPhone);
        params.put("smCheckCode", newCode);
        httpModel.modifyMobilePhone(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
                ToastUtil.show(trimText(msg));
            }

            @Override
            public void onSuccess(Object o) {
                onEntityReceived((BaseEntity) o);
            }

            public void onEntityReceived(BaseEntity baseEntity) {
                LoadingDialog.dismiss();
                String resultCode = trimText(baseEntity.getResCode());
                if ("0000".equals(resultCode)) {
                    // Result 3 tells the waiting mode-2 instance to finish as well. The session's
                    // phone is replaced with the number just confirmed.
                    setResult(3);
                    UserSession.instance.setPhone(newPhone);
                    finish();
                } else {
                    ToastUtil.show(trimText(baseEntity.getResDesc()));
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    protected void initView() {
        // 60000 ms counted in 1000 ms steps gives about sixty ticks before onFinish.
        codeTimer = new CodeCountDownTimer(60000, 1000);
        topPromptLayout = findView(R.id.rl_prompt_top);
        promptText = (TextView) findView(R.id.tv_prompt_top);
        mobileLayout = findView(R.id.rl_input_mobile);
        mobileInput = (EditText) findView(R.id.et_mobile);
        codeLayout = findView(R.id.rl_verificate_code);
        codeInput = (EditText) findView(R.id.et_verificate_code);
        codeButton = (TextView) findView(R.id.tv_btn_verificate_code);
        oldPasswordLayout = findView(R.id.rl_input_old_password);
        oldPasswordInput = (EditText) findView(R.id.et_rebate_password);
        newPasswordLayout = findView(R.id.rl_new_password);
        newPasswordInput = (EditText) findView(R.id.et_again_rebate_password);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initParams() {
        if (getIntent().hasExtra(ExtraKeys.BIND_TYPE))
            mode = getIntent().getIntExtra(ExtraKeys.BIND_TYPE, 1);
        // Every request method uses httpModel, so initParams must have run before any button can
        // send a request.
        httpModel = new HttpModel();
    }

    @Override
    protected void initData() {
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setMode touches the views found in initView, so initView must have run before initData.
        setMode(mode);
    }

    private void setMode(int mode) {
        switch (mode) {
            case 1:
                setupChangePasswordMode();
                break;
            case 2:
                setupChangeMobileMode();
                break;
            case 3:
                setupConfirmMode();
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    private void setupChangePasswordMode() {
        setTitle("修改密码");

        topPromptLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        oldPasswordLayout.setVisibility(View.VISIBLE);
        newPasswordLayout.setVisibility(View.VISIBLE);
        nextButton.setText("确定");

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields pass ValidateUtil first. changePassword then rejects a new password
                // equal to the old one after trimming, so "abc123 " and "abc123" count as the
                // same.
                if (ValidateUtil.isOldPasswordValid(oldPasswordInput.getText().toString().trim())
                        && ValidateUtil.isNewPasswordValid(newPasswordInput.getText().toString().trim())) {
                    changePassword();
                }
            }
        });
    }

    /**
     * 更改密码
     */

    private void changePassword() {
        //新密码与旧密码一样
        if (oldPasswordInput.getText().toString().trim().equals(newPasswordInput.getText().toString().trim())) {
            ToastUtil.show(ToastMessages.PASSWORD_SAME);
            return;
        }
        LoadingDialog.show(activity);
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPasswordInput.getText().toString().trim());
        params.put("newPassword", newPasswordInput.getText().toString().trim());
        httpModel.modifyPassword(params, new ObserverResetLoginCallBack() {

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
                ToastUtil.show(trimText(msg));
            }

            @Override
            public void onSuccess(Object o) {
                onEntityReceived((BaseEntity) o);
            }

            public void onEntityReceived(BaseEntity baseEntity) {
                LoadingDialog.dismiss();
                String resultCode = trimText(baseEntity.getResCode());
                // On 0000 the server's description is shown, the trimmed new password replaces the
                // one in UserSession and the screen closes. On any other code only the description
                // is shown.
                if ("0000".equals(resultCode)) {
                    //修改密码成功
                    ToastUtil.show(trimText(baseEntity.getResDesc()));
                    //保存新密码
                    UserSession.PASSWORD.set(newPasswordInput.getText().toString().trim());
                    finish();
                } else {
                    ToastUtil.show(trimText(baseEntity.getResDesc()));
                }
            }
        });
    }

    /**
     * 更换手机号
     */
    private void setupChangeMobileMode() {
        setTitle("更换绑定手机");
        topPromptLayout.setVisibility(View.VISIBLE);
        mobileLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
        oldPasswordLayout.setVisibility(View.GONE);
        newPasswordLayout.setVisibility(View.GONE);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send type 2 is used for the current number here; confirm mode uses 3 for the new
                // number.
                sendVerificationCode(promptText.getText().toString().trim(), "2");
            }
        });
        // The current number comes from the phone extra. Both buttons read it back from
        // promptText, since the mobile input is hidden in this mode.
        promptText.setText(getIntent().getStringExtra("phone"));
        nextButton.setText("更换手机号");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeForBinding(promptText.getText().toString().trim(), codeInput.getText().toString().trim());
            }
        });

    }

    /**
     * 确认手机号
     */
    private void setupConfirmMode() {
        setTitle("更换绑定手机");
        topPromptLayout.setVisibility(View.GONE);
        // Only this mode shows the mobile input; both send-code and confirm read the typed number
        // from it.
        mobileLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
        oldPasswordLayout.setVisibility(View.GONE);
        newPasswordLayout.setVisibility(View.GONE);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode(mobileInput.getText().toString().trim(), "3");
            }
        });
        nextButton.setText("确定");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhoneNumber(mobileInput.getText().toString().trim(), codeInput.getText().toString().trim());
            }
        });
    }

    /**
     * 恢复验证码按钮状态
     */

    private void resetCodeButton() {
        // Cancelling first keeps a pending tick from overwriting the text restored below.
        codeTimer.cancel();
        codeButton.setClickable(true);
        mobileInput.setFocusableInTouchMode(true);
        codeButton.setBackgroundResource(R.drawable.button_main_recengle_selector);
        codeButton.setText("获取验证码");
    }

    // timer
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * Counts down the send-code lock; when time runs out, onFinish restores the button through
         * resetCodeButton.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetCodeButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Shows whole seconds left, rounded down: 45300 ms remaining displays 发送中 45S.
            codeButton
                    .setText("发送中 " + millisUntilFinished / 1000 + "S");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks from updating views of an activity that is being destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3 comes only from the mode-3 instance after a successful change. Any other
        // result, such as backing out of that screen, leaves this screen open. The request code is
        // not checked.
        if (resultCode == 3) {
            setResult(2);
            finish();
        }
    }
}
