/*
 * Settings screen. Its rows open the approval-amount, usage-guide, cache-cleaning, about and
 * feedback screens. The sound icon toggles the message-sound flag through the server, and the
 * update row asks for storage permission before checking the version. The logout row calls
 * initStatusBar, which logs out of chat and push, resets UserSession, starts LoginActivity, tells
 * the main handler to close and finishes this page. The approval row and its divider appear only
 * for role ID "6". onResume refreshes the update red dot from UserSession.updateAvailable.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.utils.AppPrefs;
import com.mellemex.repairandroidbx.utils.ConnectionHelper;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.apiservice.RefreshUtils;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

/***************************************
 * 类名：BxSettingActivity
 * 功能：设置界面
 ***************************************/
public class BxSettingActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    private View logoutLayout; //  退出登录布局
    private View updateLayout; // 更新版本布局
    private View introduceLayout; //  使用说明布局
    private View aboutLayout; //  关于我们布局
    private View feedbackLayout; //  意见反馈布局
    private View cleanLayout; //  清理缓存布局
    private ImageView voiceImage; //消息声音开关
    private TextView updateRedDot; // 更新红点
    private View approvalLayout;  // 审批额度
    /**
     * Shown or hidden together with approvalLayout, based on the role check in initView.
     */
    private View dividerView;

    /**
     * 退出登录后初始化的一些东西
     */
    private void initStatusBar() {
        // The chat logout is attempted whenever the client is logged in, connected or not.
        if (EMClient.getInstance().isLoggedInBefore()) {
            // 登出聊天环信账号
            EMClient.getInstance().logout(false);
        }
        //  清空登录状态
        UserSession.loggedIn.set(false);
        // 清空用户账号信息
        UserSession.ACCOUNT.set("");
        //  清除推送状态
        JPushInterface.setAlias(this, "", null);
        // The push alias is cleared before push is stopped.
        JPushInterface.stopPush(this);
        //  清除环信状态
        if (EMClient.getInstance().isLoggedInBefore()) {
            // 登出聊天环信账号
            EMClient.getInstance().logout(false);
        }
        // User type and the unread count drop back to 0, so the next login starts from a clean
        // state.
        UserSession.userType.set(0);
        UserSession.unreadCount.set(0);
        startActivity(new Intent(this, LoginActivity.class));
        // The home screen's handler receives what=300 (finish) after LoginActivity has been
        // started. This page finishes last.
        Myapplication.getHandler(CacheKeys.HANDLER_MAIN).sendEmptyMessage(300);

        // This page finishes last, after LoginActivity has been started and the main handler has
        // been messaged.
        finish();
    }

    /**
     * 根据声音开关刷新图标
     */
    private void initLoadViews() {
        // The icon mirrors AppPrefs.soundFlag. It is refreshed in initData and after each
        // successful toggle.
        if (AppPrefs.soundFlag.get()) {
            voiceImage.setImageResource(R.mipmap.voice_open);
        } else {
            voiceImage.setImageResource(R.mipmap.voice_down);
        }
    }

    /**
     * 设置声音开关
     */
    private void showLoading() {
        // The request carries the current flag, not the toggled one. If soundFlag is true, "1" is
        // sent, and on success the local flag becomes false and the icon switches to voice_down.
        Map<String, String> map = new HashMap<String, String>();
        if (AppPrefs.soundFlag.get()) {
            map.put("soundFlag", "1");
        } else {
            map.put("soundFlag", "0");
        }

        LoadingDialog.show(this);
        httpModel.setSoundFlag(map, new ObserverResetLoginCallBack() {
            public void handleResponse(BaseEntity baseEntity) {
                if (baseEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    LoadingDialog.dismiss();
                    // The local flag flips only after a success code. Any other code, or a network
                    // failure, leaves the flag and icon as they were.
                    AppPrefs.soundFlag.set(!AppPrefs.soundFlag.get());
                    initLoadViews();
                } else {
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Object e) {
                handleResponse((BaseEntity) e);
            }

            @Override
            public void onFailure(String msg) {
                // A network failure only closes the dialog, with no message.
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        //  审批额度
        approvalLayout = findView(R.id.ll_approval);
        //   清理缓存布局
        cleanLayout = findView(R.id.ll_clean);
        //  使用说明布局
        introduceLayout = findView(R.id.ll_use_introduce);
        //  更新版本布局
        updateLayout = findView(R.id.ll_updata);
        //更新提示
        updateRedDot = (TextView) findView(R.id.tv_update);
        //  退出登录布局
        logoutLayout = findView(R.id.ll_log_out);
        //  设置声音布局
        voiceImage = (ImageView) findView(R.id.img_setting_set_voice);
        //  关于我们布局
        aboutLayout = findView(R.id.ll_about_us);
        //  意见反馈布局
        feedbackLayout = findView(R.id.ll_feedback);

        dividerView = findView(R.id.view_setting_line);

        // Only a session role ID of exactly "6" shows the approval row and divider. Any other role
        // hides both.
        if (UserSession.instance.getRoleId().equals("6")) {
            approvalLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            approvalLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // showLoading relies on this instance when the sound icon is tapped.
        httpModel = new HttpModel();
    }

    @Override
    protected void initData() {
        //标题栏设置
        setTitleBarBackground(R.mipmap.title_back);
        //标题名
        setTitle("设置");
        //标题返回按钮
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //刷新声音开关图标
        initLoadViews();
        //点击事件
        approvalLayout.setOnClickListener(this);
        // Every row is handled by onClick below.
        cleanLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //  审批额度
            case R.id.ll_approval:
                // SetApprovalActivity opens only when ConnectionHelper.checkNetwork returns true.
                if (ConnectionHelper.checkNetwork(activity, false)) {
                    startActivity(new Intent(this, SetApprovalActivity.class));
                }
                break;
            //使用说明
            case R.id.ll_use_introduce:
                startActivity(new Intent(this, EmployGuideActivity.class));
                break;
            //清理缓存
            case R.id.ll_clean:
                startActivity(new Intent(this, CleanCacheActivity.class));
                break;
            //设置声音
            case R.id.img_setting_set_voice:
                showLoading();
                break;
            //更新
            case R.id.ll_updata:
                // The version check runs from this callback. When the system answers a permission
                // request, it also runs from onRequestPermissionsResult.
                PermissionHelper.request(this, PermissionHelper.CODE_READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(int requestCode) {
                        RefreshUtils.getVersionInfo(activity, true);
                    }
                });
                break;
            //关于我们
            case R.id.ll_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            //意见反馈
            case R.id.ll_feedback:
                startActivity(new Intent(this, OpinionBackActivity.class));
                break;
            //退出登录
            case R.id.ll_log_out:
                // Logout runs at once, with no confirmation step.
                initStatusBar();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed to PermissionHelper. Only the storage request code starts the version
        // check, and other codes are ignored.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(int requestCode) {
                switch (requestCode) {
                    case PermissionHelper.CODE_READ_EXTERNAL_STORAGE:
                        RefreshUtils.getVersionInfo(activity, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the dot updates when the user comes back from another
        // screen.
        if (UserSession.updateAvailable.get()) {
            updateRedDot.setVisibility(View.VISIBLE);
        } else {
            updateRedDot.setVisibility(View.GONE);
        }
    }


}
