/*
 * Shows app-wide dialogs from static methods: a looping loading animation for network requests, a
 * prompt that leads to binding an organization, and a dialog that loads a usage page from the
 * server in a WebView. The loading and usage dialogs share the one static dialog field. Showing
 * either first dismisses whatever that field holds, and close_NetworkRequests_diolog dismisses
 * whichever of them is current. The organization prompt is handed to HintDialogHelper and does not
 * touch that field.
 */
package com.mellemex.repairandroidwx.f.picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.ui.activity.login.BindingOrganizationActivity;
import com.szy.lib.network.api.ApiClient;
import com.szy.lib.network.log.SoftInputUtil;

/**
 * 全局公用的Dialog类
 */

public class AppDialogs {
    /**
     * Holds the most recently created dialog and is never set back to null, so a later dismiss
     * acts on that last instance even after it has closed.
     */
    private static Dialog dialog;
    /**
     * 显示网络请求框
     *
     * @param context
     */
    public static void start_NetworkRequests_diolog(Context context) {
        // Only one shared dialog is kept, so a previous loading or usage dialog is closed before
        // it is replaced.
        if (dialog!=null){
            dialog.dismiss();
        }
        View view = null;
        LayoutInflater layout = LayoutInflater.from(context);
        view = layout.inflate(R.layout.diolog_network_request_show, null);
        // The content view is set after show() so that it replaces the layout the AlertDialog
        // installs when it is shown.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Not cancelable, so back press cannot close it; it goes away through
        // close_NetworkRequests_diolog or when the next show call replaces it.
        dialog.setCancelable(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Fixes the window to a 100 by 100 dp square, converted to pixels for this context's
        // density.
        params.width = SoftInputUtil.dip2px(100, context);
        params.height = SoftInputUtil.dip2px(100, context);
        dialog.getWindow().setAttributes(params);

        ImageView img = (ImageView) view.findViewById(R.id.img_dialog_neywork_request_show);
        img.setImageResource(R.drawable.dialog_network_loading);
        // The cast needs dialog_network_loading to be an animation-list drawable;
        // setOneShot(false) makes it loop until the dialog closes.
        AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * 关闭网络请求提示框
     */
    public static void close_NetworkRequests_diolog() {
        // Dismisses whatever the shared field holds, which may also be the usage dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示用户未绑定组织机构id
     *
     * @param context
     */
    public static void show_organizationid_diolog(final Context context) {
        // The helper is shown first, and then its title, text, confirm label and confirm action
        // are filled in.
        HintDialogHelper.show_hint_message_diolog(context);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("您还未绑定所属企业？");
        HintDialogHelper.set_dialog_confirm("立即绑定");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the binding screen and then closes the hint, so the prompt does not stay
                // behind it.
                context.startActivity(new Intent(context, BindingOrganizationActivity.class));
                HintDialogHelper.dismiss_dialog();
            }
        });

    }


    /**
     * 显示使用说明
     *
     * @param context
     */
    public static void show_use_explain(final Context context) {
        if (dialog!=null){
            dialog.dismiss();
        }
        View view = null;
        LayoutInflater layout = LayoutInflater.from(context);
        view = layout.inflate(R.layout.dialog_use_explain_webview, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCancelable(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Only the height is fixed, at 400 dp; the width keeps the window default.
        params.height = SoftInputUtil.dip2px(400, context);
        dialog.getWindow().setAttributes(params);

        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shared field at click time, which is this dialog unless another show
                // call has replaced it.
                dialog.dismiss();
            }
        });


        final WebView webView = (WebView) view.findViewById(R.id.webview_user_agreement);
        final LinearLayout ll_layout = (LinearLayout) view.findViewById(R.id.ll_dialog_user_explain_webview);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, lets the page load http resources under an https page; older
            // versions skip this setting.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The content container becomes visible only after the page finishes loading.
                ll_layout.setVisibility(View.VISIBLE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不加载页面
            }
        });

        //长按取消
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView starts no text selection
                // or context menu.
                return true;
            }
        });

        // The page address is the API base URL plus a fixed static path.
        String url = ApiClient.BASE_URL + "/staticpage/AppRepair/html/explain.html";
        webView.loadUrl(url);
    }

}
