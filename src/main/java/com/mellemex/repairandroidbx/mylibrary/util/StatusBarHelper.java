/*
 * Colours the status bar by laying a plain view, as tall as the status bar, over the top of the
 * window. The constructor builds and attaches that view hidden; setting a resource or a colour
 * fills it and shows it. setTransparent toggles the translucent-status flag, and setLightStatusBar
 * toggles dark status-bar icons.
 */
package com.mellemex.repairandroidbx.mylibrary.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * 状态栏着色：在半透明状态栏下面放一个与状态栏等高的视图，设置它的背景
 */
public class StatusBarHelper {

    /**
     * Kept to reach the window and to resolve colour resources.
     */
    private final Activity activity;
    private final View tintView;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        // The height comes from the platform's status_bar_height dimension; when that lookup finds
        // nothing the view gets height 0 and stays invisible even when shown.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Added after the decor view's existing content, so it draws over the top strip of the
        // window.
        params.gravity = Gravity.TOP;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
    }

    /**
     * 显示或隐藏状态栏背景
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    /**
     * 设置状态栏背景（drawable 或 color 资源）并显示
     */
    public void setStatusBarTintResource(int resId) {
        tintView.setBackgroundResource(resId);
        setStatusBarTintEnabled(true);
    }

    public void setTintResource(int resId) {
        setStatusBarTintResource(resId);
    }

    public void setBackgroundRes(int resId) {
        setStatusBarTintResource(resId);
    }

    /**
     * 设置状态栏背景颜色（颜色资源）并显示
     */
    public void setStatusBarColor(int colorRes) {
        // Takes a colour resource id, not a colour value: it is resolved through ContextCompat
        // before use.
        tintView.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        setStatusBarTintEnabled(true);
    }

    /**
     * @param transparent true 时状态栏半透明，内容延伸到状态栏下面
     */
    public void setTransparent(boolean transparent) {
        Window window = activity.getWindow();
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            // Clearing the flag lets the system draw its own status bar again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @param light true 时状态栏文字和图标为深色，false 为白色
     */
    public void setLightStatusBar(boolean light) {
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is changed; every other system UI flag already set is
        // kept.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
