/*
 * Shows a web page in a WebView under a title bar whose back and close buttons drive navigation.
 * initView binds the views, sets the title from the "contentTitle" extra and configures the
 * WebView. The page is loaded only from the retryLoading and onNetworkDisconnected hooks, which
 * build one URL from the "url" extra, the session token and the organisation id. PageClient
 * reports page completion and main-frame errors back to the base activity's loading state.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.network.api.ApiConfig;

public class StatisticsActivity extends BaseActivity {
    private ImageView backButton, closeButton;
    private TextView titleText;
    private WebView webView;
    /**
     * Title-bar back steps through the WebView history while there is any and otherwise closes the
     * activity; the close button always closes it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.titlebar_iv_left:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        // The close button starts hidden and appears after the first back step
                        // inside the page, so the user can leave without walking back through
                        // every page.
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                    break;
                case R.id.img_employ_guide_close:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Configures the WebView: JavaScript on, wide viewport, network images allowed, PageClient as
     * client, long presses consumed. It needs webView to be bound first, as initView does.
     */
    private void initStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // From API 21 an HTTPS page may not load HTTP subresources; older versions keep the
            // WebView default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setBlockNetworkImage(false);
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @Override
    protected void initView() {
        super.initView();
        retryEnabled = true;
        backButton = findView(R.id.titlebar_iv_left);
        closeButton = findView(R.id.img_employ_guide_close);
        titleText = findView(R.id.titlebar_tv);
        closeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeButton.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.web_statistics);
        // Falls back to the fixed title when the extra is null or empty.
        if (getIntent().getStringExtra("contentTitle") != null && getIntent().getStringExtra("contentTitle").length() > 0) {
            titleText.setText(getIntent().getStringExtra("contentTitle"));
        } else {
            titleText.setText("统计");
        }
        initStatusBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors the title-bar back: it walks page history first and reaches the
        // default handling only once canGoBack is false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            closeButton.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // With a non-empty "url" extra, ApiConfig.address resolves it and a query starting with
        // "?" is appended, so the extra should carry no query of its own. Extra "/h/a.html", token
        // T and org 7 give address("/h/a.html") + "?pfFlag=1&token=T&orgID=7". Otherwise the
        // built-in statistics page under BASE_URL is loaded.
        if (getIntent().getStringExtra("url") != null && getIntent().getStringExtra("url").length() > 0) {
            webView.loadUrl(ApiConfig.address(getIntent().getStringExtra("url")) + "?pfFlag=1&token=" + UserSession.TOKEN.get() + "&orgID=" + UserSession.instance.getOrgId());
        } else {
            webView.loadUrl(ApiConfig.BASE_URL + "/repairapi/html/repairStatistics.html?pfFlag=1&token=" + UserSession.TOKEN.get() + "&orgID=" + UserSession.instance.getOrgId());
        }
    }

    @Override
    protected void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        if (getIntent().getStringExtra("url") != null && getIntent().getStringExtra("url").length() > 0) {
            webView.loadUrl(ApiConfig.address(getIntent().getStringExtra("url")) + "?pfFlag=1&token=" + UserSession.TOKEN.get() + "&orgID=" + UserSession.instance.getOrgId());
        } else {
            webView.loadUrl(ApiConfig.BASE_URL + "/repairapi/html/repairStatistics.html?pfFlag=1&token=" + UserSession.TOKEN.get() + "&orgID=" + UserSession.instance.getOrgId());
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the loading state whenever any page finishes, including after a back step.
            hideLoadingState();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The lint suppression covers this WebResourceRequest overload, which exists only from API
         * 21.
         */
        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures show the failure view; a broken image or script leaves the
            // page as it is.
            if (request.isForMainFrame()) {
                showLoadFailed();
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }
}
