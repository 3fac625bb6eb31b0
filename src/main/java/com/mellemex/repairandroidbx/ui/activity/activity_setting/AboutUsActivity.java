/*
 * Shows the about page in a WebView. The page URL is built from the API base URL, the current
 * session token and the app version name. It is loaded from retryLoading and
 * onNetworkDisconnected, while initView only configures the WebView and turns on retryEnabled. The
 * WebViewClient hides the loading state once a page finishes and cancels any load that meets an
 * SSL certificate error.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.network.api.ApiConfig;

/**
 * Description：关于我们：此页面为web页面
 */

public class AboutUsActivity extends BaseActivity {

    private WebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("关于我们");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.web_about_us);
        initWebView();
        retryEnabled = true;
    }


    /**
     * 重新加载
     */
    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Same URL as in onNetworkDisconnected. The version part comes from getAppVersion and may
        // be empty.
        webView.loadUrl(ApiConfig.BASE_URL + "/repairapi/html/about.html?appCode=flyoil_1&token="
        + UserSession.TOKEN.get()+"&pfFlag=1&versionName="+getAppVersion(AboutUsActivity.this));
    }

    /**
     * 断网重连
     */
    @Override
    protected void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        webView.loadUrl(ApiConfig.BASE_URL + "/repairapi/html/about.html?appCode=flyoil_1&token="
                + UserSession.TOKEN.get()+"&pfFlag=1&versionName="+getAppVersion(AboutUsActivity.this));
    }



    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, a secure page may not load plain-http sub-resources; older versions
            // keep the WebView default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        //打开url处理
        webView.setWebViewClient(new AboutWebViewClient());
        // Images are allowed to load from the network.
        webView.getSettings().setBlockNetworkImage(false);
    }


    private class AboutWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including pages reached by navigating inside the
            // WebView.
            hideLoadingState();
        }

        /**
         * Cancelling makes the WebView stop the request on a certificate error instead of going on
         * with it.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            handler.cancel();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * 获取APP版本信息
     */
    private String getAppVersion(Context context) {
        String versionName = "";
        try {
            // Looks the version up by a fixed package name. A null or empty name, or any exception
            // such as the package not being found, yields an empty string, which leaves
            // versionName= empty in the URL.
            versionName = context.getPackageManager().getPackageInfo("com.mellemex.repairandroidbx", 0).versionName;
            if (TextUtils.isEmpty(versionName))
                versionName = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
