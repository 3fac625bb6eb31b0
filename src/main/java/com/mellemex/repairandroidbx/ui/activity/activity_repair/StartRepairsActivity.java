/*
 * Offers a choice between normal and urgent repair and opens RepairSelectDeviceActivity in the
 * chosen mode. The title defaults to 报修选项 unless a non-empty "contentTitle" extra replaces it.
 * When a child returns result 103, this screen finishes, so the chain of screens closes after a
 * repair is filed.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_repair;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.constant.ExtraKeys;

public class StartRepairsActivity extends BaseActivity {

    private LinearLayout normalRepairLayout;
    private LinearLayout urgencyRepairLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_repairs;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleBarBackground(R.mipmap.title_back);
        setTitle("报修选项");
        // The extra is used only when it is present and non-empty; otherwise the default title set
        // just above stays.
        if (getIntent().getStringExtra("contentTitle") != null && getIntent().getStringExtra("contentTitle").length() > 0) {
            setTitle(getIntent().getStringExtra("contentTitle"));
        }
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        normalRepairLayout = (LinearLayout) findViewById(R.id.ll_start_repair_normal_repair);
        urgencyRepairLayout = (LinearLayout) findViewById(R.id.ll_start_repair_urgency_repair);
        urgencyRepairLayout.setOnClickListener(repairClickListener);
        normalRepairLayout.setOnClickListener(repairClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 is returned down the chain, for example by SearchDeviceActivity after it
        // submits an urgent repair. Finishing here means the user does not come back to this
        // options screen.
        if (resultCode == 103) {
            finish();
        }
    }

    private View.OnClickListener repairClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ll_start_repair_normal_repair:
                    intent.setClass(StartRepairsActivity.this, RepairSelectDeviceActivity.class);
                    // The mode is stored in two places: in the static ExtraKeys.repairType, which
                    // other screens can read, and in the "type" extra of this intent.
                    ExtraKeys.repairType = "normal";
                    intent.putExtra("type", "normal");
                    break;
                case R.id.ll_start_repair_urgency_repair:
                    intent.setClass(StartRepairsActivity.this, RepairSelectDeviceActivity.class);
                    ExtraKeys.repairType = "urgency";
                    intent.putExtra("type", "urgency");
                    break;
            }
            startActivityForResult(intent, 100);
        }
    };
}
