/*
 * Shows the detail of one inspection error record as a web page and offers a button that opens the
 * repair form. initParams takes roundCheckDate from the launching intent. initView binds the views
 * and sets up the WebView. initData builds the page URL from the API base URL, the session's
 * organisation ID, that date and the session token, then loads it. Network images stay blocked
 * while the page loads, and the repair row is revealed only once loading finishes.
 */
package com.mellemex.repairandroidbx.inspect.ui.activity.inspect_error;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.base.BaseInspectAcitity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.StartRepairsActivity;
import com.allevel.network.api.ApiConfig;

public class InspectErrorDetailActivity extends BaseInspectAcitity {

    private LinearLayout repairLayout;

    private WebView webView;

    /**
     * Stays "" when the intent carries no roundCheckDate extra, and the URL then has an empty
     * roundCheckDate parameter.
     */
    private String roundCheckDate = "";

    private TextView repairText;

    private void initLoadViews() {

        // setMixedContentMode exists from API 21, so older devices keep the WebView's default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reverses the block set at the end of initLoadViews, so images start loading only
                // after the main document has finished.
                view.getSettings().setBlockNetworkImage(false);
                hideLoadingState();

                // The repair row is made visible here and nowhere else in this class, so the
                // repair button appears only after a page load finishes.
                repairLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // This overload is called only on API 23 and up. It also fires for failed
            // subresources; only a failed main page shows the failure state.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    showLoadFailed();
                }

                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }
        });

        // Set after the client is attached and before initData calls loadUrl, so the first load
        // runs with images blocked.
        webView.getSettings().setBlockNetworkImage(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspect_task_repair;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("巡检信息");
        webView = (WebView) findView(R.id.inspect_error_web_detail);
        repairLayout = (LinearLayout) findView(R.id.ll_repair);
        repairText = (TextView) findView(R.id.tv_repair);
        initLoadViews();
    }

    @Override
    protected void initParams() {
        if (getIntent().hasExtra("roundCheckDate")) {
            roundCheckDate = getIntent().getStringExtra("roundCheckDate");
        }
    }

    @Override
    protected void initData() {
        // Each value is concatenated as it stands: an org ID O, date D and token T give
        // ".../repairapi/html/detail.html?orgID=O&datatype=2&roundCheckDate=D&token=T&pfFlag=1".
        webView.loadUrl(
                ApiConfig.BASE_URL + "/repairapi/html/detail.html?"
                        + "orgID="
                        + UserSession.instance.getOrgId()
                        + "&datatype=2"
                        + "&roundCheckDate="
                        + roundCheckDate
                        + "&token="
                        + UserSession.TOKEN.get()
                        + "&pfFlag=1");

        repairText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The repair screen is started with no extras, so the record being viewed is not
                // passed to it.
                startActivity(new Intent(InspectErrorDetailActivity.this, StartRepairsActivity.class));
            }
        });
    }
}
