/*
 * Placeholder screen for features not yet available: it takes its title from the "name" intent
 * extra, falls back to "待发功能", and wires up the standard back button.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;

/**
 * 功能待添加提示界面
 */


public class FunctionHintActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_function_hint;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName(getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "待发功能");
        setBackOnclickListner(mContext);
    }
}
