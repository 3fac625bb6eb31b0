/*
 * Shows the station list passed in under the "data" extra and lets the user empty it. The
 * Serializable list from the starting intent fills the adapter; with no extra, the failed-load
 * state is shown instead. A title-bar right click opens a confirm dialog. Confirming clears the
 * adapter's list and writes it back into the intent with result code 102, the code that
 * SetApprovalActivity's onActivityResult checks.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.setting.SelectedStationAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.dialog.ConfirmDialog;
import com.mellemex.repairandroidbx.model.entity_approval.StationApprovalEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 已选择岗位列表
 */

public class SeeSetSelectedStationActivity extends BaseActivity {

    //设置审批岗位已选列表
    private ListView mStationListView;
    //列表适配器
    private SelectedStationAdapter adapter;


    /*
     * 清空选择的岗位按钮点击事件
     * */
    private void fadeIn(View view) {
        // ConfirmDialog is driven through static calls: create with this activity, then set title,
        // message and confirm listener; the dismiss inside the listener acts on that same dialog.
        ConfirmDialog.create(activity);
        ConfirmDialog.setTitle("提示");
        ConfirmDialog.setMessage("清空当前选择的机构吗");
        ConfirmDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.dismiss();
                // The adapter's own list is cleared and then returned, so the caller gets an empty
                // list rather than null and takes its non-null branch.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) adapter.getData());
                getIntent().putExtras(bundle);
                // Result 102 is set on the current intent without calling finish, so it is
                // delivered once the user leaves through the left button.
                setResult(102, getIntent());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_set_selected_station;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("审批金额设置");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setLeftText("清空");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeIn(mStationListView);
            }
        });
        mStationListView = (ListView) findView(R.id.lv_see_set_selected_station_list);
        adapter = new SelectedStationAdapter(this);
        adapter.setActivity(this);
        mStationListView.setAdapter(adapter);
        mStationListView.setDividerHeight(0);
        // The extra is read a second time for the cast, which expects the list of station beans
        // that SetApprovalActivity sends.
        if (getIntent().getSerializableExtra("data") != null) {
            hideLoadingState();
            adapter.setData((List<StationApprovalEntity.DataBean.StationApprovalAmountListBean>) getIntent().getSerializableExtra("data"));
        } else {
            showLoadFailed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
