/*
 * Displays an inspection-record web page in a WebView under a title bar with back and close icons.
 * initView wires the title bar, reads the page path from the intent, configures the WebView with
 * the nested client, and passes a fresh HttpModel to HttpUploader.upload. retryLoading and
 * onNetworkDisconnected build the page URL from the base URL, the stored path, the session org id
 * and the session token. The client clears the loading state when a page finishes and shows the
 * failed state on main-frame errors. The back icon and the back key both step through WebView
 * history before they close the screen.
 */
package com.mellemex.repairandroidbx.inspect.ui.activity.inspect_record;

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
import com.mellemex.repairandroidbx.inspect.base.BaseInspectAcitity;
import com.mellemex.repairandroidbx.inspect.common.HttpUploader;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.network.api.ApiConfig;

/**
 * Shows a web page of inspection records inside a WebView. The page path comes from the
 * "roundCheckRecordUrl" intent extra and is appended to ApiConfig.BASE_URL.
 */
public class InspectRecordActivity extends BaseInspectAcitity {
    private ImageView backIcon;
    /**
     * Lets the user leave in one tap once they have stepped back inside the page history.
     */
    private ImageView closeIcon;

    private TextView titleText;

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics;
    }

    private String roundCheckUrl;

    @Override
    protected void initView() {
        super.initView();
        backIcon = (ImageView) findView(R.id.titlebar_iv_left);
        closeIcon = (ImageView) findView(R.id.img_employ_guide_close);
        titleText = (TextView) findView(R.id.titlebar_tv);
        closeIcon.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        // Hidden at first; it is shown only after the WebView goes back in its history, from
        // either the back icon or the back key.
        closeIcon.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.web_statistics);
        roundCheckUrl = getIntent().getStringExtra("roundCheckRecordUrl");
        titleText.setText("巡检记录");
        initLoadViews();
        // The new HttpModel goes into the inherited field before the upload call; submit-style
        // screens reuse that field later.
        httpModel = new HttpModel();
        HttpUploader.upload(httpModel);
        retryEnabled = true;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_iv_left:
                    // Works like the back key: it steps back through page history while there is
                    // any, and closes the activity only from the first page.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        closeIcon.setVisibility(View.VISIBLE);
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

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Builds BASE_URL + path + "?orgID=<org>&pfFlag=1&token=<token>"; the query starts with
        // "?" right after the path, so the path from the intent must not carry its own query.
        webView.loadUrl(ApiConfig.BASE_URL + roundCheckUrl + "?orgID=" + UserSession.instance.getOrgId() + "&pfFlag=1&token=" + UserSession.TOKEN.get());
    }

    @Override
    protected void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // Loads the same URL as retryLoading when the base class reports a lost connection.
        webView.loadUrl(ApiConfig.BASE_URL + roundCheckUrl + "?orgID=" + UserSession.instance.getOrgId() + "&pfFlag=1&token=" + UserSession.TOKEN.get());
    }

    private void initLoadViews() {
        // setMixedContentMode exists only from API 21; here it stops HTTP sub-resources from
        // loading inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Makes the page follow its viewport meta tag instead of the default WebView width.
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new RecordWebViewClient());
        webView.getSettings().setBlockNetworkImage(false);
    }

    private class RecordWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including pages reached by going back, so the loading
            // state always clears.
            hideLoadingState();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * This overload is only called from API 23. It can also fire for failed sub-resources, not
         * only the main page; only a main page failure shows the failed state.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                showLoadFailed();
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request instead of proceeding, so such a page
            // never renders.
            handler.cancel();
        }
    }

    //回退按钮监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the WebView has history; otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            closeIcon.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
