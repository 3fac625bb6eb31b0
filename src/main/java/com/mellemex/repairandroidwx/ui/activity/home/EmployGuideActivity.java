/*
 * Shows a help page in a WebView inside a screen with its own back and close buttons. Both the
 * title-bar back arrow and the hardware back key step back through the WebView history while there
 * is any, and close the screen only once there is none. The close button appears after the first
 * step back and always closes. GuideWebViewClient tells the base activity whether the main page
 * loaded, through onDataSucceed or onDataError.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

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
import com.mellemex.repairandroidwx.base.BaseActivity;

/**
 * 运维指南界面
 */


public class EmployGuideActivity extends BaseActivity {
    private WebView webView;
    private ImageView img_back, img_close;
    private TextView tv_title;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_iv_left:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        img_close.setVisibility(View.VISIBLE);
                        return;
                    }
                    finish();
                    break;
                case R.id.img_employ_guide_close:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_employ_guide;
    }

    @Override
    protected void initViews() {
        img_back = (ImageView) $(R.id.titlebar_iv_left);
        img_close = (ImageView) $(R.id.img_employ_guide_close);
        tv_title = (TextView) $(R.id.titlebar_tv);
        img_close.setOnClickListener(onClickListener);
        img_back.setOnClickListener(onClickListener);
        // The close button stays hidden until the first step back through history; from then on it
        // offers a way to leave without walking back through the rest of the pages.
        img_close.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.web_employ_guide);
        tv_title.setText("帮助");
        setwebview();
        webView.loadUrl("https://www.baidu.com");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                img_close.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setwebview() {
        // Mixed content mode exists only from API 21, hence the version check; the setting lets an
        // HTTPS page load HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new GuideWebViewClient());
        webView.getSettings().setBlockNetworkImage(false);
    }

    private class GuideWebViewClient extends WebViewClient {
        /**
         * Tracks one page load: it is cleared in onPageStarted and set in onReceivedError. Because
         * onPageFinished also fires after a failed load, this flag is what lets it report success
         * only when the main document arrived.
         */
        private boolean mainFrameError;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!mainFrameError) onDataSucceed();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mainFrameError = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // 设置app断网页面
            if (request.isForMainFrame()) {
                mainFrameError = true;
                onDataError("");
            }
            super.onReceivedError(view, request, error);
        }
    }
}
