/*
 * A modal update prompt. The caller fills the version, size and description texts and the download
 * URL through the setters, and the confirm button reads the URL only when it is tapped. Cancel
 * just dismisses. Confirm dismisses first, then either shows a toast about an invalid address or
 * passes a full URL to UpdateManager.download and tells the user the download runs in the
 * background.
 */
package com.mellemex.repairandroidbx.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allevel.fyupdate.UpdateManager;
import com.allevel.network.api.ApiConfig;
import com.mellemex.repairandroidbx.R;

/**
 * 新版本提示：版本号、大小、更新内容；点击更新后在后台下载安装包，完成后打开安装
 */
public class UpdateDialog extends Dialog {

    private final TextView versionText;
    private final TextView sizeText;
    private final TextView descriptionText;
    private String downloadUrl;

    /**
     * setContentView comes before the findViewById calls, since the views only exist once the
     * layout is set. Touching outside the dialog does not close it, so the user has to pick one of
     * the two buttons.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_bx_update);
        setCanceledOnTouchOutside(false);
        versionText = (TextView) findViewById(R.id.tv_update_version);
        sizeText = (TextView) findViewById(R.id.tv_update_size);
        descriptionText = (TextView) findViewById(R.id.tv_update_description);
        findViewById(R.id.tv_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null or empty URL, for example when setDownloadUrl was never called, stops
                // here with a toast and starts no download.
                if (downloadUrl == null || downloadUrl.length() == 0) {
                    Toast.makeText(getContext(), "下载地址无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 相对地址在当前服务器下
                UpdateManager.download(getContext(), downloadUrl.startsWith("http") ? downloadUrl : ApiConfig.BASE_URL + downloadUrl);
                Toast.makeText(getContext(), "正在后台下载新版本", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setVersionName(String versionName) {
        versionText.setText(versionName);
    }

    public void setSize(String size) {
        sizeText.setText(size);
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
    }

    /**
     * Read only when confirm is tapped, so it may be set after show(). A value starting with
     * "http" is used as it is; "/apk/app.apk" becomes ApiConfig.BASE_URL + "/apk/app.apk".
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
