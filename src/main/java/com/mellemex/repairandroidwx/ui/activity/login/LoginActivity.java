/*
 * Runs the login screen. It validates the account and password, posts them to the login endpoint,
 * and stores the returned token and account code before fetching user info. When user info
 * arrives, it saves the user, sets the push alias, logs into the chat client, and opens
 * HomeActivity or BindingOrganizationActivity depending on whether an organisation id is present.
 * The loading dialog opened in loginService stays open across both requests and closes on login
 * failure or when the user-info request ends. Each time the screen is created, the stored token is
 * cleared and the chat client logs out. Accounts that logged in successfully are kept as a JSON
 * list in PreferenceStore and offered in a dropdown popup.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.handover.LoginAccountAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.szy.lib.network.log.ToastUtil;

import java.util.List;

public class LoginActivity extends BaseActivity {
    private TextView tv_login, tv_register, tv_setPwd;
    private TextView tv_appCode;
    private LinearLayout line_hide;//要隐藏的布局
    private EditText edt_user, edt_pwd;

    /**
     * Holds the cached account list shown in the popup; initdatas fills it.
     */
    private LoginAccountAdapter adapter;

    private ImageView img_show_users;//显示账号列表

    /**
     * Preference key for the JSON array of account strings. saveUserToList writes it and initdatas
     * reads it.
     */
    private String users_key = "login_user_list";

    /**
     * Shared by the login, register, change-password and account-list views, and dispatches on the
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.tv_login_login://登录
                    if (verify_data()) {
                        loginService();
                    }
                    break;
                case R.id.tv_login_register://注册
                    intent = new Intent(mContext, RegisterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_login_setpwd://修改密码
                    intent = new Intent(mContext, ChangePasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.img_login_show_account_list://显示历史账号
                    show_login_account_popup();
                    break;
            }
        }
    };

    /**
     * 获取APP版本名
     */
    private String getAppVersionName(Context context) {
        // Returns "" when the package lookup throws or the version name is empty, so the label
        // then reads just "V".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 获取用户信息
     */
    private void getUserMessage() {
        // Called from loginService only after a successful login has saved the token and account
        // code.
        httpModel.getUserInfo(new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                LoginEntity entity = null;
                if (baseResponse instanceof LoginEntity) {
                    entity = (LoginEntity) baseResponse;
                }
                if (succedCode.equals(baseResponse.getCode()) && entity != null) {
                    // With no user data it returns without navigating; the dialog still closes in
                    // onFinish.
                    if (entity.getData() == null)
                        return;
                    PreferenceStore.saveUser(entity.getData());

                    // The alias comes from the user just saved, with "" used when it is null.
                    JPushInterface.setAlias(LoginActivity.this.mContext, 1, PreferenceStore.getUser().getPushAlias() != null ? PreferenceStore.getUser().getPushAlias() : "");
                    login_easeui(entity.getData().getXxId());
                    Intent intent;
                    // A non-empty organisation id opens HomeActivity. A null or empty id, for
                    // example "", opens BindingOrganizationActivity.
                    if (entity.getData().getOrgId() != null && entity.getData().getOrgId().length() > 0)
                        intent = new Intent(LoginActivity.this.mContext, HomeActivity.class);
                    else
                        intent = new Intent(LoginActivity.this.mContext, BindingOrganizationActivity.class);
                    startActivity(intent);
                    finish();
                    // finish() only schedules closing, so edt_user can still be read here and the
                    // account saved to the history list.
                    saveUserToList(edt_user.getText().toString());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog closes when the user-info request ends. This screen stays
                // open unless user data arrived, so the user can retry.
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }


    /**
     * 登录请求
     */
    private void loginService() {
        AppDialogs.start_NetworkRequests_diolog(this);
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setUsername(edt_user.getText().toString().trim());
        entity.setPassword(edt_pwd.getText().toString().trim());
        httpModel.login_server(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                LoginEntity entity = null;
                if (baseResponse instanceof LoginEntity) {
                    entity = (LoginEntity) baseResponse;
                }
                // Success needs a LoginEntity, non-null data and the success code, checked in that
                // order so getCode() is reached only on a non-null entity. The token is stored as
                // "" when it is null.
                if (entity != null && entity.getData() != null && entity.getCode().equals(succedCode)) {
                    PreferenceStore.saveStringData(getString(R.string.pf_token)
                            , entity.getData().getTokenId() != null ? entity.getData().getTokenId() : "");
                    PreferenceStore.saveStringData(getString(R.string.pf_usercode), edt_user.getText().toString().trim());
                    getUserMessage();
                } else {
                    // The dialog is closed here because getUserMessage is not called on this path,
                    // so its onFinish will not run.
                    ToastUtil.show_toast(baseResponse.getMessage());
                    AppDialogs.close_NetworkRequests_diolog();
                }
            }

            @Override
            public void onFailure(String errmsg) {
                // Shows the error text and closes the dialog, leaving the screen ready for another
                // try.
                ToastUtil.show_toast(errmsg);
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }


    private void login_easeui(String userId) {
        // Logs in with the user's XxId. Navigation has already been started by the caller, so a
        // chat login error only logs and toasts and does not hold the user on this screen.
        EMClient.getInstance().login(userId, "YOUR_CHAT_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads groups and conversations into the chat client once the chat login
                // succeeds.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("easeui", "登录聊天服务器成功！");
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("easeui", "登录聊天服务器失败！");
                ToastUtil.show_toast("登录环信失败");
            }
        });
    }

    /**
     * 保存用户账号至列表
     */
    private void saveUserToList(String user) {
        // Empty or null accounts are ignored, and a missing cache starts from "[]". New accounts
        // are appended and duplicates are skipped. For example, stored ["a"] plus "b" gives
        // ["a","b"], while "a" again leaves the list unchanged.
        if (user == null || user.length() == 0)
            return;

        String cache_user = PreferenceStore.getStringData(users_key);
        if (cache_user == null || cache_user.length() == 0)
            cache_user = "[]";
        List<String> users = new Gson().fromJson(cache_user, new TypeToken<List<String>>() {
        }.getType());

        if (users.indexOf(user) < 0) {
            users.add(user);
        }
        PreferenceStore.saveStringData(users_key, new Gson().toJson(users));
    }

    /**
     * 设置输入框改变监听事件
     */
    private void set_edt_xxh_changstatus() {
        // Clears the password whenever the account text actually changes. Picking an account from
        // the popup clears it. onResume setting the same account again does not, because the
        // before and after strings are equal.
        edt_user.addTextChangedListener(new TextWatcher() {
            String newMessage = "";
            String oldMessage = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                oldMessage = edt_user.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                newMessage = edt_user.getText().toString();
                if (!(oldMessage.equals(newMessage))) {
                    edt_pwd.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 检查是否有在其他设备登陆了
     */
    private void showLogoutHint() {
        // Waits 300 ms, then shows the dialog only when the starting intent carries logout=true.
        // Its confirm button just dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIntent().getBooleanExtra("logout", false)) {
                    HintDialogHelper.show_hint_message_diolog(mContext);
                    HintDialogHelper.set_dialog_title("提示");
                    HintDialogHelper.set_dialog_content("当前账号已经在其他设备登录了");
                    HintDialogHelper.set_dialog_cancle("");
                    HintDialogHelper.set_dialog_confirm("确定");
                    HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HintDialogHelper.dismiss_dialog();
                        }
                    });
                }
            }
        }, 300);
    }

    /**
     * 显示登录账号
     */
    private void show_login_account_popup() {
        // The keyboard is hidden before the popup opens under edt_user. line_hide is made
        // INVISIBLE rather than GONE so the layout keeps its space, and the dismiss listener shows
        // it again.
        CommonUtils.Hide_Keyboard(LoginActivity.this);
        View popupView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.popup_login_list, null);
        final PopupWindow pop = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.showAsDropDown(edt_user, 0, 0);
        line_hide.setVisibility(View.INVISIBLE);

        ListView listView = (ListView) popupView.findViewById(R.id.lv_popup_login_list);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                pop.dismiss();
                // Setting the chosen account fires the account watcher, which clears the password
                // field.
                edt_user.setText((String) adapter.getItem(i));
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                line_hide.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected void initSionBar() {
        // Applies the status-bar setup only when this layout contains a view_status placeholder.
        view_statusbar = $(R.id.view_status);
        if (view_statusbar != null) {
            mImmersionBar = ImmersionBar.with(this).statusBarView(view_statusbar);
            mImmersionBar.init();
        }
    }

    /**
     * 校验登录数据
     */
    private boolean verify_data() {
        // The first failing check picks the toast and returns false. For example, account "u1"
        // with password "12345" gives PWDLENGMIN, and 6 to 20 characters pass.
        int messageId;
        if (edt_user.getText().toString().length() == 0) {
            messageId = R.string.XXNULL;
        } else if (edt_pwd.getText().toString().length() == 0) {
            messageId = R.string.PWDNULL;
        } else if (edt_pwd.getText().toString().length() < 6) {
            messageId = R.string.PWDLENGMIN;
        } else if (edt_pwd.getText().toString().length() > 20) {
            messageId = R.string.PWDLENGMXN;
        } else return true;
        ToastUtil.show_toast(getString(messageId));
        return false;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        httpModel = new ApiModel();
        tv_login = (TextView) $(R.id.tv_login_login);
        edt_user = (EditText) $(R.id.edt_login_user);
        edt_pwd = (EditText) $(R.id.edt_login_pwd);
        tv_appCode = (TextView) $(R.id.tv_login_appcode);
        img_show_users = (ImageView) $(R.id.img_login_show_account_list);
        line_hide = (LinearLayout) $(R.id.line_login_hide_layout);
        tv_register = (TextView) $(R.id.tv_login_register);
        tv_setPwd = (TextView) $(R.id.tv_login_setpwd);
        adapter = new LoginAccountAdapter(this);
        // Clearing the token and logging out of chat on every creation means reaching this screen
        // always drops the previous session.
        PreferenceStore.saveStringData(getString(R.string.pf_token), "");
        EMClient.getInstance().logout(true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_login.setOnClickListener(onClickListener);
        tv_register.setOnClickListener(onClickListener);
        tv_setPwd.setOnClickListener(onClickListener);
        img_show_users.setOnClickListener(onClickListener);
        set_edt_xxh_changstatus();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        tv_appCode.setText("V" + getAppVersionName(this));
        // Gson returns null for a missing or empty cache, hence the null check. The dropdown icon
        // appears only when more than one account is stored; with exactly one it is GONE.
        String cache_user = PreferenceStore.getStringData(users_key);
        List<String> users = new Gson().fromJson(cache_user, new TypeToken<List<String>>() {
        }.getType());
        if (users != null && users.size() > 1) {
            img_show_users.setVisibility(View.VISIBLE);
            adapter.setdate(users);
        } else {
            img_show_users.setVisibility(View.GONE);
        }

        //删除推送别名
        JPushInterface.deleteAlias(mContext, 1);

        showLogoutHint();
        getAppCodeMessage(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the account field on every resume with the last account saved by loginService.
        edt_user.setText(PreferenceStore.getStringData(getString(R.string.pf_usercode)));
    }

}
