/*
 * Fragment counterpart of the activity base. onCreateView inflates getLayoutId into rootView, and
 * onActivityCreated stores the host activity, then runs initParams, initStatusBar, initView,
 * initData and initLoadViews in that order. View lookups go through rootView, so they work only
 * after onCreateView. The loading, failure and no-data overlay and the optional title bar behave
 * as in the activity base, except that the reset button re-runs the whole overlay setup and an
 * offline check calls the onNetworkConnected hook.
 */
package com.mellemex.repairandroidbx.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.util.TitleBarHelper;
import com.allevel.util.NetworkUtil;
import com.allevel.util.ScreenUtil;

public abstract class BaseFragment extends Fragment {
    protected HttpModel httpModel;
    /**
     * Host activity, set in onActivityCreated before any hook runs and null until then.
     */
    protected Activity activity;
    protected View rootView;
    private ImageView loadingImage;
    private TextView resetButton;
    private TextView noDataHint;
    /** 是否使用标题初始化工具 */
    protected boolean hasTitleBar = false;
    /** 标题栏控制工具 */
    protected TitleBarHelper titleBar;

    protected View statusBarView;
    public FrameLayout loadLayout;
    public View loadingView;
    public View loadFailView;
    public View noDataView;
    protected AnimationDrawable loadingAnimation;

    protected com.mellemex.repairandroidbx.util.LoadingDialog dialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initParams();
        initStatusBar();
        initView();
        initData();
        initLoadViews();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity() is dereferenced, so the fragment must be attached when this is called.
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
    private void initStatusBar() {
        statusBarView = findView(R.id.view_statusbar);
        if (statusBarView != null) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(activity));
            statusBarView.setBackgroundResource(R.drawable.bx_viewstatus_bg_gradient);
            statusBarView.setLayoutParams(p);
        }
        // Built from rootView, so the title bar is looked up inside the fragment's own layout.
        titleBar = new TitleBarHelper(rootView);
        if (titleBar.getView() == null) {
            hasTitleBar = false;
        } else {
            hasTitleBar = true;
        }
    }

    /**
     * Sets the title bar's right-side click listener.
     */
    protected void setTitleBarClickListener(View.OnClickListener clickListener) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setRightClickListener(clickListener);
        }
    }

    protected void onNetworkConnected() {

    }

    protected void setRightText(String rightText) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setRightText(rightText);
        }
    }

    protected String trimText(String text) {
        return text == null ? "" : text.trim();
    }

    protected final void setTitle(String title) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setTitle(trimText(title));
        }
    }

    protected void setTitleBarBackground(@DrawableRes int resId) {
        if (hasTitleBar && titleBar != null) {
            titleBar.setBackground(resId);
        }
    }

    protected boolean isEmptyText(String text) {
        return trimText(text).length() <= 0;
    }

    public void fadeIn(View view) {
        ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f).setDuration(150).start();
    }

    protected final void hideLoadingState() {
        hideLoadingView(null);
    }

    protected final void showErrorState() {
        showError(null);
    }

    protected final void showNoDataView() {
        // Like showNoData but leaves the hint text unchanged; touches on the no-data view are
        // consumed.
        if (loadLayout != null && noDataView != null && loadingView != null) {
            loadLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            noDataView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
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
            noDataView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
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
        // Hides the failure view, the container and the loading view; needs all three to be
        // present.
        if (loadLayout != null && loadFailView != null && loadingView != null) {
            if (loadFailView.getVisibility() == View.VISIBLE) {
                loadFailView.setVisibility(View.GONE);
            }
            loadLayout.setVisibility(View.GONE);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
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
    public void showLoading() {
        // Unchecked and public: needs initLoadViews to have found loadLayout, loadingView and
        // loadFailView first.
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
        }
    }
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int viewId) {
        // Valid only after onCreateView has set rootView; returns null when the id is absent.
        return ((T) rootView.findViewById(viewId));
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化加载布局
     */
    private void initLoadViews() {
        // The direct cast requires the layout_load view to be a FrameLayout.
        loadLayout = (FrameLayout) rootView.findViewById(R.id.layout_load);
        loadingView = rootView.findViewById(R.id.layout_loading);
        loadingImage = findView(R.id.loading_image);
        noDataView = rootView.findViewById(R.id.layout_load_no_data);
        loadFailView = rootView.findViewById(R.id.layout_load_fail);
        resetButton = findView(R.id.tv_reset);
        noDataHint = findView(R.id.tv_include_layout_loading_nodata_hint);


        // Shows the loading view and image at once and loops the animation after a fade-in from
        // half alpha.
        if (loadingImage != null && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setBackgroundResource(R.drawable.anim_loading);
            fadeIn(loadingImage);
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            loadingAnimation.setOneShot(false);
            showLoading();
        }
        if (loadFailView != null && loadingView != null) {
            // Reset re-runs initLoadViews, so the lookups, the animation, the listeners and the
            // network check with its hook all happen again.
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initLoadViews();
                }
            });
            // The empty listener makes the failure view clickable, so taps are consumed there.
            loadFailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }
            );
        }
        boolean isConnected = NetworkUtil.getNetworkType(activity) != 0;
        // As in BaseActivity, onNetworkDisconnected is the load and onNetworkConnected the
        // delayed failure view of the subclasses.
        if (!isConnected) {
            onNetworkConnected();
        } else {
            onNetworkDisconnected();
        }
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
}
