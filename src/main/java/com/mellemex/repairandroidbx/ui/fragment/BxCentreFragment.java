/*
 * Builds the personal centre screen: it shows the user's name, code, role, avatar, a new-message
 * badge and an update marker, and opens the matching activity for each tapped entry. Views are
 * looked up in initParams and wired in initData, and onResume fills them from UserSession and
 * AppPrefs each time the screen returns. The handler is registered with Myapplication under
 * CacheKeys.KEY_CENTRE, so other screens can trigger a badge refresh (what 100), an avatar reload
 * (200) or a role refresh (300) through it. Logout clears the chat, push and stored user state,
 * opens login and finishes the host activity.
 */
package com.mellemex.repairandroidbx.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseFragment;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.permission.ClipboardUtil;
import com.mellemex.repairandroidbx.utils.AppPrefs;
import com.mellemex.repairandroidbx.utils.ConnectionHelper;
import com.mellemex.repairandroidbx.util.DeviceUtils;
import com.mellemex.repairandroidbx.ui.activity.activity_bind.UnbingOrganizationActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_mine.AccountManagerActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_mine.BxPersonalActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_mine.MyMessageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.DisposeNewOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_photo.SeeSavePhotoActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_setting.BxSettingActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_signature.MySignatureActivity;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.ScreenUtil;
import com.allevel.util.ToastUtil;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.fyviewlibrary.view.CircleImageView;
import com.allevel.fyviewlibrary.view.SlideScrollView;
import com.hyphenate.chat.EMClient;

/**
 * 个人中心
 */
public class BxCentreFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout topLayout;
    private SlideScrollView slideView;
    private CircleImageView iconView;
    private TextView rolenameView, nameView, newsView, xiuxiuView, logoutView, updateView;
    private View headerInfoLayout, bindingLayout, workAccountLayout,
            workOrderLayout, messageLayout, signatureLayout, settingLayout;
    private ImageView headerIconView;

    /**
     * Creates a new instance with no arguments; all state comes from UserSession and AppPrefs in
     * onResume.
     */
    public static Fragment newInstance() {
        return new BxCentreFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bx_centre;
    }

    /**
     * Looks up every view this class touches. The references are only valid from here on, so
     * initData and any handler message must come after this.
     */
    @Override
    protected void initParams() {
        headerInfoLayout = findView(R.id.ll_header_info);
        bindingLayout = findView(R.id.ll_binding);
        workAccountLayout = findView(R.id.ll_work_account);
        workOrderLayout = findView(R.id.ll_work_order);
        messageLayout = findView(R.id.ll_message);
        signatureLayout = findView(R.id.ll_signature);
        settingLayout = findView(R.id.ll_setting);
        updateView = (TextView) findView(R.id.tv_update);
        nameView = (TextView) findView(R.id.tv_centre_name);
        newsView = (TextView) findView(R.id.tv_fragment_bx_centre_news);
        headerIconView = (ImageView) findView(R.id.iv_header_icon);
        xiuxiuView = (TextView) findView(R.id.tv_centre_xiuxiu);
        rolenameView = (TextView) findView(R.id.tv_centre_rolename);
        logoutView = (TextView) findView(R.id.tv_login_out);
        iconView = (CircleImageView) findView(R.id.img_bx_centre_icon);
        topLayout = (LinearLayout) findView(R.id.line_bx_centre_toplayout);
        slideView = (SlideScrollView) findView(R.id.slideview_bx_centre);
        // Only the code text gets a long-click handler, and longClickListener switches on that
        // view's id alone.
        xiuxiuView.setOnLongClickListener(longClickListener);
        // Registering here lets other screens reach this fragment with
        // Myapplication.sendMessageToHandler(CacheKeys.KEY_CENTRE), as the message entry below does.
        Myapplication.putHandler(CacheKeys.KEY_CENTRE,handler);
    }

    @Override
    protected void initData() {
        headerInfoLayout.setOnClickListener(this);
        iconView.setOnClickListener(this);
        workAccountLayout.setOnClickListener(this);
        bindingLayout.setOnClickListener(this);
        workOrderLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        slideView.setOnScrollListener(scrollListener);
        // The status bar spacer starts hidden; scrollListener shows it once the page scrolls past
        // the status bar height.
        statusBarView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_info: //个人信息
                startActivity(new Intent(activity, BxPersonalActivity.class));
                break;
            case R.id.img_bx_centre_icon: //查看大图
                Intent bigintent = new Intent(getActivity(), SeeSavePhotoActivity.class);
                // The viewer gets both a local fallback image id and the full avatar URL, built
                // from ApiConfig.BASE_URL plus the user's icon path.
                bigintent.putExtra("photo_id", R.mipmap.bx_user_icon);
                bigintent.putExtra("photo_url", ApiConfig.BASE_URL + UserSession.instance.getIconPath());
                startActivity(bigintent);
                break;
            case R.id.ll_binding: //绑定解绑
                startActivity(new Intent(activity, UnbingOrganizationActivity.class));
                break;
            case R.id.ll_work_account: //工作账单
                if (ConnectionHelper.checkNetwork(getActivity(),false)) {
                    startActivity(new Intent(activity, AccountManagerActivity.class));
                }
                break;
            case R.id.ll_work_order: //工作订单
                if (ConnectionHelper.checkNetwork(getActivity(),true)) {
                    Intent intent = new Intent(activity, DisposeNewOrderActivity.class);
                    // Opens the order screen with query flag "1".
                    intent.putExtra("queryFlag", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_message: //系统通知
                if (ConnectionHelper.checkNetwork(getActivity(),false)) {
                    // The flag is cleared before the home and centre handlers are messaged, so
                    // whatever they read afterwards sees no new message.
                    AppPrefs.hasNewMessage.set(false);
                    Myapplication.sendMessageToHandler(CacheKeys.KEY_HOME);
                    Myapplication.sendMessageToHandler(CacheKeys.KEY_CENTRE);
                    startActivity(new Intent(activity, MyMessageActivity.class));
                }
                break;
            case R.id.ll_signature: //电子签名
                // When signatures are locked only a toast is shown, and no network check runs.
                if (AppPrefs.signatureLocked.get()) {
                    ToastUtil.show(ToastMessages.SIGNATURE_UNAVAILABLE);
                } else {
                    if (ConnectionHelper.checkNetwork(getActivity(),false)) {
                        startActivity(new Intent(activity, MySignatureActivity.class));
                    }
                }
                break;
            case R.id.ll_setting: //设置
                startActivity(new Intent(activity, BxSettingActivity.class));
                break;
            case R.id.tv_login_out: //退出登录
                // Chat logout runs whenever the client is logged in, connected or not. The rest of
                // the logout always runs either way.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    EMClient.getInstance().logout(false);
                }
                UserSession.loggedIn.set(false);
                JPushInterface.setAlias(getActivity(), "", null);
                JPushInterface.stopPush(getActivity().getApplication());
                // Login is started before the stored counters and user data are reset. finish()
                // then closes the host activity, so the session ends on the login screen.
                startActivity(new Intent(activity, LoginActivity.class));
                AppPrefs.firstCount.set(0);
                AppPrefs.secondCount.set(0);
                AppPrefs.thirdCount.set(0);
                AppPrefs.fourthCount.set(0);
                AppPrefs.hasNewMessage.set(false);
                DeviceUtils.clearUserData(getActivity());
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        nameView.setText(UserSession.instance.getUserName());
        // The label prefix written here is exactly the 4 characters that longClickListener strips
        // off when copying.
        xiuxiuView.setText("咻咻号：" + UserSession.instance.getShootCode());
        try {
            // The role is shown only when positionVisible is set and the position name is
            // non-empty. A null name leaves the view visible with null text. Any exception, for
            // example from getUser(), is printed and the role view keeps its previous state.
            if (AppPrefs.positionVisible.get()) {
                rolenameView.setText(UserSession.instance.getUser().getPositionName());
                rolenameView.setVisibility(View.VISIBLE);
                if (UserSession.instance.getUser().getPositionName() != null && UserSession.instance.getUser().getPositionName().length() == 0) {
                    rolenameView.setVisibility(View.GONE);
                }
            } else {
                rolenameView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs the what-100 branch of the handler so the new-message badge matches
        // AppPrefs.hasNewMessage.
        handler.sendEmptyMessage(100);
        if (UserSession.updateAvailable.get()) {
            updateView.setVisibility(View.VISIBLE);
        } else {
            updateView.setVisibility(View.GONE);
        }
        // Loads the avatar from BASE_URL plus the icon path, with the bundled user icon as the
        // placeholder.
        ImageLoader.load(getActivity(), ApiConfig.BASE_URL + UserSession.instance.getIconPath(), iconView, R.mipmap.bx_user_icon);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            ImageLoader.load(getActivity(), ApiConfig.BASE_URL + UserSession.instance.getIconPath(), iconView, R.mipmap.bx_user_icon);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Main-thread handler shared with other screens through Myapplication. 100 syncs the badge,
     * 200 reloads the avatar, 300 repeats onResume's role logic, and any other what value is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 100:
                        if (AppPrefs.hasNewMessage.get()) {
                            newsView.setVisibility(View.VISIBLE);
                        } else {
                            newsView.setVisibility(View.GONE);
                        }
                        break;
                    case 200:
                        ImageLoader.load(getActivity(), ApiConfig.BASE_URL + UserSession.instance.getIconPath(), iconView, R.mipmap.bx_user_icon);
                        break;
                    case 300:
                        try {
                            if (AppPrefs.positionVisible.get()) {
                                rolenameView.setText(UserSession.instance.getUser().getPositionName());
                                rolenameView.setVisibility(View.VISIBLE);
                                if (UserSession.instance.getUser().getPositionName() != null && UserSession.instance.getUser().getPositionName().length() == 0) {
                                    rolenameView.setVisibility(View.GONE);
                                }
                            } else {
                                rolenameView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private SlideScrollView.ScrollListener scrollListener = new SlideScrollView.ScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            // Compares the scroll offset with the status bar height. With a 24px bar, scrollY 10
            // hides the spacer, while 24 or 30 shows it.
            int topheight = ScreenUtil.getStatusBarHeight(getActivity());
            if (topheight > scrollY) {
                statusBarView.setVisibility(View.GONE);
            } else {
                statusBarView.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.tv_centre_xiuxiu:
                    // Copy the number without the 4-character label prefix
                    ClipboardUtil.copy(xiuxiuView.getText().toString().
                            substring(4, xiuxiuView.getText().toString().length()), getActivity());
                    ToastUtil.show(ToastMessages.COPY_SUCCESS);
                    break;
            }
            return true;
        }
    };


}
