/*
 * Shows the About screen: it sets the title and back button, then fills a text view with the app's
 * display name followed by the version name read from the package manager. If no version can be
 * read, it shows the name alone.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;

/**
 * 关于我们界面
 */

public class AboutUsActivity extends BaseActivity {
    private TextView tvAppCode;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        setTextTitleName("关于我们");
        setBackOnclickListner(mContext);
        tvAppCode = (TextView) $(R.id.tvAppCode);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Builds the label by plain concatenation: a version "1.2" gives "维修e点通1.2", and an
        // unreadable version gives just "维修e点通".
        tvAppCode.setText("维修e点通" + getAppVersionName(mContext));
    }

    /**
     * 获取设备当前程序的版本名
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for no extra package details. A lookup failure is caught below and
            // leaves versionName as "".
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null version name is turned into "". Without this, Java string concatenation in
            // initdatas would append the text "null".
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
