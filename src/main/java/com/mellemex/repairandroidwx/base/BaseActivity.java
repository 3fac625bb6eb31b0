/*
 * Base activity that builds a shared screen skeleton for its subclasses. In onCreate it sets the
 * orientation, inflates the subclass layout, tints the status bar and binds optional title-bar and
 * loading/hint views by id. It then calls the subclass hooks initConfigs, initViews, initdatas and
 * initEvents in that order. Subclasses report request outcomes through the onData* methods, which
 * swap the loading and hint panels; a tap on the hint panel resets paging and runs initdatas
 * again. The pull-to-refresh path shares pageNumber, isLoadDataFinishck and the last RefreshLayout
 * with its completion methods, while the version check compares the server version number with the
 * installed versionCode before opening a download dialog.
 */
package com.mellemex.repairandroidwx.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.dialog.LayoutDialog;
import com.mellemex.repairandroidwx.entity.home.AppMessageEntity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.easeui.EaseUI;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.decoration.DividerItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.szy.lib.network.log.ToastUtil;
import com.szy.lib.network.log.UnsafeOkHttpClient;

/**
 * Subclasses must return a layout from getContentViewResId; returning 0 skips setContentView and
 * the status-bar setup, but the id lookups that follow still run and simply find nothing.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 1111 marks "not chosen": onCreate turns it into portrait, while any ActivityInfo constant
     * assigned before onCreate runs is applied as is.
     */
    @SuppressLint("WrongConstant")
    protected int requestedOrientation = 1111; //ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //默认没有设置

    /**
     * Assigned at the very start of onCreate, so it is null before that point.
     */
    protected Activity mContext;//上下文

    /**
     * Replaced in onCreate with "szy" followed by the simple class name.
     */
    protected String TAG = "szy";
    /**
     * 布局
     */
    @LayoutRes
    protected abstract int getContentViewResId();

    /**
     * Only created when the layout contains view_status, and destroyed in onDestroy.
     */
    protected ImmersionBar mImmersionBar;


    protected TextView tv_title,tv_right,tv_lift;//标题
    private ImageView img_lift,img_right,img_right2;//标题

    /**
     * 查询view
     */
    protected <T extends View> T $(@IdRes int vid) {
        // Unchecked generic cast, so asking for the wrong view type throws ClassCastException
        // where the result is assigned.
        return (T) findViewById(vid);
    }
    /**
     * 初始化标题栏
     */
    private void initTitleView(){
        // Any of these ids may be missing from a subclass layout; the field then stays null and
        // most setters below return early.
        tv_title = $(R.id.tv_title_name);
        tv_right = $(R.id.tv_title_right);
        tv_lift = $(R.id.tv_title_lift);
        img_lift = $(R.id.img_title_back);
        img_right = $(R.id.img_title_right);
        img_right2 = $(R.id.img_title_right2);

    }
    /**
     * 设置左边返回键
     */
    protected void setImgLiftResid(int img_id) {
        if(img_lift==null){
            return;
        }
        // Visibility follows the id: 0 hides the icon, and setImageResource(0) clears it as well.
        img_lift.setVisibility(img_id > 0 ? View.VISIBLE : View.GONE);
        img_lift.setImageResource(img_id);
    }
    /**
     * 设置左边返回键点击事件监听器
     */
    protected void setImgLiftClickListener(View.OnClickListener onclick_listener) {
        if (img_lift != null) img_lift.setOnClickListener(onclick_listener);
    }
    /**
     * 设置右边按钮资源图片id
     */
    protected void setImgRightResid(int img_id) {
        if(img_right==null){
            return;
        }
        img_right.setVisibility(img_id > 0 ? View.VISIBLE : View.GONE);
        img_right.setImageResource(img_id);
    }

    /**
     * 设置右边按钮监听器
     */
    protected void setImgReghtClickListener(View.OnClickListener onclick_listener) {
        if (img_right != null) img_right.setOnClickListener(onclick_listener);
    }

    /**
     * 设置右边2按钮资源图片id
     */
    protected void setImgRight2Resid(int img_id) {
        if(img_right2==null){
            return;
        }
        img_right2.setVisibility(img_id > 0 ? View.VISIBLE : View.GONE);
        img_right2.setImageResource(img_id);
    }

    /**
     * 设置右边2按钮监听器
     */
    protected void setImgReght2ClickListener(View.OnClickListener onclick_listener) {
        // Unlike the other listener setters, a null listener here leaves the current listener in
        // place.
        if (img_right2 != null && onclick_listener != null) img_right2.setOnClickListener(onclick_listener);
    }

    /**
     * 设置标题文字
     */
    protected void setTextTitleName(String msg) {
        if(tv_title==null){
            return;
        }
        // Null or empty text hides the title view instead of leaving an empty bar.
        tv_title.setVisibility(msg != null && msg.length() > 0 ? View.VISIBLE : View.GONE);
        tv_title.setText(msg);
    }

    /**
     * 设置右边文字
     */
    protected void setTextRightName(String msg) {
        if(tv_right==null){
            return;
        }
        tv_right.setVisibility(msg != null && msg.length() > 0 ? View.VISIBLE : View.GONE);
        tv_right.setText(msg);
    }

    /**
     * 设置右边文字颜色
     */
    protected void setTextRightColor(int color_id) {
        if (color_id < 1) return;
        // The id is resolved through mContext, so this only works after onCreate has assigned it.
        tv_right.setTextColor(mContext.getResources().getColor(color_id));
    }
    /**
     * 设置右边文字背景
     */
    protected void setTextRightBackgroud(int resid) {
        if (resid < 1) return;
        tv_right.setBackgroundResource(resid);
    }
    /**
     * 设置左边文字
     */
    protected void setTextLiftName(String msg) {
        if(tv_lift==null){
            return;
        }
        tv_lift.setVisibility(msg != null && msg.length() > 0 ? View.VISIBLE : View.GONE);
        tv_lift.setText(msg);
    }
    protected void setTextRightOnclickListener(View.OnClickListener onclick_listener) {
        if (tv_right != null) tv_right.setOnClickListener(onclick_listener);
    }

    protected void setTextLiftOnclickListener(View.OnClickListener onclick_listener) {
        if (tv_lift != null) tv_lift.setOnClickListener(onclick_listener);
    }

    /**
     * Filled by initSionBar from R.id.view_status and used as the padding view for ImmersionBar.
     */
    protected View view_statusbar;//沉浸式使用

    /**
     * 是否第一次加载数据,false:否,true:是
     */
    protected boolean isFirstLoadck = true;

    /**
     * 是否已经加载完所有数据,false:否,true:是
     */
    protected boolean isLoadDataFinishck = false;

    protected void onDataNetworkError() {
        // Hides the spinner and shows the hint panel with a fixed network-error text and the error
        // icon.
        if (line_loading != null) line_loading.setVisibility(View.GONE);
        if (line_hint != null) line_hint.setVisibility(View.VISIBLE);
        if (tv_hint != null)
            tv_hint.setText("网络异常");
        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_erro_icon);
        }
    }

    protected void onDataSucceed() {
        if (line_loading != null) line_loading.setVisibility(View.GONE);
        if (line_hint != null) line_hint.setVisibility(View.GONE);

    }

    protected void onDataError(String msg) {
        if (line_loading != null) line_loading.setVisibility(View.GONE);
        if (line_hint != null) line_hint.setVisibility(View.VISIBLE);
        if (tv_hint != null) {
            // Falls back to a default failure text when msg is null or empty.
            tv_hint.setText(msg != null && msg.length() > 0 ? msg : "数据加载失败");
        }

        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_erro_icon);
        }
    }

    protected void onDataNull(String msg) {
        if (line_loading != null) line_loading.setVisibility(View.GONE);
        if (line_hint != null) line_hint.setVisibility(View.VISIBLE);
        if (tv_hint != null) {
            // Same panel swap as onDataError, but it uses the empty-data icon and default text.
            tv_hint.setText(msg != null && msg.length() > 0 ? msg : "暂无数据");
        }
        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_null_icon);
        }
    }

    /**
     * Set to true only when show_network_hint inflated the overlay itself; hide then detaches it,
     * whereas a line_network supplied by a subclass is only hidden.
     */
    private boolean remove_network = false;//是否可以清空
    protected View line_network;//无网络提示线性布局

    private LinearLayout line_loading, line_hint;//数据加载 数据加载失败,线性布局
    private ImageView img_load, img_hint;//图片加载
    private TextView tv_hint;//显示是网络异常还是数据异常的文本

    /**
     * 隐藏无网络提示图
     */
    private void hide_network_hint() {
        if (line_network != null) {
            if (remove_network) {
                ((ViewGroup) line_network.getParent()).removeView(line_network);
                // Clearing the field makes the next show_network_hint inflate a fresh overlay.
                line_network = null;
            } else line_network.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无网络提示图
     */
    private void show_network_hint() {
        if (line_network == null) {
            remove_network = true;
            // android.R.id.content holds the activity layout, so the overlay added last draws on
            // top of it.
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // attachToRoot is false, so the parent only supplies layout params and addView does
            // the attaching.
            line_network = LayoutInflater.from(mContext).inflate(R.layout.include_network_hint_layout, content, false);
            content.addView(line_network);
        }
        line_network.setVisibility(View.VISIBLE);
        if (line_network != null) {
            // The listener is set again on every show; a tap opens the system wireless settings.
            line_network.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Above API level 10 it uses the standard settings action; otherwise it
                    // targets the settings component by name.
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    // This goes through the overridden startActivity, so the zoom transition
                    // applies here too.
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * 初始化加载数据View
     */
    private void initLoadDataview() {
        line_loading = (LinearLayout) $(R.id.line_loading_data_loading);
        line_hint = (LinearLayout) $(R.id.line_loading_data_hint);
        img_hint = (ImageView) $(R.id.img_hint_data_icon);
        img_load = (ImageView) $(R.id.img_loading_data_load);
        tv_hint = (TextView) $(R.id.tv_hint_data_message);


        if (img_load != null) {
            // A frame animation; setOneShot(false) makes it loop until the panel is hidden.
            img_load.setImageResource(R.drawable.dialog_network_loading);
            AnimationDrawable anim = (AnimationDrawable) img_load.getDrawable();
            anim.setOneShot(false);
            anim.start();
        }
        if (line_loading != null) {
            // The empty listener makes the loading panel clickable, so taps stop there instead of
            // reaching the views beneath it.
            line_loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        // Retry is only wired when both panels exist, because the handler toggles both.
        if (line_hint != null && line_loading != null) {
            line_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Swaps the hint back to the spinner, resets the first-load flag and sets the
                    // page to 1, then reruns the subclass data load.
                    line_hint.setVisibility(View.GONE);
                    line_loading.setVisibility(View.VISIBLE);
                    isFirstLoadck = true;
                    pageNumber = 1;
                    initdatas();

                }
            });
        }
    }

    //获取运行Activity类名
    private String getRunningActivityName() {
        // Relies on the default Object.toString form "package.Class@hash", e.g.
        // "com.x.MainActivity@1a2b" gives "MainActivity".
        String contextString = mContext.toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    /**
     * Created on first use in getAppCodeMessage when still null.
     */
    protected ApiModel httpModel;//网络请求类

    protected String checkNull(String text){
        // Maps null to "" and trims anything else, e.g. " ab " becomes "ab".
        return text==null?"":text.trim();
    }

    /**
     * 跳转动画
     */
    @Override
    public void startActivity(Intent intent) {
        // Every launch from a subclass gets the zoom-in/zoom-out transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * 跳转动画
     */
    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * 返回按钮的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is sent to backFinish and not passed to super, so the default back handling
            // never runs.
            backFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回界面
     */

    protected void backFinish() {
        finish();
        // The exit transition has to follow finish to replace the default close animation.
        overridePendingTransition(R.anim.tuimout, R.anim.tuimin);
    }
    /**************************** configs *******************************/

    /**
     * 初始化配置
     */
    protected void initConfigs() {
    }


    /**************************** init method *******************************/

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so that the later steps (TAG, view inflation) can use it.
        mContext = this;
        super.onCreate(savedInstanceState);
        getTheme().applyStyle(R.style.WxSide, true); // a layout both sides name shows this side's views (styles.xml)

        //设置为默认竖屏
        setRequestedOrientation(requestedOrientation == 1111 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : requestedOrientation);

        // When it returns 0 the subclass provides no layout here, and status-bar tinting is
        // skipped.
        if (getContentViewResId() != 0) {
            /*** 设置布局  ***/
            setContentView(getContentViewResId());
            initSionBar();
        }
        // Derived from mContext.toString(), e.g. "szyMainActivity".
        TAG = "szy" + getRunningActivityName();

        // Title views are bound before initConfigs and initViews so subclasses can set titles
        // there; loading views are bound before initdatas so the onData* calls can find the
        // panels.
        initTitleView();//设置默认Title
        initConfigs();

        initViews();
        initLoadDataview();
        initdatas();
        initEvents();
    }

    /**
     * 沉浸式
     */
    protected void initSionBar() {
        view_statusbar = $(R.id.view_status);
        // From API level 23 (M) on, the bar is white with dark icons; earlier versions get a black
        // bar with light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view_statusbar != null)
                view_statusbar.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            if (view_statusbar != null)
                view_statusbar.setBackgroundColor(getResources().getColor(R.color.tv_black));
        }

        if (view_statusbar != null) {
            // ImmersionBar is configured only when the layout has a status view to pad.
            mImmersionBar = ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .statusBarDarkFont(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? true : false)
                    .statusBarView(view_statusbar);
            mImmersionBar.init();
        }
    }
    /**
     * 初始化View
     */
    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected void initdatas() {
    }

    /**
     * 初始化事件
     */
    protected void initEvents() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resets the EaseUI notifier on each resume; any exception is printed and ignored so
            // onResume still completes.
            EaseUI.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared request dialog so it does not outlive this activity.
        AppDialogs.close_NetworkRequests_diolog();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    /**
     * 设置点击 关闭整个界面，并设置退出动画
     */
    protected void setBackOnclickListner(final Activity activity) {
        // The activity argument is not read; the click always goes to backFinish on this activity.
        if(img_lift==null){
            return;
        }
        img_lift.setVisibility(View.VISIBLE);
        img_lift.setImageResource(R.mipmap.title_back);
        img_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFinish();
            }
        });
    }


    //控制下拉刷新上啦加载的类
    private RefreshLayout mRefreshlayout;//刷新类

    //控制 复用RecycleView
    protected PullRecyclerView recyclerView;

    /**
     * 添加上啦加载 下啦刷新
     */
    protected void setOnRefreshListener(boolean enableRefresh, boolean enableload) {
        // recyclerView has to be assigned by the subclass before this is called, otherwise nothing
        // is wired.
        if (recyclerView == null) return;
        recyclerView.setEnableRefreshData(enableRefresh);
        recyclerView.setEnableLoadData(enableload);
        recyclerView.setOnRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The layout from the latest pull is kept so that the completion methods finish
                // the right gesture; before any pull they do nothing.
                mRefreshlayout = refreshLayout;
                // Any nonzero result from isNetworkAvailable counts as connected.
                if (UnsafeOkHttpClient.isNetworkAvailable(mContext) != 0) {
                    onRefreshData();
                } else {
                    onRefreshDataNetworkError();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                if (UnsafeOkHttpClient.isNetworkAvailable(mContext) != 0) {
                    if (isLoadDataFinishck) {//已经加载完毕
                        onLoadDataFinish();
                    } else onLoadData();
                } else {
                    onLoadDataNetworkError();
                }
            }
        });

    }

    /**
     * 下啦刷新
     */
    protected void onRefreshData() {
        // Subclasses that override this should call super so paging and the no-more-data state are
        // reset.
        pageNumber = 1;
        isLoadDataFinishck = false;
        if (mRefreshlayout != null) {
            mRefreshlayout.setNoMoreData(false);
        }
    }

    /**
     * 下啦刷新成功
     */
    protected void onRefreshDataSucceed() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishRefresh(true);
        hide_network_hint();
    }

    /**
     * 下啦刷新失败
     */
    protected void onRefreshDataError() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishRefresh(false);
        hide_network_hint();
    }

    /**
     * 下啦刷新失败,网络异常
     */
    protected void onRefreshDataNetworkError() {
        // The no-network overlay is only shown once a pull has supplied a RefreshLayout.
        if (mRefreshlayout != null) {
            mRefreshlayout.finishRefresh(false);
            show_network_hint();
        }
    }

    /**
     * Reset to 1 by a refresh or a retry; subclasses move it forward when they load more.
     */
    protected int pageNumber = 1;//页码
    /**
     * Default page size that subclasses send with their requests.
     */
    protected int pageSize = 14;

    /**
     * 加载更多
     */
    protected void onLoadData() {
    }

    /**
     * 加载成功
     */
    protected void onLoadDataSucceed() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishLoadMore(true);
    }

    /**
     * 加载失败,没有网络
     */
    protected void onLoadDataNetworkError() {
        // Finishes after a 500 ms delay, marked failed, and does not mark the list as complete, so
        // the user can try again.
        if (mRefreshlayout != null) mRefreshlayout.finishLoadMore(500, false, false);
    }

    /**
     * 加载失败
     */
    protected void onLoadDataError() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishLoadMore(false);
    }

    /**
     * 加载全部数据完成
     */
    protected void onLoadDataFinish() {
        if (mRefreshlayout == null) return;
        // Setting the flag makes the next load-more stop early in onLoadMore.
        isLoadDataFinishck = true;
        mRefreshlayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 设置复用RecycleView 线性布局 方向
     */
    @SuppressLint("WrongConstant")
    protected void setRecyviewLayoutManager(RecyclerView.LayoutManager layout) {
        // With a null layout it falls back to a vertical list with a 0.6 dp divider in color fgx;
        // otherwise the given manager is used and no divider is added.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        if (recyclerView != null) {
            if (layout == null) {
                recyclerView.setLayoutManager(layoutManager);

                recyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.color.fgx, DensityUtil.dip2px(mContext, 0.6f)));

            } else {
                recyclerView.setLayoutManager(layout);
            }

        }
    }

    protected void setRecyviewLayoutManager(RecyclerView.LayoutManager layout, int resId, int height) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        if (recyclerView != null) {
            if (layout == null) {
                recyclerView.setLayoutManager(layoutManager);

                // The height is given in dp and converted with DensityUtil, e.g. 1 becomes about 3
                // px on a 3x screen.
                recyclerView.addItemDecoration(new DividerItemDecoration(mContext, resId, DensityUtil.dip2px(mContext, height)));

            } else {
                recyclerView.setLayoutManager(layout);
            }

        }
    }
    /************************************************更新设置*******************************************************************/

    /**
     * 获取版本信息
     */
    protected void getAppCodeMessage(boolean showToast) {

        if (httpModel == null) {
            // Created on first use so that screens which never check versions do not build one.
            httpModel = new ApiModel();
        }

        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        httpModel.getAppCodeMessage(baseRequestEntity, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                super.onSuccess(t);

                // Only an AppMessageEntity with the success code opens the dialog; missing data
                // shows a toast, and other responses are ignored.
                AppMessageEntity appMessageEntity = t instanceof AppMessageEntity ? (AppMessageEntity) t : null;
                if (succedCode.equals(t.getCode()) && appMessageEntity != null) {
                    AppMessageEntity.DataBean network_message = appMessageEntity.getData();
                    if (network_message != null) {
                        showUpdateAppDialog(network_message, showToast);
                    } else {
                        ToastUtil.show_toast("获取版本信息失败，数据为空");
                    }
                }
            }
        });
    }

    /**
     * 提示更新,
     *
     * @param NetWork_MessageBean 网络数据
     * @param istoast             是否弹出toast提示,如果本地版本是最新版本,false:不提示,true:提示
     */
    private void showUpdateAppDialog(final AppMessageEntity.DataBean NetWork_MessageBean, boolean istoast) {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            int appversion = packageInfo.versionCode;


            // An installed versionCode of 12 against a server value of 12 counts as current and
            // returns; a server value of 13 goes on to the dialog.
            if (appversion >= NetWork_MessageBean.getVersionNum()) {
                if (istoast) ToastUtil.show_toast("当前版本已经是最新版本");
                return;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package cannot be looked up, no dialog is shown.
            return;
        }
        String title = getString(com.jph.takephoto.R.string.app_name) + NetWork_MessageBean.getVersionName();
        String home_apk_url = NetWork_MessageBean.getDownloadUrl();
        String network_upharooday_message = NetWork_MessageBean.getVersionDesc();
        UIData uiData = UIData.create();
        uiData.setTitle(title);
        uiData.setDownloadUrl(home_apk_url != null ? home_apk_url : "");
        // "##" in the description becomes a line break, e.g. "a##b" shows as two lines.
        uiData.setContent(network_upharooday_message != null ? network_upharooday_message.replaceAll("##", "\n") : "");

        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(uiData);
        builder.setSilentDownload(false);
        builder.setShowDownloadingDialog(true);
        builder.setShowDownloadFailDialog(true);
        builder.setForceRedownload(false);
        // The APK is saved under the app's external cache directory, in an Apk folder.
        builder.setDownloadAPKPath(getExternalCacheDir() + "/Apk/");


        // An updateFlag of "1" means forced: the listener finishes this activity, and the cancel
        // button below is hidden.
        if ("1".equals(NetWork_MessageBean.getUpdateFlag())) {
            builder.setForceUpdateListener(new ForceUpdateListener() {
                @Override
                public void onShouldForceUpdate() {
                    finish();
                }
            });
        }
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {


            }
        });

        builder.setShowNotification(true);
        builder.setNotificationBuilder(NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(com.jph.takephoto.R.mipmap.ic_launcher)
                .setTicker(getString(com.jph.takephoto.R.string.app_name))
                .setContentTitle(getString(com.jph.takephoto.R.string.app_name))
                .setContentText("数据加载中...")
        );


        builder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
            @SuppressLint("WrongConstant")
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData uiData) {
                // Title and content come from uiData, which the library passes back from the
                // values set above.
                final LayoutDialog baseDialog = new LayoutDialog(context, R.style.BaseDialog, R.layout.dialog_update_message_layout);


                TextView tv_message = (TextView) baseDialog.findViewById(R.id.tv_msg);
                TextView tv_title = (TextView) baseDialog.findViewById(R.id.tv_title);
                TextView tv_Cancel = (TextView) baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);//取消按钮
                tv_title.setText(uiData.getTitle());
                tv_message.setText(uiData.getContent());
                tv_Cancel.setVisibility("1".equals(NetWork_MessageBean.getUpdateFlag()) ? View.GONE : View.VISIBLE); //强制更新时隐藏取消按钮

                baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });


                return baseDialog;
            }
        });


        // Starts the check-and-download flow, using this activity as the context for its dialogs.
        builder.executeMission(mContext);
    }

}
