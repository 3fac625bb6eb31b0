/*
 * Runs the login screen. It restores the saved account and branding, checks the credentials, signs
 * the user in and then opens the next screen. onCreate calls initViews to bind the views and
 * restore the saved account and password, then shows the cached logo, background and product name
 * before loadProductInfo refreshes them from the server. The login button runs checkLoginInput and
 * then doLogin. On a successful login, doLogin copies the user's flags and token into UserSession,
 * logs into the chat client, moves the account to the front of the history, and opens either the
 * home screen or the organization binding screen. The account history popup and the account text
 * watcher both act on the same two input fields, and the push plugin field is created in onCreate
 * before the start, stop and result callbacks forward to it.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_login;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.login.AccountAdapter;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.utils.AppState;
import com.mellemex.repairandroidbx.util.DeviceUtils;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_login.Login_entity;
import com.mellemex.repairandroidbx.model.entity_login.ProductInfoEntity;
import com.mellemex.repairandroidbx.model.entity_setup.DomainEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.BindingOrganizationActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.allevel.network.api.ApiConfig;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ValidateUtil;
import com.allevel.util.ViewUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    /**
     * Loaded from the saved or server login background URL, with a bundled image as the
     * placeholder.
     */
    private ImageView backgroundView;
    private TextView registerButton;
    private TextView setPwdButton;
    private TextView loginButton;

    private EditText accountInput;
    private EditText passwordInput;
    private ImageView showAccountListButton;

    private ImageView logoView;
    private TextView appNameView;
    private TextView appTypeView;
    private TextView appCodeView;

    /**
     * Replaced with a new window on every showAccountList call, and dismissed by itemClickListener
     * after a pick.
     */
    private PopupWindow accountPopup;
    /**
     * Hidden while the account popup is open and shown again by the popup's dismiss listener.
     */
    private LinearLayout hideLayout;

    /**
     * Created in initViews before loadDomainName uses it, then replaced in onCreate; later product
     * and login requests use the second instance.
     */
    private HttpModel httpModel;

    /**
     * Holds the stored account history. itemClickListener reads it by list position, so its data
     * must match what the popup list shows.
     */
    private AccountAdapter accountAdapter;

    /**
     * Created near the end of onCreate and then used by onStart, onStop and onActivityResult, so
     * those callbacks rely on onCreate having run.
     */
    private JPluginPlatformInterface pushInterface;



    /**
     * Looks up versionName for a fixed package name rather than the running context's package. Any
     * lookup exception is caught, so the label shows just "V" when the version cannot be read.
     */
    private String getAppVersion(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo("com.mellemex.repairandroidbx", 0).versionName;
            // versionName can be null, so null and empty are both turned into "" to keep the
            // caller's string concatenation free of "null".
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Shows a modal notice that the account was signed in on another device. Touching outside and
     * the back key are both disabled, so only the button closes it.
     */
    private void showOtherDeviceLoginDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle("提示");
        builder.setMessage("您的账号在其它设备登录了");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);// 触摸对话框外部，对话框不会自动消失。
        dialog.setCancelable(false); // 点击Back键，对话框不会自动消失。
        dialog.show();
    }

    /**
     * Moves s to the front of the stored history. For example, with ["a","b"] and s = "b", the
     * loop removes "b" at index 1 and add(0, ...) gives ["b","a"].
     */
    private void saveAccountHistory(String s) {
        ArrayList<String> recentLoginList = UserSession.ACCOUNT_HISTORY.get();
        // Null means no history has been saved yet, so an empty list is started.
        if (recentLoginList == null) {
            recentLoginList = new ArrayList<>();
        }

        for (int i = 0; i < recentLoginList.size(); i++) {
            String item = recentLoginList.get(i);
            if (item.equals(s)) {
                recentLoginList.remove(i);
            }
        }

        // Newest entry first. The whole list is written back, because set replaces the stored
        // value.
        recentLoginList.add(0, s);
        UserSession.ACCOUNT_HISTORY.set(recentLoginList);
    }


    /**
     * Logs into the chat client with the given credentials. Both the success and the error
     * callbacks finish this activity, so the login screen closes even when the chat login fails.
     */
    private void loginChatServer(String s, String password) {
        EMClient.getInstance().login(s, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads groups and conversations into the chat client once the session exists, so
                // later chat screens have them.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("azy", "登录聊天服务器成功！");

                // Creates the chat library's video and image folders if they are missing, before
                // the screen closes.
                if (!PathUtil.getInstance().getVideoPath().exists()) {
                    PathUtil.getInstance().getVideoPath().mkdirs();
                }
                if (!PathUtil.getInstance().getImagePath().exists()) {
                    PathUtil.getInstance().getImagePath().mkdirs();
                }

                LoginActivity.this.finish();
            }

            @Override
            public void onError(int code, String message) {
                Log.d("azy", "登录聊天服务器失败！");
                LoginActivity.this.finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Asks the server for the API domain with no parameters. Only when the response code is "0000"
     * is the domain stored in the session and set in ApiConfig. Failures are ignored, so the
     * current domain stays in use.
     */
    private void loadDomainName() {
        HashMap<String, String> params = new HashMap<String, String>();
        httpModel.getDomainName(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object result) {
                DomainEntity domainEntity = null;
                if (result instanceof DomainEntity) {
                    domainEntity = (DomainEntity) result;
                }
                if ("0000".equals(domainEntity.getResCode())) {
                    UserSession.DOMAIN_NAME.set(domainEntity.getData().getDomainName());
                    ApiConfig.setDomainName(domainEntity.getData().getDomainName());
                    HttpModel.removeVirtualService();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }



    /**
     * Refreshes the product name, type, logo and background from the server. When there is no
     * network it shows a toast and leaves the cached values on screen.
     */
    private void loadProductInfo() {
        if (!AppState.isNetworkAvailable()) {
            ToastUtil.show(ToastMessages.NETWORK_UNAVAILABLE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Fixed app code that identifies which product's branding the server returns.
        params.put("appCode", "flyoil_1");
        httpModel.getProductInfo(params, new ObserverResetLoginCallBack() {
            // Not an override: onSuccess casts the result and calls this method.
            public void handleProductInfo(BaseEntity result) {
                ProductInfoEntity productInfoEntity = null;
                if (result instanceof ProductInfoEntity) {
                    productInfoEntity = (ProductInfoEntity) result;
                }

                if (productInfoEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // Splits "Name(Type)" into name and type. For "Repair(Pro)", indexOf("(") is
                    // 6, so the name is "Repair" and the type is substring(7, 10), which is "Pro";
                    // the last character is dropped. A "(" at index 0 is not > 0, so that case
                    // falls to the name-only branch.
                    if (productInfoEntity.getData().getProductName().indexOf("(") > 0) {
                        //可能同时存在产品名称和类型
                        appNameView.setText(productInfoEntity.getData().getProductName().substring(0, productInfoEntity.getData().getProductName().indexOf("(")));
                        UserSession.PRODUCT_NAME.set(productInfoEntity.getData().getProductName().substring(0, productInfoEntity.getData().getProductName().indexOf("(")));
                        appTypeView.setText(productInfoEntity.getData().getProductName().substring(productInfoEntity.getData().getProductName().indexOf("(") + 1, productInfoEntity.getData().getProductName().length() - 1));
                        UserSession.PRODUCT_TYPE.set(productInfoEntity.getData().getProductName().substring(productInfoEntity.getData().getProductName().indexOf("(") + 1, productInfoEntity.getData().getProductName().length() - 1));
                    } else {
                        //只有产品名称
                        appNameView.setText(productInfoEntity.getData().getProductName());
                        UserSession.PRODUCT_NAME.set(productInfoEntity.getData().getProductName());
                        UserSession.PRODUCT_TYPE.set("");
                        appTypeView.setText("");
                    }

                    // The type label takes no space when there is no type, whichever branch set
                    // it.
                    if (appTypeView.getText().toString().length() > 0) {
                        appTypeView.setVisibility(View.VISIBLE);
                    } else {
                        appTypeView.setVisibility(View.GONE);
                    }

                    // URLs that start with "http" are used as they are; any other value is treated
                    // as a path and prefixed with ApiConfig.BASE_URL. An image is reloaded only
                    // when the URL differs from the one saved, because onCreate already showed the
                    // saved one.
                    if (productInfoEntity.getData().getIconProductUrl().startsWith("http")) {
                        if (!productInfoEntity.getData().getIconProductUrl().equals(UserSession.LOGO_URL.get())) {
                            UserSession.LOGO_URL.set(productInfoEntity.getData().getIconProductUrl());
                            ImageLoader.load(LoginActivity.this, productInfoEntity.getData().getIconProductUrl(), logoView, R.mipmap.ic_launcher);
                        }
                    } else {
                        if (!(ApiConfig.BASE_URL + productInfoEntity.getData().getIconProductUrl()).equals(UserSession.LOGO_URL.get())) {
                            UserSession.LOGO_URL.set(ApiConfig.BASE_URL + productInfoEntity.getData().getIconProductUrl());
                            ImageLoader.load(LoginActivity.this, ApiConfig.BASE_URL + productInfoEntity.getData().getIconProductUrl(), logoView, R.mipmap.ic_launcher);
                        }
                    }

                    // Same absolute-or-relative URL handling and same reload check as the logo,
                    // applied to the background image.
                    if (productInfoEntity.getData().getLoginBgImageUrl().startsWith("http")) {
                        if (!productInfoEntity.getData().getLoginBgImageUrl().equals(UserSession.LOGIN_BG_URL.get())) {
                            UserSession.LOGIN_BG_URL.set(productInfoEntity.getData().getLoginBgImageUrl());
                            ImageLoader.load(LoginActivity.this, productInfoEntity.getData().getLoginBgImageUrl(), backgroundView, R.mipmap.bx_login_backgroud);
                        }
                    } else {
                        if (!(ApiConfig.BASE_URL + productInfoEntity.getData().getLoginBgImageUrl()).equals(UserSession.LOGIN_BG_URL.get())) {
                            UserSession.LOGIN_BG_URL.set(ApiConfig.BASE_URL + productInfoEntity.getData().getLoginBgImageUrl());
                            ImageLoader.load(LoginActivity.this, ApiConfig.BASE_URL + productInfoEntity.getData().getLoginBgImageUrl(), backgroundView, R.mipmap.bx_login_backgroud);
                        }
                    }
                }
            }

            // A failed refresh leaves the cached branding from onCreate in place.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }

            // Casts to BaseEntity so handleProductInfo can test for ProductInfoEntity.
            @Override
            public void onSuccess(Object result) {
                handleProductInfo((BaseEntity) result);
            }
        });
    }


    /**
     * Binds the views, restores the saved credentials, wires the shared click listener, starts the
     * domain request and fills the account history. It must run before any other code touches the
     * view fields.
     */
    private void initViews() {
        accountAdapter = new AccountAdapter(LoginActivity.this);

        accountInput = (EditText) findViewById(R.id.edt_login_xiuxiuhao);
        passwordInput = (EditText) findViewById(R.id.edt_login_pwd);

        // After a saved login, both account and password are refilled. Otherwise only the account
        // is restored.
        if (UserSession.loggedIn.get() == true) {
            passwordInput.setText(UserSession.PASSWORD.get());
            accountInput.setText(UserSession.ACCOUNT.get());
        } else {
            if (UserSession.ACCOUNT != null) {
                accountInput.setText(UserSession.ACCOUNT.get());
            }
        }

        appCodeView = (TextView) findViewById(R.id.tv_login_appcode);
        hideLayout = (LinearLayout) findViewById(R.id.line_login_hide_layout);
        // Shows the app version with a "V" prefix, for example "V1.2.0".
        appCodeView.setText("V" + getAppVersion(this));
        ViewUtil.setupInput(passwordInput);

        loginButton = (TextView) findViewById(R.id.tv_login_login);
        setPwdButton = (TextView) findViewById(R.id.tv_login_setpwd);
        registerButton = (TextView) findViewById(R.id.tv_login_register);

        appNameView = (TextView) findViewById(R.id.tv_login_appname);
        appTypeView = (TextView) findViewById(R.id.tv_login_apptype);

        logoView = (ImageView) findViewById(R.id.img_login_logo);
        backgroundView = (ImageView) findViewById(R.id.img_login_bg);

        showAccountListButton = (ImageView) findViewById(R.id.img_login_show_account_list);
        showAccountListButton.setOnClickListener( clickListener );
        registerButton.setOnClickListener(clickListener);
        setPwdButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);

        // Created here because the next line's domain request needs it.
        httpModel = new HttpModel();
        loadDomainName();

        // The history button is shown only when a history list has been stored.
        ArrayList<String> recentLoginList = UserSession.ACCOUNT_HISTORY.get();
        if (recentLoginList != null) {
            accountAdapter.setData(recentLoginList);
            showAccountListButton.setVisibility(View.VISIBLE);
        } else {
            showAccountListButton.setVisibility(View.GONE);
        }

        // Added last so that filling the fields above does not trigger the watcher and wipe the
        // restored password.
        addAccountTextWatcher();
    }

    /**
     * Clears the password whenever the account text length is anything other than 8. This also
     * fires on setText calls from the history list and onActivityResult, so picking a 7-character
     * account empties the password, while an 8-character one keeps it.
     */
    private void addAccountTextWatcher() {
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 8) {
                    passwordInput.setText("");
                }
            }
        });
    }


    /**
     * Hides the keyboard and opens a focusable, full-width popup under the account field listing
     * the account history. hideLayout stays hidden until the popup is dismissed.
     */
    private void showAccountList() {
        KeyboardUtil.hideKeyboard(LoginActivity.this);
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.popup_login_list, null);
        accountPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup a background so that outside touches and the back key can dismiss it on
        // platform versions that require one.
        accountPopup.setBackgroundDrawable(new ColorDrawable());
        accountPopup.showAsDropDown(accountInput, 0, 0);
        hideLayout.setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.lv_popup_login_list);

        // A divider height of 0 removes the lines between history rows.
        listView.setDividerHeight(0);
        listView.setAdapter(accountAdapter);
        listView.setOnItemClickListener( itemClickListener );

        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Copies the chosen account into the field, which also runs the length-8 password rule, and
     * then closes the popup.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            accountInput.setText(accountAdapter.getData().get(position));
            accountPopup.dismiss();
        }
    };


    /**
     * Runs the checks in order and shows a toast for the first one that fails. It returns true
     * only when the account is non-empty and valid and the password is 6 to 20 characters
     * inclusive; for example, 5 characters gives the "too short" toast and 21 gives "too long".
     */
    private boolean checkLoginInput() {

        if (accountInput.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.ACCOUNT_EMPTY);
        } else if (!ValidateUtil.isValidAccount(accountInput.getText().toString())) {
            ToastUtil.show(ToastMessages.ACCOUNT_INVALID);
        } else if (passwordInput.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.PASSWORD_EMPTY);
        } else if (passwordInput.getText().toString().length() < 6) {
            ToastUtil.show(ToastMessages.PASSWORD_TOO_SHORT);
        } else if (passwordInput.getText().toString().length() > 20) {
            ToastUtil.show(ToastMessages.PASSWORD_TOO_LONG);
        } else {
            return true;
        }
        return false;
    }


    /**
     * Sends the trimmed account and password, plus clientFlag "0", to the login endpoint while a
     * loading dialog shows. When there is no network it stops before showing the dialog.
     */
    private void doLogin() {
        if (!AppState.isNetworkAvailable()) {
            ToastUtil.show(ToastMessages.NETWORK_UNAVAILABLE);
            return;
        }
        LoadingDialog.show(LoginActivity.this);

        Map<String, String> params = new HashMap<>();
        params.put("pShootCode", accountInput.getText().toString().trim());
        params.put("password", passwordInput.getText().toString().trim());
        params.put("clientFlag", "0");

        httpModel.login_server(params, new ObserverResetLoginCallBack() {
            // Called from onSuccess. It dismisses the loading dialog first so that every branch
            // below leaves the screen usable.
            public void handleLoginResult(BaseEntity result) {
                LoadingDialog.dismiss();

                Login_entity login_entity = null;
                if (result instanceof Login_entity) {
                    login_entity = (Login_entity) result;
                }

                if (login_entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    //角色为0、2或为空时允许登录
                    if( login_entity.getData().getRoleType().equals("0")
                            || login_entity.getData().getRoleType().equals("2")
                            || login_entity.getData().getRoleType().length()==0 ){
                        // The chat login uses the trimmed account with a fixed password string,
                        // not the typed password.
                        loginChatServer(accountInput.getText().toString().trim(), "<chat-password>");// 登录环信的密码
                        // Stores the credentials and the logged-in flag that initViews uses to
                        // refill both fields next time.
                        UserSession.ACCOUNT.set(accountInput.getText().toString().trim());
                        UserSession.PASSWORD.set(passwordInput.getText().toString().trim());
                        UserSession.loggedIn.set(true);

                        // Any exception while saving the user or reading the flags marks the
                        // organization as unbound, which sends the user to the binding screen
                        // below.
                        try {
                            UserSession.instance.saveUser(login_entity.getData());
                            // A null or empty organization ID both count as unbound.
                            if( login_entity.getData().getOrgID() == null )
                            {
                                UserSession.ORG_BOUND.set(false);
                            }else if( login_entity.getData().getOrgID().length() == 0)
                            {
                                UserSession.ORG_BOUND.set(false);
                            }else {
                                UserSession.ORG_BOUND.set(true);
                            }
                            // The parent organization flag uses the same null-or-empty rule.
                            if( login_entity.getData().getPorgID() == null )
                            {
                                UserSession.PARENT_ORG_BOUND.set(false);
                            }else if( login_entity.getData().getPorgID().length() == 0)
                            {
                                UserSession.PARENT_ORG_BOUND.set(false);
                            }else {
                                UserSession.PARENT_ORG_BOUND.set(true);
                            }
                            // A missing token is stored as "" so later reads never get null.
                            if( login_entity.getData().getTokenValue() != null )
                            {
                                UserSession.TOKEN.set(login_entity.getData().getTokenValue());
                            }else {
                                UserSession.TOKEN.set("");
                            }
                            // Null and "0" mean not admin; any other value, such as "1", means
                            // admin.
                            if( login_entity.getData().getAdminFlag() == null )
                            {
                                UserSession.IS_ADMIN.set(false);
                            }else if( login_entity.getData().getAdminFlag().equals("0") )
                            {
                                UserSession.IS_ADMIN.set(false);
                            }else {
                                UserSession.IS_ADMIN.set(true);
                            }
                            // The signature flag uses the same rule as the admin flag: null or "0"
                            // is false.
                            if( login_entity.getData().getSignatureFlag() == null
                                    || login_entity.getData().getSignatureFlag().equals("0") )
                            {
                                UserSession.HAS_SIGNATURE.set(false);
                            }else {
                                UserSession.HAS_SIGNATURE.set(true);
                            }
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                            UserSession.ORG_BOUND.set(false);
                        }

                        // Push may have been stopped earlier, so it is resumed here to receive
                        // notifications for the new session.
                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                            Log.i("azy","服务已经停止了，重新启动服务");
                            JPushInterface.resumePush(getApplicationContext());
                        }

                        // Runs only for a successful login with an allowed role, so failed
                        // attempts never enter the history.
                        saveAccountHistory(accountInput.getText().toString().trim());


                        // The next screen depends on ORG_BOUND as set above. The chat callback
                        // later finishes this activity.
                        if( UserSession.ORG_BOUND.get() == true )
                        {
                            Intent intent = new Intent(LoginActivity.this, BxHomeActivity.class);
                            LoginActivity.this.startActivity(intent);
                        }else {
                            //登录成功，没有绑定组织，需要到绑定组织页面
                            Intent intent = new Intent(LoginActivity.this, BindingOrganizationActivity.class);
                            intent.putExtra( "organization_type","bind" );
                            LoginActivity.this.startActivity(intent);
                        }

                    }else {
                        //角色不允许登录
                        ToastUtil.show(ToastMessages.ROLE_NOT_ALLOWED);
                    }
                } else {
                    ToastUtil.show(login_entity.getResDesc());
                }
            }

            // A network or parse failure still dismisses the loading dialog and shows a generic
            // toast.
            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
                ToastUtil.show(ToastMessages.REQUEST_FAILED);
            }

            // Nothing extra is needed here, because the success and failure paths each close the
            // dialog themselves.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object result) {
                handleLoginResult((BaseEntity) result);
            }
        });
    }


    /**
     * One listener for all four clickable views, chosen by view ID. Request codes 1 and 2 match
     * the branches in onActivityResult.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_login_register:
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.tv_login_setpwd:
                    intent.setClass(LoginActivity.this, ChangePasswordActivity.class);
                    startActivityForResult(intent, 2);
                    break;
                // The request is sent only when every input check passes.
                case R.id.tv_login_login:
                    if (checkLoginInput()) {
                        doLogin();
                    }
                    break;
                case R.id.img_login_show_account_list:
                    showAccountList();
                    break;
            }
        }
    };


    /**
     * Request code 10001 is passed to the push plugin. A RESULT_OK return from registration (1) or
     * password change (2) refills the account from the session, and the account watcher then
     * clears the password unless the account has 8 characters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001) {
            pushInterface.onActivityResult(this, requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {  //注册返回
                accountInput.setText(UserSession.ACCOUNT.get());
            } else if (requestCode == 2) { //修改密码返回
                accountInput.setText(UserSession.ACCOUNT.get());
            }
        }
    }


    /**
     * Builds the screen in a fixed order: views first, then the cached images and text, then the
     * server refresh, the one-time notices and the push plugin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come first, because every following step uses the view fields it binds.
        initViews();

        httpModel = new HttpModel();

        // Shows the cached images straight away; loadProductInfo reloads them only if the server
        // URL differs.
        if (UserSession.LOGIN_BG_URL.get().length() > 0) {
            ImageLoader.load(LoginActivity.this, UserSession.LOGIN_BG_URL.get(), backgroundView, R.mipmap.bx_login_backgroud);
        }

        if (UserSession.LOGO_URL.get().length() > 0) {
            ImageLoader.load(LoginActivity.this, UserSession.LOGO_URL.get(), logoView, R.mipmap.ic_launcher);
        }

        loadProductInfo();

        // The notice is shown once, and the flag is cleared so that it does not appear again on
        // the next launch.
        if (UserSession.SHOW_NOTICE.get() == true) {
            LoadingDialog.showNotice(LoginActivity.this);
            UserSession.SHOW_NOTICE.set(false);
        }

        // Restores the saved product name only when one exists, so the layout's default text is
        // kept otherwise.
        if (UserSession.PRODUCT_NAME.get().length() > 0) {
            appNameView.setText(UserSession.PRODUCT_NAME.get());
        }

        appTypeView.setText(UserSession.PRODUCT_TYPE.get());

        if (appTypeView.getText().toString().length() > 0) {
            appTypeView.setVisibility(View.VISIBLE);
        } else {
            appTypeView.setVisibility(View.GONE);
        }

        pushInterface = new JPluginPlatformInterface(getApplicationContext());

        // The flag is cleared before the dialog opens, so the other-device notice appears only
        // once.
        if( UserSession.LOGGED_IN_ELSEWHERE.get() == true )
        {
            UserSession.LOGGED_IN_ELSEWHERE.set(false);
            showOtherDeviceLoginDialog();
        }
    }

    /**
     * On teardown it calls DeviceUtils.release and cancels every notification this app has posted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        DeviceUtils.release(this);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Requests the storage, audio, camera and phone-state permissions on every resume. The
     * callback ignores the result, so login does not wait on the answer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PermissionHelper.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE},
                new PermissionHelper.PermissionCallback()
                {
                    @Override
                    public void onResult(int requestCode) {}
                }
        );
    }

    /**
     * Forwards the start event to the push plugin, which requires the field set in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        pushInterface.onStart(this);
    }

    /**
     * Forwards the stop event to the push plugin, matching the forwarding in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        pushInterface.onStop(this);
    }

}
