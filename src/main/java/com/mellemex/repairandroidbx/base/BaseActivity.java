/*
 * Base for portrait-only screens: onCreate sets the layout from getLayoutId, then calls the hooks
 * initParams, initView and initData in that order before wiring a loading, failure and no-data
 * overlay found by fixed view ids. The overlay starts in the loading state with a looping
 * animation. If no network is detected, the failure view appears after two seconds; otherwise the
 * onNetworkDisconnected hook runs. Subclasses switch the overlay with hideLoadingState,
 * showLoadFailed, showNoData and their variants, and drive an optional title bar through
 * TitleBarHelper. The base also forwards lifecycle events to the JPush plugin, initialises several
 * SDKs on resume, and applies custom transitions in startActivity, startActivityForResult and
 * finish.
 */
package com.mellemex.repairandroidbx.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.RequiresPermission;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.AppInitializer;
import com.mellemex.repairandroidbx.util.DeviceUtils;
import com.mellemex.repairandroidbx.util.LoadingDialogUtil;
import com.mellemex.repairandroidbx.util.TitleBarHelper;
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.fyupdate.UpdateManager;
import com.allevel.network.api.ApiConfig;
import com.allevel.sdk.core.SdkInitializer;
import com.allevel.util.DensityUtil;
import com.allevel.util.NetworkUtil;
import com.allevel.util.ScreenInfo;
import com.allevel.util.ScreenUtil;
import com.allevel.util.ToastUtil;
import com.hyphenate.util.EasyUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseActivity extends Activity {
    protected HttpModel httpModel;
    /**
     * Same object as this, assigned before super.onCreate so hooks and helpers can use it as a
     * Context.
     */
    protected Activity activity;
    public  View loadingView;
    public  View loadFailView;
    public  View noDataView;
    public  FrameLayout loadLayout;
    private ImageView loadingImage;
    private TextView resetButton;
    private TextView noDataHint;
    /** 是否使用标题初始化工具 */
    protected boolean hasTitleBar = false;
    /** 标题栏控制工具 */
    protected TitleBarHelper titleBar;

    protected View statusBarView;
    /** 是否注册 EventBus */
    protected boolean eventBusEnabled = false;

    protected LoadingDialog loadingDialog = null;
    protected boolean retryEnabled = false;
    /**
     * True between onStart and onStop.
     */
    protected boolean started;
    private boolean exitOnDoubleBack;
    /**
     * With exitOnDoubleBack true, marks that a first back press happened less than two seconds
     * ago.
     */
    private boolean exitPending;
    protected AnimationDrawable loadingAnimation;
    private JPluginPlatformInterface pushInterface;

    /**
     * Registered in Myapplication under PUSH_MESSAGE_KEY in onCreate; for each message it reads
     * the message string from the data bundle and logs only when the app is not in the foreground.
     */
    private Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            Bundle options = msg.getData();
            String message = options.getString("message");
            if (!EasyUtils.isAppRunningForeground(BaseActivity.this)){
                Log.i("azy","app在后台运行,收到极光推送的消息发送本地通知");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        // A layout id of 0 skips setContentView, so the view lookups that follow find nothing and
        // the overlay setup is skipped.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // A non-null state means the activity is being recreated, so the API base URL is restored
        // from UserSession and HttpModel.removeVirtualService runs before any hook.
        if (savedInstanceState != null){
            ApiConfig.setBaseUrl(UserSession.DOMAIN_NAME.get());
            HttpModel.removeVirtualService();
        }
        // initParams runs before the EventBus check, so a subclass can set eventBusEnabled there.
        // The overlay fields stay null until initLoadViews, so showNoData, showError and
        // hideLoadingView do nothing if called from initView or initData.
        initParams();
        if (eventBusEnabled){
            EventBus.getDefault().register(this);
        }
        initStatusBar();
        initView();
        initData();
        initLoadViews();
        Myapplication.putHandler(CacheKeys.PUSH_MESSAGE_KEY,messageHandler);
        // onStart, onStop and onActivityResult dereference this plugin, relying on onCreate having
        // completed first.
        pushInterface = new JPluginPlatformInterface(this.getApplicationContext());
    }

    /**
     * 隐藏加载相关布局
     */
    protected final void hideLoadingState() {
        hideLoadingView(null);
    }

    /**
     * 显示加载失败布局
     */
    protected final void showLoadFailed(){
        showError(null);
    }

    /**
     * 显示无数据视图
     */
    protected final void showNoDataView() {
        // Hides the loading view if shown and reveals the no-data view; loadingView is read
        // without its own null check, so the overlay must include it.
        if (loadLayout != null && noDataView != null) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            loadLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示无数据视图及提示文字，并拦截该视图的触摸事件
     *
     * @param hint 提示文字
     */
    protected final void showNoData(String hint) {
        if (loadLayout != null && noDataView != null && loadingView != null) {
            loadLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            if (noDataHint != null) {
                noDataHint.setText(hint);
            }
            // Returning true consumes every touch on the no-data view, so taps do not reach views
            // underneath.
            noDataView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    protected void checkServiceConfig() {
        // Density adaptation runs only while either cached screen dimension is still 0.
        if (ScreenInfo.width == 0 || ScreenInfo.height == 0) {
            DensityUtil.adapt(activity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBusEnabled){
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onResume() {
        // Each SDK is initialised only when its own isInitialized reports false, so later resumes
        // skip it; all of this happens before super.onResume.
        if (!SdkInitializer.isInitialized()) {
            SdkInitializer.init(getApplication());
        }
        if (!UpdateManager.isInitialized()) {
            UpdateManager.init(getApplication());
        }
        if (!ToastUtil.isInitialized()) {
            ToastUtil.init(getApplication());
        }
        if (!AppInitializer.isInitialized()) {
            AppInitializer.init(getApplication());
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saves the current API base URL under base_url alongside the framework state.
        outState.putString("base_url",ApiConfig.BASE_URL);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        pushInterface.onStart(this);//极光推送
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        pushInterface.onStop(this);//极光推送
        // The app badge is reset to 0 every time a screen stops.
        DeviceUtils.updateBadge(this, "0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10001 are handed to the push plugin.
        if (requestCode == 10001){
            pushInterface.onActivityResult(this,requestCode,resultCode,data);
        }
    }

    /**
     * 启用双击返回时，2 秒内再次按返回才关闭界面
     */
    @Override
    public void onBackPressed() {
        // Example with double-back enabled: a press at 0 s arms exitPending, a press at 1.5 s
        // finishes, and a press at 2.5 s only arms it again.
        if (!exitOnDoubleBack) {
            super.onBackPressed();
        } else if (exitPending) {
            finish();
        } else {
            exitPending = true;
            // RxJava's delay emits on its computation scheduler, so exitPending is cleared off the
            // main thread two seconds later.
            Observable.just((Object) null).delay(2L, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    exitPending = false;
                }
            });
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Must follow the start call so the zoom animation replaces the default transition for
        // this launch.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the default close transition.
        overridePendingTransition(R.anim.tuimout, R.anim.tuimin);
    }

    /**
     * 设置标题栏背景
     *
     * @param resId 背景资源Id
     */
    protected void setTitleBarBackground(@DrawableRes int resId) {
        // Every title bar setter does nothing when initStatusBar found no title bar view.
        if (hasTitleBar && titleBar != null) {
            titleBar.setBackground(resId);
        }
    }

    protected void setTitleBarRightIcon(@DrawableRes int color) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setRightIcon(color);
        }
    }

    protected void setTitleBarAlpha(float alpha) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setAlpha(alpha);
        }
    }

    /**
     * 设置标题栏标题
     *
     * @param resId 标题文字的id
     */
    protected void setTitleRes(int resId) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setTitleRes(activity, resId);
        }
    }

    /**
     * 设置标题栏标题
     *
     * @param title 标题文字
     */
    protected final void setTitle(String title) {
        if (hasTitleBar && titleBar != null) {
            // The title is trimmed, and null becomes an empty title.
            titleBar.setTitle(trimText(title));
        }
    }

    protected final void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * 设置标题栏右边文字
     *
     * @param text 文本内容
     */
    protected void setRightText(String text) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setRightText(text);
        }
    }

    /**
     * 设置标题栏左边文字
     *
     * @param leftText 文本内容
     */
    protected void setLeftText(String leftText) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setLeftText(leftText);
        }
    }

    /**
     * 设置左边图标点击事件监听器
     */

    protected void setLeftClickListener(View.OnClickListener clickListener) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setLeftClickListener(clickListener);
        }
    }

    /**
     * 设置右边图标点击事件监听器
     *
     * @param listener 右边图标点击事件监听器
     */
    protected void setRightClickListener(View.OnClickListener listener) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setRightClickListener(listener);
        }
    }

    /**
     * 隐藏加载布局
     *
     * @param text 文字提示
     */
    protected final void hideLoadingView(String text) {
        if (!isEmptyText(text)) {
        }
        // Hides the failure view, then the whole overlay container; it needs both views to be
        // present.
        if (loadLayout != null && loadFailView != null) {
            if (loadFailView.getVisibility() == View.VISIBLE) {
                loadFailView.setVisibility(View.GONE);
            }
            loadLayout.setVisibility(View.GONE);
        }
    }

    protected void retryLoading() {
        // Does nothing unless a subclass sets retryEnabled, which starts false. The background and
        // AnimationDrawable are rebuilt before showLoading restarts the loop.
        if (retryEnabled) {
            loadingView.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setBackgroundResource(R.drawable.anim_loading);
            fadeIn(loadingImage);
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            loadingAnimation.setOneShot(false);
            showLoading();
            // Network type 0 counts as offline and schedules the failure view again; when online,
            // no load hook is called from here.
            boolean isConnected = NetworkUtil.getNetworkType(activity) != 0;
            if (!isConnected) {
                scheduleLoadFailed();
            }
        }
    }

    private void initStatusBar() {
        // The placeholder gets LinearLayout params with the status bar height, so it is expected
        // to sit inside a LinearLayout.
        statusBarView = findView(R.id.view_statusbar);
        if (statusBarView != null) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
            statusBarView.setBackgroundResource(R.drawable.bx_viewstatus_bg_gradient);
            statusBarView.setLayoutParams(p);
        }

        // hasTitleBar is true exactly when TitleBarHelper found a title bar view in this activity.
        titleBar = new TitleBarHelper(activity);
        if (titleBar.getView() == null) {
            hasTitleBar = false;
        } else {
            hasTitleBar = true;
        }
    }

    /**
     * 显示加载失败布局
     *
     * @param text 文字提示
     */
    protected final void showError(String text) {
        if (!isEmptyText(text)) {
        }
        // Switches to the failure state: container shown, loading hidden, failure view shown; does
        // nothing if any of the three views is missing.
        if (loadLayout != null && loadingView != null && loadFailView != null) {
            if (loadLayout.getVisibility() == View.GONE) {
                loadLayout.setVisibility(View.VISIBLE);
            }
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadFailView.getVisibility() == View.GONE) {
                loadFailView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 显示加载布局并播放动画
     */
    private void showLoading() {
        // No null checks here: callers must ensure loadLayout, loadingView and loadFailView exist.
        // The animation starts only once loadingAnimation has been set up.
        if ( loadLayout.getVisibility() == View.GONE) {
            loadLayout.setVisibility(View.VISIBLE);
        }
        if ( loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if ( loadFailView.getVisibility() == View.VISIBLE) {
            loadFailView.setVisibility(View.GONE);
        }
        if (loadingAnimation != null && loadingImage !=null) {
            loadingAnimation.start();
            loadingImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化加载布局
     */
    private void initLoadViews() {
        // Each lookup yields null when the layout lacks that id, and the checks below skip the
        // related setup.
        loadLayout = findView(R.id.layout_load);
        loadingView = findView(R.id.layout_loading);
        loadingImage = findView(R.id.loading_image);
        noDataView =findView(R.id.layout_load_no_data);
        loadFailView = findView(R.id.layout_load_fail);
        noDataHint = findView(R.id.tv_include_layout_loading_nodata_hint);
        resetButton = findView(R.id.tv_reset);

        // The loading state is shown at once, with a looping animation that fades in from half
        // alpha.
        if (loadingImage != null && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingImage.setBackgroundResource(R.drawable.anim_loading);
            fadeIn(loadingImage);
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            loadingAnimation.setOneShot(false);
            showLoading();
        }

        if (loadFailView != null && loadingView != null) {
            // resetButton is used without a check, so a layout with the loading and failure views
            // must also contain tv_reset; the tap goes to retryLoading.
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadingImage != null && loadingView != null) {
                        retryLoading();
                    }
                }
            });
            // Setting a listener makes the failure view clickable, so taps on it are consumed
            // instead of reaching views behind the overlay.
            loadFailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }
            );
        }
        // A network type of 0 schedules the failure view after two seconds; any other value calls
        // the onNetworkDisconnected hook, which subclasses can override.
        boolean isConnected = NetworkUtil.getNetworkType(activity) != 0;
        if (!isConnected) {
            scheduleLoadFailed();
        } else {
            onNetworkDisconnected();
        }
    }

    protected void scheduleLoadFailed() {

        // new Handler() binds to the calling thread's looper, the main thread when this runs from
        // lifecycle callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadFailed();
            }
        }, 2000);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int viewId) {
        return ((T) findViewById(viewId));
    }


    /**
     * 初始化参数
     */
    protected void initParams() {

    }

    /**
     * 初始化视图
     */
    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    protected void onNetworkDisconnected() {

    }

    protected void showStatusDialog() {
        LoadingDialogUtil.show(activity);
    }

    protected void hideStatusDialog() {
        LoadingDialogUtil.dismiss();
    }

    protected String trimText(String text) {
        // Never returns null: null becomes an empty string.
        return text == null ? "" : text.trim();
    }

    protected boolean isEmptyText(String text) {
        // True for null, empty or whitespace-only text; for example, "  " trims to length 0.
        return trimText(text).length() <= 0;
    }
    private void fadeIn(View view) {
        // Animates alpha from 0.5 to 1 over 150 ms.
        ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f).setDuration(150).start();
    }
}
