/*
 * Abstract fragment base that inflates a subclass layout and then, in onActivityCreated, finds
 * optional header, loading and hint views by fixed ids. It drives three view states: a looping
 * loading animation, a hint panel for errors or empty data, and an overlay that opens wireless
 * settings. Subclasses supply the layout id and override initViews, initEvents, initdatas and the
 * list hooks. The pull-to-refresh listener stores the RefreshLayout it receives in mRefreshlayout,
 * and the finish methods use it to end the refresh or load. pageNumber and isLoadDataFinishck are
 * paging state shared by the refresh listener, the retry tap and subclass loaders. Every header
 * and state view is optional, and each setter returns quietly when the layout lacks that id.
 */
package com.mellemex.repairandroidwx.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.decoration.DividerItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.szy.lib.network.log.UnsafeOkHttpClient;

public abstract class BaseFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView and null before that, so anything that uses it
     * (inflating the hint, layout managers, network checks) must run after view creation.
     */
    protected Activity mContext;
    // 网络提示布局是否为默认布局（隐藏时移除）
    private boolean remove_network = false;
    // 打印日志
    protected String TAG = "日志";
    // 列表刷新
    protected int pageNumber = 1;
    protected int pageSize = 10;
    /**
     * Reset to true by the hint-panel retry together with pageNumber = 1; this class only writes
     * it.
     */
    protected boolean isFirstLoadck = true;
    /**
     * When true, a pull-up load calls onLoadDataFinish instead of onLoadData. onLoadDataFinish
     * sets it and onRefreshData clears it, so after the last page loads stop until the next
     * refresh.
     */
    protected boolean isLoadDataFinishck = false;
    protected boolean isLoading = false;
    // 主view
    protected View view;
    // network view
    protected View line_network;
    // api
    protected ApiModel httpModel;
    // refresh view
    private RefreshLayout mRefreshlayout;
    /**
     * Never assigned in this class. A subclass must set it before calling setRecyviewLayoutManager
     * or setOnRefreshListener, both of which do nothing while it is null.
     */
    protected PullRecyclerView recyclerView;
    // header view
    private TextView tv_title, tv_lift, tv_right;
    private ImageView img_lift, img_right;
    // 加载数据view
    private LinearLayout line_loading, line_hint;
    private TextView tv_hint;
    private ImageView img_hint, img_load;


//===============================================================//
//                    fragment基本方法                            //
//===============================================================//

    @LayoutRes
    protected abstract int getContentViewResId();

    /**
     * 获取所在Activity的名称
     *
     * @return Activity名称
     */
    private String getRunningActivityName() {
        // Relies on the default Object.toString form of class name, '@' and hash. For example,
        // "com.app.ui.MainActivity@1a2b3c" yields "MainActivity". It runs from onActivityCreated,
        // after mContext is set.
        String contextString = mContext.toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager attaches the returned view. It
        // is kept in view so that $() and the network hint can reach it.
        view = inflater.inflate(getContentViewResId(), container, false);
        mContext = getActivity();
        return view;
    }

    /**
     * 获取Bundle
     *
     * @param bundle
     */
    protected void getBundleData(Bundle bundle) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without arguments, so overrides of
        // getBundleData must handle a null bundle. This runs before onCreateView, so views are not
        // yet available here.
        getBundleData(getArguments());
    }

    /**
     * 初始化views
     */
    protected void initViews() {
    }

    /**
     * 初始化事件
     */
    protected void initEvents() {
    }

    /**
     * 初始化数据
     */
    protected void initdatas() {
    }

    //===============================================================//

    //===============================================================//
    //                    标头view控制                                 //
    //===============================================================//

    /**
     * 标头view相关设置，在initviews之前  ,供子类初始化完成标头View，其他未完成
     */
    private void initTitleView() {
        // $ casts to whatever type is requested. An id missing from the layout leaves its field
        // null, which every header setter checks first.
        tv_lift = (TextView) $(R.id.tv_title_lift);
        tv_title = (TextView) $(R.id.tv_title_name);
        tv_right = (TextView) $(R.id.tv_title_right);
        img_lift = (ImageView) $(R.id.img_title_back);
        img_right = (ImageView) $(R.id.img_title_right);
    }

    /***
     * 设置左标题显示名称,为null或空时为"",并且设置为不显示
     */
    protected void setTextLiftName(String name) {
        if (tv_lift == null) return;
        if (name == null || name.length() == 0) {
            tv_lift.setVisibility(View.GONE);
        } else {
            tv_lift.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a null name clears any earlier text.
        tv_lift.setText(name);
    }

    /**
     * 设置左标题点击事件监听
     */
    protected void setTextLiftOnclickListener(View.OnClickListener i) {
        if (tv_lift != null) {
            tv_lift.setOnClickListener(i);
        }
    }

    /***
     * 设置右标题显示名称,为null或""时，并设置不显示
     */
    protected void setTextRightName(String name) {
        if (tv_right == null) return;
        if (name == null || name.length() == 0) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
        }
        tv_right.setText(name);
    }

    /**
     * 设置右标题点击监听事件
     */
    protected void setTextRightOnclickListener(View.OnClickListener i) {
        if (tv_right != null) {
            tv_right.setOnClickListener(i);
        }
    }

    /***
     * 设置标头显示名称，为null或""时，并设置不显示
     */
    protected void setTextTitleName(String name) {
        if (tv_title == null) return;
        if (name == null || name.length() == 0) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_title.setText(name);
    }

    /**
     * 图片左
     */
    protected void setImgLiftResid(int resid) {
        if (img_lift == null) return;
        // Valid resource ids are positive, so 0 or a negative value hides the image; the id is
        // still passed to setImageResource either way.
        if (resid > 0) {
            img_lift.setVisibility(View.VISIBLE);
        } else {
            img_lift.setVisibility(View.GONE);
        }
        img_lift.setImageResource(resid);
    }

    /**
     * 图片左点击事件
     */
    protected void setImgLiftClickListener(View.OnClickListener i) {
        if (img_lift != null) {
            img_lift.setOnClickListener(i);
        }
    }

    /**
     * 图片右边图片设置
     */
    protected void setImgRightResid(int resid) {
        if (img_right == null) return;
        if (resid > 0) {
            img_right.setVisibility(View.VISIBLE);
        } else {
            img_right.setVisibility(View.GONE);
        }
        img_right.setImageResource(resid);
    }

    /**
     * 图片右点击事件
     */
    protected void setImgReghtClickListener(View.OnClickListener i) {
        if (img_right != null) {
            img_right.setOnClickListener(i);
        }
    }
    //===============================================================//

    //===============================================================//
    //                    加载状态view                               //
    //===============================================================//

    /**
     * 初始化网络加载界面和点击事件
     */
    private void initLoadDataview() {
        // All five views are optional; any id absent from the layout leaves its field null and its
        // branch below is skipped.
        line_loading = (LinearLayout) $(R.id.line_loading_data_loading);
        line_hint = (LinearLayout) $(R.id.line_loading_data_hint);
        img_hint = (ImageView) $(R.id.img_hint_data_icon);
        img_load = (ImageView) $(R.id.img_loading_data_load);
        tv_hint = (TextView) $(R.id.tv_hint_data_message);
        if (img_load != null) {
            // getDrawable() is cast to AnimationDrawable, so this resource must be an
            // animation-list or the cast throws ClassCastException.
            img_load.setImageResource(R.drawable.dialog_network_loading);
            AnimationDrawable drawable = (AnimationDrawable) img_load.getDrawable();
            drawable.setOneShot(false);// true：动画只播放一次 ，false 动画循环播放。
            drawable.start();// 启动动画。
        }
        //防止穿透
        if (line_loading != null) {
            line_loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        //重新加载数据
        if (line_hint != null) {
            // The retry path: tapping the hint panel shows the loading layer again, resets to page
            // 1 and reruns initdatas, so initdatas must tolerate repeated calls. It uses
            // line_loading without a null check, so a layout with the hint panel must also contain
            // the loading panel.
            line_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    line_loading.setVisibility(View.VISIBLE);
                    line_hint.setVisibility(View.GONE);
                    isFirstLoadck = true;
                    pageNumber = 1;
                    initdatas();
                }
            });
        }
    }


    /**
     * 数据加载成功
     */
    protected void onDataSucceed() {
        if (line_loading != null) {
            line_loading.setVisibility(View.GONE);
        }
        if (line_hint != null) {
            line_hint.setVisibility(View.GONE);
        }
    }


    /**
     * 数据获取失败----[null表示默认提示信息]
     */
    protected void onDataError(String err) {
        // Hides the loading layer and shows the hint. A null or empty message both fall back to
        // the default text, and the error icon is used.
        if (line_loading != null) {
            line_loading.setVisibility(View.GONE);
        }
        if (line_hint != null) {
            line_hint.setVisibility(View.VISIBLE);
        }
        if (tv_hint != null) {
            if (err == null || err.length() <= 0) {
                tv_hint.setText("数据加载失败");
            } else {
                tv_hint.setText(err);
            }
        }
        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_erro_icon);
        }
    }

    /**
     * 网络异常
     */
    protected void onDataNetworkError() {
        // Same layout as onDataError but with fixed text and no custom message; it only changes
        // views and does not check the network itself.
        if (line_loading != null) {
            line_loading.setVisibility(View.GONE);
        }
        if (line_hint != null) {
            line_hint.setVisibility(View.VISIBLE);
        }
        if (tv_hint != null) {
            tv_hint.setText("网络异常");
        }
        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_erro_icon);
        }
    }

    /**
     * 暂无数据-----[null默认信息]
     */
    protected void onDataNull(String custom_message) {
        // Same panel as the error case but with the empty-data icon; null or empty custom_message
        // uses the default text.
        if (line_loading != null) {
            line_loading.setVisibility(View.GONE);
        }
        if (line_hint != null) {
            line_hint.setVisibility(View.VISIBLE);
        }
        if (tv_hint != null) {
            if (custom_message == null || custom_message.length() <= 0) {
                tv_hint.setText("暂无数据");
            } else {
                tv_hint.setText(custom_message);
            }
        }
        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_null_icon);
        }
    }
    //===============================================================//

    //===============================================================//
    //                   列表刷新等回调控制                             //
    //===============================================================//

    /**
     * recyclerview列表论流方向类型控制，默认上下滑动
     */
    protected void setRecyviewLayoutManager(RecyclerView.LayoutManager layoutManager, int color, int type) {
        // The vertical manager is built on every call but used only when layoutManager is null,
        // and only then is a divider added. addItemDecoration stacks, so two calls with null give
        // two dividers.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            if (layoutManager == null) {
                recyclerView.setLayoutManager(manager);
                recyclerView.addItemDecoration(new DividerItemDecoration(mContext, color, type));
            } else {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * Same as the three-argument form with divider colour R.color.fgx and type 1.
     */
    protected void setRecyviewLayoutManager(RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            if (layoutManager == null) {
                recyclerView.setLayoutManager(manager);
                recyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.color.fgx, 1));
            } else {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    /***
     * 开启下拉刷新和上拉加载功能
     */
    protected void setOnRefreshListener(boolean refresh, boolean load) {
        // Returns before enabling anything while recyclerView is unset, so this must be called
        // after the subclass assigns it.
        if (recyclerView == null) return;
        recyclerView.setEnableRefreshData(refresh);
        recyclerView.setEnableLoadData(load);
        recyclerView.setOnRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mRefreshlayout = refreshlayout;
                // 判断是否有网络
                if (UnsafeOkHttpClient.isNetworkAvailable(mContext) == 0) {
                    onRefreshDataNetworkError();
                } else {
                    onRefreshData();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mRefreshlayout = refreshlayout;
                // 判断是否有网络
                if (UnsafeOkHttpClient.isNetworkAvailable(mContext) == 0) {
                    // 无网络
                    onLoadDataNetworkError();
                } else {
                    // Once onLoadDataFinish has run, later pulls only repeat the no-more-data
                    // signal and never reach onLoadData.
                    if (isLoadDataFinishck) onLoadDataFinish();
                    else onLoadData();                                                           //上拉加载中
                }
            }
        });
    }

    /**
     * 判断下拉刷新是否还有数据（传递的参数符合服务器网络获取数据条件时调用）----一般在刷新数据时执行该方法，允许再次加载更多
     */
    protected void onRefreshData() {
        // Overrides should call super so that paging restarts at page 1 and setNoMoreData(false)
        // re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
        pageNumber = 1;
        isLoadDataFinishck = false;
        if (mRefreshlayout != null) {
            mRefreshlayout.setNoMoreData(false);
        }
    }

    /**
     * Empty hook run on pull-up while more data is still allowed; the subclass loads here and ends
     * the pull with one of the onLoadData finish methods.
     */
    protected void onLoadData() {
    }

    /**
     * 加载更多----（没有更多数据）标记加载完成
     */
    protected void onLoadDataFinish() {
        // Before the first pull, mRefreshlayout is null and the flag stays false, so calling this
        // early does not stop later loads.
        if (mRefreshlayout == null) return;
        isLoadDataFinishck = true;                                   //该标识很有必要
        mRefreshlayout.finishLoadMoreWithNoMoreData();               //上拉加载无更多
    }

    /**
     * 加载更多----（网络异常时的回调）----(不做特殊处理)
     */
    protected void onLoadDataNetworkError() {
        if (mRefreshlayout != null) {
            // Ends the load as failed after a 500 ms delay without marking no more data, so the
            // user can pull again.
            mRefreshlayout.finishLoadMore(500, false, false);
        }
    }

    /**
     * 加载更多----（加载成功）由api接口请求时控制或者默认数据请求成功
     */
    protected void onLoadDataSucceed() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishLoadMore(true);                         //上拉加载成功
    }

    /**
     * 加载更多----（获取数据失败）----[不做特殊处理，直接结束加载]
     */
    protected void onLoadDataError() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishLoadMore(false);                       //上拉加载失败
    }


    /**
     * 刷新数据----(刷新成功或者网络获取不到数据时回调)-由api接口请求时控制或者默认数据请求成功
     */
    protected void onRefreshDataSucceed() {
        if (mRefreshlayout == null) return;
        // A successful refresh also removes or hides any network hint left by an earlier failed
        // refresh.
        mRefreshlayout.finishRefresh(true);
        hide_network_hint();
    }

    /**
     * 刷新数据----（网络异常时的回调）显示网络异常提示
     */
    protected void onRefreshDataNetworkError() {
        // The hint appears only once a refresh has been captured; outside a pull this method does
        // nothing.
        if (mRefreshlayout != null) {
            mRefreshlayout.finishRefresh(false);//数据刷新失败
            show_network_hint();
        }
    }

    /**
     * 刷新数据----(其他一般异常情况的回调)[一般用不上]
     */
    protected void onRefreshDataError() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishRefresh(false);//数据刷新失败
        hide_network_hint();
    }
    //===============================================================//


    //===============================================================//
    //                  网络访问错误提醒view控制                        //
    //===============================================================//

    /**
     * 设置控制网络异常view
     */
    private void show_network_hint() {
        // If a subclass assigned its own line_network beforehand, that view is reused and hidden
        // later. Otherwise the default layout is inflated into the root view and removed on hide.
        if (line_network == null) {
            // 没有自定义view(默认布局)
            remove_network = true;
            // The root is passed only for layout params, then the view is added as the last child
            // so it draws on top. If the root view is not a ViewGroup, the hint is inflated but
            // never attached.
            ViewGroup root = view instanceof ViewGroup ? (ViewGroup) view : null;
            line_network = LayoutInflater.from(mContext).inflate(
                    R.layout.include_network_hint_layout, root, false);
            if (root != null) {
                root.addView(line_network);
            }
        }
        // Runs on every show, so a custom view that hide left GONE becomes visible again.
        line_network.setVisibility(View.VISIBLE);
        if (line_network != null) {
            // Each show sets a new listener, replacing the previous one.
            line_network.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent wifiSettingsIntent = null;
                    // Above SDK 10 the public wireless-settings action is used; older versions
                    // target the settings component directly.
                    if (Build.VERSION.SDK_INT > 10) {
                        wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        wifiSettingsIntent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        wifiSettingsIntent.setComponent(comp);
                        wifiSettingsIntent.setAction("android.intent.action.VIEW");
                    }
                    // Goes through this class's startActivity override, so the zoom transition
                    // applies here too.
                    startActivity(wifiSettingsIntent);


                }
            });
        }
    }

    private void hide_network_hint() {
        if (line_network != null) {
            // The default view is removed and its reference dropped, so the next show inflates a
            // new one. A custom view is only hidden.
            if (remove_network) {
                if (line_network.getParent() instanceof ViewGroup) {
                    ((ViewGroup) line_network.getParent()).removeView(line_network);
                }
                line_network = null;
            } else {
                line_network.setVisibility(View.GONE);
            }
        }
    }
    //===============================================================//


    //===============================================================//
    //                   其他需要view控制的                            //
    //===============================================================//
    /**
     * 依次初始化标头、views、加载状态view、事件和数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaced once the host is known; for example a MainActivity host gives
        // "szyMainActivity".
        TAG = "szy" + getRunningActivityName();
        // Header views are found before initViews, so subclasses can call the title setters there.
        // initdatas runs last, after the state views and events exist, so its callbacks can switch
        // states.
        initTitleView();
        initViews();
        initLoadDataview();
        initEvents();
        initdatas();

    }


    /**
     * Unchecked cast to the type the caller expects, so a wrong type fails with ClassCastException
     * at the call site. Needs view, so it is only valid after onCreateView.
     */
    protected <T extends View> T $(@IdRes int resId) {
        return (T) view.findViewById(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the static HintDialogHelper.dismiss_dialog on every destroy of any fragment built
        // on this base.
        HintDialogHelper.dismiss_dialog();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity() is null when the fragment is detached, so this needs an attached fragment.
        // Every start from this class, including the wireless-settings jump, gets the zoom
        // animation.
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
