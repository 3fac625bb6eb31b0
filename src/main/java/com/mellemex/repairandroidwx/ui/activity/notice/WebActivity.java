/*
 * Displays a page or file given by the "url" intent extra, titled by the "name" extra or a default
 * label. The WebView is built in code and added to the layout 100 ms after the views are set up,
 * then configured and loaded. The screen is marked as loaded when a page finishes, and any SSL
 * error cancels the load.
 */
package com.mellemex.repairandroidwx.ui.activity.notice;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;

public class WebActivity  extends BaseActivity {
    private LinearLayout lineWeb;
    private WebView  web;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.lineWeb=(LinearLayout)$(R.id.lineWeb);
        setTextTitleName(getIntent().getStringExtra("name")!=null?getIntent().getStringExtra("name"):"查看");
        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                web=new WebView(mContext);
                lineWeb.addView(web);
                // LinearLayout.addView gives the view default layout params, so getLayoutParams is
                // non-null here and can be widened to fill the container.
                ViewGroup.LayoutParams lp= web.getLayoutParams();
                lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
                web.setLayoutParams(lp);
                setWebView();
            }
        },100);
    }
    private  void setWebView(){
        web.getSettings().setUseWideViewPort(true); //将图片调整到适合WebView的大小
        web.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP resources inside HTTPS pages; this setting exists only from API 21,
            // hence the version check.
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Fallback address, used only when the url extra is absent; an empty string extra replaces
        // it and is loaded as is.
        String url="http://sjckas.cascas";
        if(getIntent().getStringExtra("url")!=null){
            url=getIntent().getStringExtra("url");
        }
        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reports success to the base activity each time a page finishes loading.
                onDataSucceed();
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the page from loading instead of proceeding past the
                // certificate error.
                sslErrorHandler.cancel();
            }
        });
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes long presses, so the WebView's own long-press handling,
                // such as text selection, does not start.
                return true;
            }
        });
    }
}
