/*
 * Drives a user registration form: initParams finds the form views, adds input filters and
 * attaches the listeners, and the register tap runs validateForm and then submitRegister through
 * httpModel. Requesting an SMS code goes through requestSmsCode; a success response starts a
 * worker thread that sends one message per second to countdownHandler, which updates the send
 * button on the handler's thread. Shared flags link the listeners: codeSent decides whether
 * characters typed into the code field are kept, and lastEnterpriseCode with postLabel decide what
 * the post selector shows while the enterprise code is edited. After a successful registration the
 * returned account number is stored in UserSession, the activity result is set to RESULT_OK and a
 * success popup leads to finishing the activity.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseFragment;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_register.RegisterEntity;
import com.mellemex.repairandroidbx.mylibrary.dialog.ApiUrls;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.ui.activity.activity_home.StatisticsActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.util.CommonDialog;
import com.allevel.util.NetworkUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ValidateUtil;
import com.allevel.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：用户注册
 */

public class UserRegisterFragment extends BaseFragment {
    /**
     * Created anew by showRegisterSuccessPopup after each successful registration and dismissed by
     * either of its two close paths.
     */
    private PopupWindow registerSuccessPopup;
    /**
     * Filled by validateForm on every register tap before its checks run; it is created in
     * initParams, so validateForm must not run before that.
     */
    private Map<String, String> requestParams;
    private TextView xiuxiuIdText;
    private TextView loginText;
    private TextView registerButton;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    /**
     * Mirrors the agreement checkbox through agreementListener; validateForm can return true only
     * while this is set.
     */
    private boolean agreed = false;
    private TextView sendCodeButton;
    private EditText nameInput;
    private EditText enterpriseCodeInput;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    private EditText idCardInput;
    /**
     * Set only after the server accepts an SMS code request; once true, phoneWatcher stops
     * removing characters from the code field.
     */
    private boolean codeSent = false;
    private ImageView passwordToggle;
    /**
     * Enterprise code captured when a post is picked; enterpriseCodeWatcher compares the live code
     * against it to choose which label the post selector shows.
     */
    private String lastEnterpriseCode = "";
    private TextView postSelectText;
    private PopupWindow postPopupWindow;
    /**
     * Last chosen post text, put back on the post selector when the enterprise code is edited back
     * to lastEnterpriseCode.
     */
    private String postLabel = "请选择岗位";//岗位
    private LinearLayout postLayout;
    private ImageView selectPostIcon;
    /**
     * Latest remaining second count, written by startCountdown and then by each countdown message.
     */
    private int countdownSeconds;
    private Thread countdownThread;
    /**
     * Receives the seconds left in msg.what and applies them to the send button on the thread
     * whose looper was current when the fragment was built, so the countdown thread never touches
     * views itself.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds = msg.what;
            sendCodeButton.setText(countdownSeconds + "秒");
            // At zero the button is clickable again and gets its original label back;
            // resetSendButton uses this same path by sending a message whose what is 0.
            if (countdownSeconds == 0) {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("获取验证码");
            }
        }
    };
    /**
     * Set to worker, provider, site or customer by the post picker and sent as the type entry by
     * validateForm; it stays empty until a post is chosen.
     */
    private String userType = "";
    //控制密码显示，默认不显示
    private boolean passwordVisible = false;

    /**
     * 设置监听
     */
    private void initStatusBar() {
        // Each listener below reads view fields, so this runs last in initParams, after all views
        // have been found.
        loginText.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
        postSelectText.setOnClickListener(clickListener);
        postLayout.setOnClickListener(clickListener);
        agreementCheckBox.setOnCheckedChangeListener(agreementListener);
        // The code-entry guard is attached to the SMS code field, so it runs on every edit of that
        // field.
        smsCodeInput.addTextChangedListener(phoneWatcher);
        enterpriseCodeInput.addTextChangedListener(enterpriseCodeWatcher);
        passwordToggle.setOnClickListener(clickListener);
    }

    /**
     * 设置登录密码状态图标
     */
    private void initLoadViews() {
        // Toggles between plain and masked text: a first tap with passwordVisible false shows the
        // characters and switches to the closed-eye icon, and a second tap masks them again.
        if (!passwordVisible) {
            passwordVisible = true;
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置文本显示密码
            passwordToggle.setImageResource(R.mipmap.pwd_observe_close);
        } else {
            passwordVisible = false;
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置文本为密码
            passwordToggle.setImageResource(R.mipmap.pwd_observe);
        }
        passwordInput.postInvalidate();
        // Changing the transformation method can move the cursor, so the caret is put back at the
        // end of the text whenever the text is a Spannable.
        CharSequence nickName = passwordInput.getText();
        if (nickName instanceof Spannable) {
            Spannable spanText = (Spannable) nickName;
            Selection.setSelection(spanText, nickName.length());
        }
    }

    /**
     * 显示注册成功框
     */
    private void showRegisterSuccessPopup() {
        // Shows a full-screen, focusable popup anchored at the bottom of the window with the
        // account number that submitRegister stored in UserSession just before calling this.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_register_show, null);
        registerSuccessPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        registerSuccessPopup.setBackgroundDrawable(new ColorDrawable());//设置背景透明
        registerSuccessPopup.showAtLocation(agreementText, Gravity.BOTTOM, 0, 0);

        xiuxiuIdText = (TextView) contentView.findViewById(R.id.tv_popup_register_show_xiuxiuid);
        xiuxiuIdText.setText("您的咻咻号是：" + UserSession.ACCOUNT.get());
        TextView loginBtn = (TextView) contentView.findViewById(R.id.tv_popup_register_show_login);
        // Both this button and the dialog's confirm dismiss the popup and finish the host
        // activity, whose result submitRegister has already set to RESULT_OK.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerSuccessPopup.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        CommonDialog commonDialog = new CommonDialog(null, "0", 3, 1);
        commonDialog.setOnConfirmListener(new CommonDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                registerSuccessPopup.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        commonDialog.show();
    }


    /**
     * 表单校验
     */
    private boolean validateForm() {
        // The map is filled before any check, so it holds the latest input even when a check
        // fails; idCardCode is added only when non-empty, so a value put on an earlier tap stays
        // in the map otherwise.
        requestParams.put("type", userType);
        requestParams.put("orgxiuxiuid", enterpriseCodeInput.getText().toString());
        requestParams.put("name", nameInput.getText().toString());
        requestParams.put("mobile", phoneInput.getText().toString());
        requestParams.put("password", passwordInput.getText().toString());
        if (idCardInput.getText().toString().length() > 0) {
            requestParams.put("idCardCode", idCardInput.getText().toString());
        }

        // Checks run in a fixed order on untrimmed text and stop at the first failure with a
        // single toast; for example a 5-character password gives PASSWORD_TOO_SHORT and false,
        // while lengths 6 to 20 pass on to the agreement check.
        if (nameInput.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.NAME_EMPTY);
        } else if (idCardInput.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.ID_CARD_EMPTY);
        } else if (!ValidateUtil.isIdCard(idCardInput.getText().toString())) {
            ToastUtil.show(ToastMessages.ID_CARD_INVALID);
        } else if (phoneInput.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.PHONE_EMPTY);
        } else if (!ValidateUtil.isMobile(phoneInput.getText().toString())) {
            ToastUtil.show(ToastMessages.PHONE_INVALID);
        } else if (smsCodeInput.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.CHECK_CODE_EMPTY);
        } else if (passwordInput.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.PASSWORD_EMPTY);
        } else if (passwordInput.getText().toString().length() < 6) {
            ToastUtil.show(ToastMessages.PASSWORD_TOO_SHORT);
        } else if (passwordInput.getText().toString().length() > 20) {
            ToastUtil.show(ToastMessages.PASSWORD_TOO_LONG);
        } else if (agreed) {
            return true;
        } else {
            ToastUtil.show(ToastMessages.AGREEMENT_UNCHECKED);
        }
        return false;
    }


    /**
     * 点击处理
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the form views and the post picker options; an id with no
            // matching case does nothing.
            switch (v.getId()) {
                case R.id.img_change_password_show: //登录状态密码查看
                    initLoadViews();
                    break;
                case R.id.tv_fragment_user_register_login: //直接登录
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case R.id.tv_fragment_user_register_sendyzm: //短信验证码
                    // Same phone checks as validateForm, so a code is requested only for a
                    // non-empty number that ValidateUtil.isMobile accepts.
                    if (phoneInput.getText().toString().length() == 0) {
                        ToastUtil.show(ToastMessages.PHONE_EMPTY);
                    } else if (!ValidateUtil.isMobile(phoneInput.getText().toString())) {
                        ToastUtil.show(ToastMessages.PHONE_INVALID);
                    } else {
                        requestSmsCode();
                    }
                    break;
                case R.id.tv_fragment_user_register_agreement: //用户注册协议
                    // Opens the agreement page in StatisticsActivity, passing the page address and
                    // its title as extras.
                    Intent intent = new Intent();
                    intent.setClass(activity, StatisticsActivity.class);
                    intent.putExtra("url", ApiUrls.USER_AGREEMENT_URL);
                    intent.putExtra("contentTitle", "用户协议");
                    startActivity(intent);
                    break;
                case R.id.tv_fragment_user_register_register: //注册
                    // Registration is submitted only when validateForm returns true.
                    if (validateForm()) {
                        submitRegister();
                    }
                    break;
                case R.id.textView_popup_select_usertype_worker: //供应商维修员
                    // Each post option sets the selector text and stores it in postLabel, sets
                    // userType, snapshots the current enterprise code into lastEnterpriseCode,
                    // turns the text black and closes the picker.
                    selectPostIcon.setImageResource(R.mipmap.contacts_icon_xiangxia);
                    postSelectText.setText("供应商维修员");
                    postLabel = postSelectText.getText().toString();
                    userType = "worker";
                    lastEnterpriseCode = enterpriseCodeInput.getText().toString();
                    postPopupWindow.dismiss();
                    postSelectText.setTextColor(getResources().getColor(R.color.black));
                    break;
                case R.id.textView_popup_select_usertype_supplier://供应商管理岗
                    selectPostIcon.setImageResource(R.mipmap.contacts_icon_xiangxia);
                    postSelectText.setText("供应商管理岗");
                    postLabel = postSelectText.getText().toString();
                    userType = "provider";
                    lastEnterpriseCode = enterpriseCodeInput.getText().toString();
                    postPopupWindow.dismiss();
                    postSelectText.setTextColor(getResources().getColor(R.color.black));
                    break;
                case R.id.textView_popup_select_usertype_site://加油站库站经理
                    selectPostIcon.setImageResource(R.mipmap.contacts_icon_xiangxia);
                    postSelectText.setText("加油站库站经理");
                    postLabel = postSelectText.getText().toString();
                    userType = "site";
                    lastEnterpriseCode = enterpriseCodeInput.getText().toString();
                    postPopupWindow.dismiss();
                    postSelectText.setTextColor(getResources().getColor(R.color.black));
                    break;
                case R.id.textView_popup_select_usertype_customer://甲方岗位
                    selectPostIcon.setImageResource(R.mipmap.contacts_icon_xiangxia);
                    postSelectText.setText("示例企业检维修岗");
                    postLabel = postSelectText.getText().toString();
                    userType = "customer";
                    lastEnterpriseCode = enterpriseCodeInput.getText().toString();
                    postSelectText.setTextColor(getResources().getColor(R.color.black));
                    postPopupWindow.dismiss();
                    break;
                case R.id.textView_popup_select_usertype_abrogate: //取消
                    // Cancel only closes the picker; the post label, userType and
                    // lastEnterpriseCode keep their earlier values.
                    selectPostIcon.setImageResource(R.mipmap.contacts_icon_xiangxia);
                    postPopupWindow.dismiss();
                    break;
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener agreementListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Keeps agreed equal to the checkbox state, which validateForm reads.
            agreed = isChecked;
        }
    };
    /**
     * 验证码输入监听，未获取验证码时不允许输入
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unless the phone number is valid and a code has been sent, the last character of the
            // code field is removed after each edit, with a toast giving the reason.
            try {
                int length = s.toString().length();
                if (phoneInput.getText().toString().length() == 0) {
                    ToastUtil.show(ToastMessages.PHONE_EMPTY);
                } else if (!ValidateUtil.isMobile(phoneInput.getText().toString())) {
                    ToastUtil.show(ToastMessages.PHONE_INVALID);
                } else {
                    // With a code already sent the return skips the deletion, so the typed input
                    // is kept.
                    if (codeSent) {
                        return;
                    }
                    ToastUtil.show(ToastMessages.CODE_NOT_SENT);
                }
                // Deleting from the Editable re-enters this watcher, so the removal repeats until
                // the field is empty; there delete(-1, 0) throws and the empty catch ends the
                // chain.
                s.delete(length - 1, length);
            } catch (Exception e) {
            }
        }
    };
    /**
     * 企业代码编辑
     */
    private TextWatcher enterpriseCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on each change: with a post picked while the code was A1, typing A12 shows the
            // reset hint, and erasing back to A1 shows the saved post again.
            if (!lastEnterpriseCode.equals(enterpriseCodeInput.getText().toString())) {
                postSelectText.setText(ToastMessages.POST_RESET_HINT);
            } else {
                postSelectText.setText(postLabel);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 重置发送按钮
     */
    private void resetSendButton() {
        // Sends 0 through the handler, the same path as the end of a countdown, so the button
        // becomes clickable with its original text.
        Message message = new Message();
        message.what = 0;
        countdownHandler.sendMessage(message);
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // Returns without any toast when the trimmed number fails isMobileValid; a network type of
        // 0 is treated as no connection.
        if (!ValidateUtil.isMobileValid(phoneInput.getText().toString().trim())) {
            return;
        }
        if (NetworkUtil.getNetworkType(activity) == 0) {
            ToastUtil.showNetworkError();
            return;
        }
        // The loading dialog is dismissed on the failure path and on every server response.
        LoadingDialog.show(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phoneInput.getText().toString().trim());
        params.put("sendType", "0");
        httpModel.sendCode(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object model) {
                handleEntity((BaseEntity) model);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
                ToastUtil.show(trimText(msg));
            }

            public void handleEntity(BaseEntity entity) {
                LoadingDialog.dismiss();
                // Only a trimmed result code of 0000 counts as sent: the button is locked,
                // codeSent lets code input through and the countdown starts; any other code resets
                // the button and shows the server's description.
                if ("0000".equals(trimText(entity.getResCode()))) {
                    sendCodeButton.setClickable(false);
                    codeSent = true;
                    startCountdown(60);
                } else {
                    resetSendButton();
                    ToastUtil.show(trimText(entity.getResDesc()));
                }
            }
        });
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        // With no connection nothing is sent and only the network error toast appears.
        if (NetworkUtil.getNetworkType(activity) == 0) {
            ToastUtil.showNetworkError();
            return;
        }
        LoadingDialog.show(getActivity());
        // Sends a fresh map of trimmed values built from the form, not requestParams.
        Map<String, String> params = buildRegisterParams();
        httpModel.getUserRegister(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object model) {
                handleEntity((RegisterEntity) model);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
                ToastUtil.show(trimText(msg));
            }

            public void handleEntity(RegisterEntity entity) {
                LoadingDialog.dismiss();
                if ("0000".equals(trimText(entity.getResCode()))) {
                    // With a null data object nothing further happens beyond closing the loading
                    // dialog.
                    if (entity.getData() != null) {
                        // The account number is stored before the activity check, so it is kept
                        // even if the fragment has been detached when the response arrives;
                        // showRegisterSuccessPopup reads it back.
                        UserSession.ACCOUNT.set(trimText(entity.getData().getShootCode()));
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().setResult(Activity.RESULT_OK);
                        showRegisterSuccessPopup();
                    }
                } else {
                    ToastUtil.show(trimText(entity.getResDesc()));
                }
            }
        });
    }

    /**
     * 注册参数
     */
    private Map<String, String> buildRegisterParams() {
        // Every value is trimmed; idCardCode is always present here because validateForm rejects
        // an empty one.
        Map<String, String> params = new HashMap<>();
        params.put("name", nameInput.getText().toString().trim());
        params.put("mobilePhone", phoneInput.getText().toString().trim());
        params.put("registerType", "1232142");//注册类型
        params.put("checkCode", smsCodeInput.getText().toString().trim());
        params.put("idCardCode", idCardInput.getText().toString().trim());
        params.put("password", passwordInput.getText().toString().trim());
        return params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_register;
    }

    @Override
    protected void initView() {
        // Creates the request model used by requestSmsCode and submitRegister, so neither can run
        // before this.
        httpModel = new HttpModel();
    }

    @Override
    protected void initParams() {
        // View lookups need getView(), so this runs once the layout from getLayoutId exists; input
        // filters and requestParams are set up before initStatusBar attaches the listeners.
        super.initParams();
        nameInput = (EditText) getView().findViewById(R.id.edt_fragment_user_register_name);
        enterpriseCodeInput = (EditText) getView().findViewById(R.id.edt_fragment_user_register_qyxxh);
        phoneInput = (EditText) getView().findViewById(R.id.edt_fragment_user_register_phone);
        smsCodeInput = (EditText) getView().findViewById(R.id.edt_fragment_user_register_yzm);
        passwordInput = (EditText) getView().findViewById(R.id.edt_fragment_user_register_pwd);
        idCardInput = (EditText) getView().findViewById(R.id.edt_fragment_user_register_identity);
        sendCodeButton = (TextView) getView().findViewById(R.id.tv_fragment_user_register_sendyzm);
        postSelectText = (TextView) getView().findViewById(R.id.tv_fragment_user_register_selectpost);
        agreementText = (TextView) getView().findViewById(R.id.tv_fragment_user_register_agreement);
        loginText = (TextView) getView().findViewById(R.id.tv_fragment_user_register_login);
        registerButton = (TextView) getView().findViewById(R.id.tv_fragment_user_register_register);
        agreementCheckBox = (CheckBox) getView().findViewById(R.id.checkBox_fragment_user_register_pact);
        selectPostIcon = (ImageView) getView().findViewById(R.id.img_fragment_user_register_select_post);
        postLayout = (LinearLayout) getView().findViewById(R.id.line_fragment_user_register_post);
        passwordToggle = (ImageView) getView().findViewById(R.id.img_change_password_show);
        // Underlines the login link through an HTML underline tag.
        loginText.setText(Html.fromHtml("<u>直接登录</u>"));
        //设置输入过滤
        ViewUtil.applyInputFilter(passwordInput);
        ViewUtil.applyNameFilter(nameInput);
        ViewUtil.applyInputFilter(idCardInput);
        requestParams = new HashMap<>();
        initStatusBar();
    }

    /**
     * 验证码计时
     *
     * @param delay 初始秒数
     */
    protected void startCountdown(int delay) {
        // The thread sends the values 60 down to 0, one about every second, 61 messages in all;
        // the handler copies each into countdownSeconds, and the final 0 makes the button
        // clickable again.
        countdownSeconds = delay;
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int seconds = 60; seconds >= 0; seconds--) {
                    Message message = new Message();
                    message.what = seconds;
                    countdownHandler.sendMessage(message);
                    try {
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
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread and drops queued messages, so the handler does not update
        // sendCodeButton after the fragment is destroyed.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
