/*
 * Screen titled "巡检信息" (inspection information) that adds only its error-message layout and its
 * title to the base inspect activity's setup.
 */
package com.mellemex.repairandroidbx.inspect.ui.activity.inspect_task;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.base.BaseInspectAcitity;

public class InspectTaskMessageActivity extends BaseInspectAcitity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspect_error_message;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("巡检信息");
    }
}
