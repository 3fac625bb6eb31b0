/*
 * Shows repair categories fetched from the path and params extras, or "/cascasc" and "{}" if they
 * are absent, in a HomeFunctionAdapter. Tapping one starts RepairDeviceSelectActivity for a
 * result, passing that entry's name, callFlag, path and params. A result of 103 closes this screen
 * as well.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Intent;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter2.HomeFunctionAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;

public class SelectRepairTypeActivity extends BaseActivity {
    private HomeFunctionAdapter adapter;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_select_repair_type;
    }

    @Override
    protected void initViews() {
        super.initViews();
        String name = "报修";
        if (getIntent().getStringExtra("name") != null){
            name = getIntent().getStringExtra("name");
        }
        setTextTitleName(name);
        recyclerView = (PullRecyclerView) $(R.id.recyclerview_select_type);
        setRecyviewLayoutManager(null, R.color.homeColor, 0);
        adapter = new HomeFunctionAdapter(mContext);

        recyclerView.setAdapter(adapter);

        // Must exist before getHomeFunctionsList runs from initdatas.
        httpModel = new ApiModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getHomeFunctionsList();
    }

    private void getHomeFunctionsList() {
        String path = "/cascasc";
        if (getIntent().getStringExtra("path") != null){
            path = getIntent().getStringExtra("path");
        }

        String params = "{}";
        if (getIntent().getStringExtra("params") != null){
            params = getIntent().getStringExtra("params");
        }

        httpModel.getFunctionsList(path, params, new RequestCallback<BaseResponse>() {
            // Failures are ignored, so the list stays empty and no message is shown.
            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseResponse response) {
                HomeFunctionEntity entity = null;
                if (response instanceof HomeFunctionEntity) {
                    entity = (HomeFunctionEntity) response;
                }

                if (entity != null && succedCode.equals(entity.getCode())) {
                    // Null data is replaced with an empty list, so the adapter never receives
                    // null.
                    adapter.setDataList(entity.getData() != null ? entity.getData() : new ArrayList<HomeFunctionEntity.DataBean>());
                    adapter.notifyDataSetChanged();
                } else if (entity != null) {
                    ToastUtil.show_toast(entity.getMessage());
                }
            }
        });
    }

    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object obj) {
            Intent intent = new Intent();
            intent.setClass(mContext, RepairDeviceSelectActivity.class);
            intent.putExtra("name",adapter.getItemData(position).getName());
            intent.putExtra("callFlag",adapter.getItemData(position).getCallFlag());
            intent.putExtra("path",adapter.getItemData(position).getPath());
            intent.putExtra("params",adapter.getItemData(position).getParams());
            // Request code 100 is not checked on return; onActivityResult looks only at the result
            // code.
            startActivityForResult(intent, 100);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 means the flow further down has finished, so this screen closes without handling
        // anything else.
        if (resultCode == 103) {
            finish();
        }

    }
}
