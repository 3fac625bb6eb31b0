/*
 * Hosts the main four-tab screen: a view pager of home, message list, conversation list and
 * personal-centre fragments, with four bottom buttons kept in step with the current page.
 * initViews sets up the update and app-state singletons if needed, sends users with no bound
 * organization to the binding screen, and finds the views. initData then builds the pager, wires
 * the buttons and badges, and registers this activity's handler under CacheKeys.CHAT so other
 * components can post refresh or close messages. It also starts background services, checks the
 * server version, asks for battery-optimization exemption and uploads device info once phone-state
 * permission is answered. onResume refreshes badges, reloads the user profile and pins the pager
 * to page 2 while login is blocked.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_home;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.Service.KeepLiveService;
import com.mellemex.repairandroidbx.Service.LiveService;
import com.mellemex.repairandroidbx.Service.MyJobService;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseRecyclerFragment;
import com.mellemex.repairandroidbx.base.MyBaseactivityActivity;
import com.mellemex.repairandroidbx.utils.AppState;
import com.mellemex.repairandroidbx.utils.BadgeUtils;
import com.mellemex.repairandroidbx.utils.ConnectionHelper;
import com.mellemex.repairandroidbx.util.AppInitializer;
import com.allevel.service.helper.ServiceHelper;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_setup.VersionEntity;
import com.mellemex.repairandroidbx.model.entity_user.BxReturnUserEntity;
import com.mellemex.repairandroidbx.model.entity_user.BxUserEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.BindingOrganizationActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_dialog.ShowDialogActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.mellemex.repairandroidbx.ui.fragment.BxCentreFragment;
import com.mellemex.repairandroidbx.ui.fragment.fragment_easeui.ConversationListFragment;
import com.mellemex.repairandroidbx.ui.fragment.fragment_easeui.MessageListFragment;
import com.mellemex.repairandroidbx.ui.fragment.fragment_home.Fragment_bx_home;
import com.allevel.network.api.ApiConfig;
import com.allevel.fypullrefresh.NetworkStatus;
import com.allevel.fyupdate.UpdateManager;
import com.allevel.fyviewlibrary.adapter.TabFragmentAdapter;
import com.allevel.fyviewlibrary.view.NoScrollViewPager;
import com.allevel.util.DensityUtil;
import com.allevel.util.DeviceInfoUtils;
import com.allevel.util.ScreenUtil;
import com.allevel.util.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.mellemex.repairandroidbx.utils.AppPrefs;

public class BxHomeActivity extends MyBaseactivityActivity implements View.OnClickListener {
    //滑动布局
    private NoScrollViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    protected View statusBarView2;
    //底部按钮
    private Button btnHome;
    private Button btnContent;
    private Button btnMessage;
    private Button btnMine;
    private RelativeLayout messageLayout;
    private RelativeLayout contentLayout;
    private View newsDot;
    private HttpModel httpModel = new HttpModel();
    /**
     * Handles codes posted by other components through the handler registered in initData. 100
     * refreshes the chat and contact badges and the news dot from shared state. 200 and 300 both
     * close the activity, and 400 opens ShowDialogActivity. Null messages and any other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 100:
                        // The chat badge is updated only when the chat client returns a chat
                        // manager; the contact badge and news dot are set either way.
                        if (EMClient.getInstance().chatManager() != null) {
                            BadgeUtils.setBadge(CacheKeys.CHAT, EMClient.getInstance().chatManager().getUnreadMessageCount());// 更新消息界面角标
                        }
                        BadgeUtils.setBadge(CacheKeys.CONTACT, UserSession.unreadCount.get());
                        // The news dot uses INVISIBLE rather than GONE, so hiding it keeps its
                        // space in the layout.
                        if (AppPrefs.hasNewMessage.get()) {
                            newsDot.setVisibility(View.VISIBLE);
                        } else {
                            newsDot.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 200:
                        finish();
                        break;
                    case 300:
                        finish();
                        break;
                    case 400:
                        startActivity(new Intent(activity, ShowDialogActivity.class));
                        break;
                }
            }
        }
    };

    //更新底部状态
    private void highlightTab(View v1) {
        btnHome.setSelected(false);
        btnMine.setSelected(false);
        btnContent.setSelected(false);
        btnMessage.setSelected(false);
        v1.setSelected(true);
    }

    /**
     * Ends the refresh state of every home fragment in the list, then selects the button for the
     * page index: 0 home, 1 message, 2 content, 3 mine. Any other index leaves the buttons as they
     * were. It reads fragments and the buttons, so initViews2 and initViewPager must have run
     * first.
     */
    private void updateTabState(int item) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof Fragment_bx_home) {
                ((BaseRecyclerFragment) fragments.get(i)).refreshComplete();
            }
        }
        switch (item) {
            case 0:
                btnHome.setSelected(true);
                btnMine.setSelected(false);
                btnContent.setSelected(false);
                btnMessage.setSelected(false);
                break;
            case 1:
                btnMessage.setSelected(true);
                btnHome.setSelected(false);
                btnContent.setSelected(false);
                btnMine.setSelected(false);
                break;
            case 2:
                btnMessage.setSelected(false);
                btnHome.setSelected(false);
                btnContent.setSelected(true);
                btnMine.setSelected(false);
                break;
            case 3:
                btnMessage.setSelected(false);
                btnHome.setSelected(false);
                btnContent.setSelected(false);
                btnMine.setSelected(true);
                break;
        }
    }

    /**
     * Requests permission code 5 from a new thread, and the callback starts the service helper.
     * onRequestPermissionsResult also maps code 5 to the same start, so both the direct callback
     * and the later result path can start it.
     */
    private void initStatusBar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermission(
                        activity,
                        5,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(int permission) {
                                ServiceHelper.start(activity);
                            }
                        }
                );
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (!UpdateManager.isInitialized()) {
            UpdateManager.init(getApplication());
        }
        // The same guard is repeated in onResume. Setting up the app state also resets the API
        // base URL from the stored domain, so later requests go to that host.
        if (!AppState.isInitialized()) {
            AppState.init(Myapplication.getInstance());
            ApiConfig.setBaseUrl(UserSession.DOMAIN_NAME.get());
            HttpModel.removeVirtualService();
        }
        if (!UserSession.ORG_BOUND.get()) {
            Intent intent = new Intent(this, BindingOrganizationActivity.class);
            intent.putExtra("organization_type","bind");
            startActivity(intent);
            finish();
        }
        initStatusBar();
        initViews2();
    }

    @Override
    protected void initData() {
        super.initData();
        initViewPager();
        bindClickListeners();
        BadgeUtils.setBadgeView(this, messageLayout, CacheKeys.CHAT);
        BadgeUtils.setBadgeMargin(0, 0, 30, 0, CacheKeys.CHAT);
        BadgeUtils.setBadgeView(this, contentLayout, CacheKeys.CONTACT);
        BadgeUtils.setBadgeMargin(0, 0, 30, 0, CacheKeys.CONTACT);
        // Posting 100 right away applies the current unread counts before any outside component
        // sends an update.
        handler.sendEmptyMessage(100);
        Myapplication.putHandler(CacheKeys.CHAT, handler);
        // Background services are started only on API 21 (Lollipop) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startBackgroundServices();
        }
        checkVersionUpdate();
        requestIgnoreBatteryOptimization();
        // The callback also runs after a denial, since it receives a permission code rather than a
        // grant flag. Permission code 2 in onRequestPermissionsResult triggers the same upload.
        PermissionHelper.requestPermissions(
                this,
                new String[]{"android.permission.READ_PHONE_STATE"},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(int permission) {
                        //上传手机设备信息
                        uploadDeviceInfo();
                    }
                }
        );
    }

    /**
     * Compares the installed version code with the server's versionNum. For example, installed 12
     * and server 13 sets updateAvailable to true, while installed 13 and server 13 sets it to
     * false. A result code other than "0000", a missing data block or a non-VersionEntity reply
     * leaves the flag as it was. A request failure sets it to true.
     */
    private void checkVersionUpdate() {
        httpModel.getVersionInfo(new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object object) {
                VersionEntity entity = null;
                if (object instanceof VersionEntity) {
                    entity = (VersionEntity) object;
                }
                if (entity != null) {
                    if ("0000".equals(entity.getResCode())) {
                        if (entity.getData() != null) {
                            if (DensityUtil.getVersionCode(BxHomeActivity.this) >= entity.getData().getVersionNum()) {
                                UserSession.updateAvailable.set(false);
                            } else {
                                UserSession.updateAvailable.set(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errmgs) {
                UserSession.updateAvailable.set(true);
            }
        });
    }

    /**
     * 启动后台运行服务
     */
    private void startBackgroundServices() {
        startService(new Intent(this, LiveService.class));
        startService(new Intent(this, KeepLiveService.class));
        startService(new Intent(this, MyJobService.class));
    }

    /**
     * Applies only on API 23 (M) and above, and only when the package is not yet exempt from
     * battery optimization. It opens the system request screen for this package by its package:
     * URI. Any exception while starting that screen is printed and swallowed, so home setup
     * carries on.
     */
    private void requestIgnoreBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) Myapplication.getInstance().getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传手机设备信息
     */
    private void uploadDeviceInfo() {
        httpModel.getMobileDeviceInfo(DeviceInfoUtils.getDeviceInfo(this), new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object baseEntity) {
                handleEntity((com.mellemex.repairandroidbx.model.BaseEntity) baseEntity);
            }

            @Override
            public void onFailure(String errmgs) {
            }

            @Override
            public void onFinish() {
            }

            public void handleEntity(com.mellemex.repairandroidbx.model.BaseEntity entity) {
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    Log.i("bxlog", "手机设备信息上传成功");
                } else {
                    Log.i("bxlog", "手机设备信息上传失败");
                }
            }
        });
    }

    /**
     * The list order sets the page indices that updateTabState, onPageSelected and onClick rely
     * on. An offscreen limit of 3 with four pages keeps every fragment alive once created. The
     * adapter reads fragments directly, so changes to the list change what the pager shows.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new Fragment_bx_home());
        fragments.add(new MessageListFragment());
        fragments.add(new ConversationListFragment());
        fragments.add(BxCentreFragment.newInstance());
        pagerAdapter = new TabFragmentAdapter(this.getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is marked by hand, because the listener below is attached after the adapter and
        // so does not fire for the first page.
        updateTabState(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Page 3 hides the status-bar spacer with GONE; pages 0 to 2 show it again.
                switch (pos) {
                    case 0:
                        updateTabState(0);
                        statusBarView2.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        updateTabState(1);
                        statusBarView2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        updateTabState(2);
                        statusBarView2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        statusBarView2.setVisibility(View.GONE);
                        updateTabState(3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag starts, message 200 is posted to the handler stored under
                // PAGE_HANDLER; other scroll states are ignored.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        Myapplication.getHandler(CacheKeys.PAGE_HANDLER).sendEmptyMessage(200);
                        break;
                }
            }
        });
    }

    /**
     * Finds every view the other methods use. The status-bar view is resized to the system status
     * bar height with a gradient background, but only if the layout contains it.
     */
    private void initViews2() {
        btnHome = (Button) findViewById(R.id.centre_btn_menu_home);
        btnContent = (Button) findViewById(R.id.centre_btn_menu_content);
        btnMessage = (Button) findViewById(R.id.centre_btn_menu_message);
        btnMine = (Button) findViewById(R.id.centre_btn_menu_my_mine);
        messageLayout = (RelativeLayout) findViewById(R.id.relati_home_message_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.relati_home_content_layout);
        viewPager = (NoScrollViewPager) findViewById(R.id.centre_home_viewPager);
        newsDot = findViewById(R.id.view_home_news);
        statusBarView2 = findViewById(R.id.view_statusbar);
        if (statusBarView2 != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));//获取状态栏高度
            statusBarView2.setBackgroundResource(R.drawable.bx_viewstatus_bg_gradient);
            statusBarView2.setLayoutParams(params);
        }
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) runs before the superclass back handling. The back key itself is
        // consumed earlier in onKeyDown.
        moveTaskToBack(true);
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppState.isInitialized()) {
            AppState.init(Myapplication.getInstance());
            ApiConfig.setBaseUrl(UserSession.DOMAIN_NAME.get());
            HttpModel.removeVirtualService();
        }
        if (EMClient.getInstance().chatManager() != null) {
            BadgeUtils.setBadge(CacheKeys.CHAT, EMClient.getInstance().chatManager().getUnreadMessageCount());// 更新消息界面角标
        }
        BadgeUtils.setBadge(CacheKeys.CONTACT, UserSession.unreadCount.get());
        if (!ConnectionHelper.checkNetwork(this, true)) {

        }
        if (NetworkStatus.getNetworkType(this) != 0) {
            loadUserInfo();
        }
        if (UserSession.loginBlocked.get()) {
            viewPager.setCurrentItem(2);
            viewPager.setScrollble(false);
        } else {
            viewPager.setScrollble(true);
        }
    }

    /**
     * On success, saves the user to the session and stores a chat profile keyed by pShootCode. The
     * avatar URL is ApiConfig.BASE_URL followed by the icon path. Message 200 is then posted to
     * both MAIN_HANDLER and CONVERSATION_HANDLER, AppInitializer runs, and 300 goes to
     * MAIN_HANDLER last. Any other result code opens LoginActivity and shows a toast.
     */
    private void loadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        httpModel.getUserInfo(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object baseEntity) {
                handleEntity((com.mellemex.repairandroidbx.model.BaseEntity) baseEntity);
            }

            @Override
            public void onFailure(String errmgs) {
            }

            @Override
            public void onFinish() {
            }

            public void handleEntity(com.mellemex.repairandroidbx.model.BaseEntity entity) {
                BxReturnUserEntity userEntity = null;
                if (entity instanceof BxReturnUserEntity) {
                    userEntity = (BxReturnUserEntity) entity;
                }
                if (userEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    BxUserEntity bxUser = userEntity.getData();
                    UserSession.instance.saveUser(bxUser);
                    EaseUser easeUser = new EaseUser(bxUser.getPShootCode());
                    easeUser.setAvatar(ApiConfig.BASE_URL + bxUser.getIconHead());
                    easeUser.setNickname(bxUser.getUserName());
                    easeUser.setOrgname(bxUser.getOrgName());
                    easeUser.setPostname(bxUser.getPositionName());
                    UserHelper.save_updata_data(BxHomeActivity.this, easeUser);
                    Myapplication.getHandler(CacheKeys.MAIN_HANDLER).sendEmptyMessage(200);
                    Myapplication.getHandler(CacheKeys.CONVERSATION_HANDLER).sendEmptyMessage(200);
                    // A sound flag of "0" turns AppPrefs.soundFlag on; any other value turns it
                    // off.
                    if (userEntity.getData().getSoundFlag().equals("0")) {
                        AppPrefs.soundFlag.set(true);
                    } else {
                        AppPrefs.soundFlag.set(false);
                    }
                    Log.i("bxlog", "获取用户信息成功");
                    AppInitializer.init(BxHomeActivity.this);
                    Myapplication.getHandler(CacheKeys.MAIN_HANDLER).sendEmptyMessage(300);
                } else {
                    startActivity(new Intent(BxHomeActivity.this, LoginActivity.class));
                    // LOGIN_EXPIRED gets a fixed re-login toast; other codes show the server's
                    // resDesc.
                    if (userEntity.getResCode().equals(ResultCodes.LOGIN_EXPIRED)) {
                        ToastUtil.show("获取用户信息失败，请重新登录");
                        startActivity(new Intent(BxHomeActivity.this, LoginActivity.class));
                    } else {
                        ToastUtil.show(userEntity.getResDesc());
                    }
                }
            }
        });
    }

    /**
     * All four buttons share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void bindClickListeners() {
        btnHome.setOnClickListener(this);
        btnMine.setOnClickListener(this);
        btnContent.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v1) {
        int item = 0;
        switch (v1.getId()) {
            case R.id.centre_btn_menu_home:
                if (UserSession.loginBlocked.get()) {
                    ToastUtil.show(ToastMessages.LOGIN_BLOCKED);
                    return;
                }
                if (!ConnectionHelper.checkNetwork(this, true)) {

                }
                highlightTab(v1);
                item = 0;
                break;
            case R.id.centre_btn_menu_message:
                if (UserSession.loginBlocked.get()) {
                    ToastUtil.show(ToastMessages.LOGIN_BLOCKED);
                    return;
                }
                highlightTab(v1);
                item = 1;
                break;
            case R.id.centre_btn_menu_content:
                if (UserSession.loginBlocked.get()) {
                    ToastUtil.show(ToastMessages.LOGIN_BLOCKED);
                    return;
                }
                item = 2;
                highlightTab(v1);
                break;
            case R.id.centre_btn_menu_my_mine:
                item = 3;
                highlightTab(v1);
                break;
        }
        viewPager.setCurrentItem(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the service helper that the code 5 permission callbacks start.
        super.onDestroy();
        ServiceHelper.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the activity stays alive and the whole task moves to the
        // background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handleResult(
                this,
                requestCode,
                permissions,
                grantResults,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(int permission) {
                        switch (permission) {
                            case 2:
                                uploadDeviceInfo();
                                break;
                            case 5:
                                ServiceHelper.start(activity);
                                break;
                        }
                    }
                }
        );
    }
}
