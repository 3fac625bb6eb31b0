/*
 * Shows a help page from ApiUrls.GUIDE_URL in a WebView. initView finds the views, configures the
 * WebView through initStatusBar and sets retryEnabled. The page itself loads only in the
 * retryLoading and onNetworkDisconnected overrides. The back button and the back key step through
 * web history before leaving, and the first step back reveals the close button, which finishes the
 * page directly. GuideWebViewClient hides the loading state when a page finishes, shows the
 * failure state when the main document fails, and cancels loads that hit an SSL error.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.mylibrary.dialog.ApiUrls;

/*************************************
 * 类名：EmployGuideActivity
 * 功能：使用说明界面
 ************************************/

public class EmployGuideActivity extends BaseActivity {
    private ImageView backButton; // 返回按钮
    /**
     * Hidden in initView and shown only after the first step back through web history.
     */
    private ImageView closeButton; // 关闭按钮
    private TextView titleText; // 标题
    private WebView webView;  // 网页View

    /**
     * 配置WebView
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, HTTP resources inside an HTTPS page are allowed to load.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the WebView use the page's own viewport width.
        webView.getSettings().setUseWideViewPort(true);
        // This client is what routes page-finished and error events to the loading and failure
        // states.
        webView.setWebViewClient(new GuideWebViewClient());
        webView.getSettings().setBlockNetworkImage(false);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_employ_guide;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        //返回布局
        backButton = (ImageView) findView(R.id.titlebar_iv_left);
        //关闭按钮
        closeButton = (ImageView) findView(R.id.img_employ_guide_close);
        //标题
        titleText = (TextView) findView(R.id.titlebar_tv);
        // 按钮点击
        closeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        // 关闭按钮隐藏
        closeButton.setVisibility(View.GONE);

        //加载控件
        webView = (WebView) findViewById(R.id.web_employ_guide);
        //标题
        titleText.setText("帮助");

        initStatusBar();
        retryEnabled = true;

    }
    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Both this retry hook and onNetworkDisconnected load GUIDE_URL, and initView loads
        // nothing itself.
        webView.loadUrl(ApiUrls.GUIDE_URL);
    }

    @Override
    protected void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // Same URL as retryLoading, loaded after the base class has handled the disconnect.
        webView.loadUrl(ApiUrls.GUIDE_URL);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回键
                case R.id.titlebar_iv_left:
                    // Web history is used before leaving. With no page to go back to, the activity
                    // finishes.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                    break;
                    //关闭按钮
                case R.id.img_employ_guide_close:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same history handling. Returning true consumes the key so
        // the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            closeButton.setVisibility(View.VISIBLE);
            return true;
        }
        // With no web history, or for other keys, the default handling applies.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网页
     */
    private class GuideWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Called for every finished page, including pages reached through links and history.
            hideLoadingState();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is called only on API 23 and later, and also for failed sub-resources.
            // Only a failed main document shows the failure state.
            if (request.isForMainFrame()) {
                showLoadFailed();
            }
            // The base class handles every error after the main-frame check.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load, and there is no path that proceeds.
            sslErrorHandler.cancel();
        }
    }

}
