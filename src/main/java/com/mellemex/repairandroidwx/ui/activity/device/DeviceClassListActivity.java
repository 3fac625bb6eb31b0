/*
 * Requests the current company's device types in one call, links them into parent and child
 * groups, and shows the top-level groups in a list. Tapping a group opens
 * DeviceSomeClassListActivity with that group's id and name. initViews creates the adapter and the
 * ApiModel that getDeviceList and formaData use, so those calls must come after it. Results pass
 * from the request callback into formaData, which hands only the root entries to the adapter.
 */
package com.mellemex.repairandroidwx.ui.activity.device;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.device.adapter.GroupAdapter;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.bindOrg.DutyEntity;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity.DataBean;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceClassListActivity extends BaseActivity {
    private RecyclerView recyDeviceGroup;
    private GroupAdapter adapter;
    /**
     * The adapter reports the tapped item as an Object, and it is cast straight to DataBean, so
     * every item the adapter can report must be a DataBean.
     */
    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int positon, Object object) {
            DataBean bean = (DataBean) object;
            startActivity(new Intent(mContext, DeviceSomeClassListActivity.class).putExtra("id", bean.getId()).putExtra("name", bean.getName()));
        }
    };

    /**
     * Builds the tree in one O(n²) pass. Each item collects every item whose superId equals its
     * own id into its child list. An item is kept as a root only when no item in the list has an
     * id equal to its superId. Example: A (id 1, superId 0) and B (id 2, superId 1) give A the
     * child B, and only A reaches the adapter. Children are appended to each bean's existing child
     * list.
     */
    private void formaData(List<DataBean> list) {
        List<DataBean> dataBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Despite its name, this turns true when the item's parent is present in the list;
            // such items are shown only under that parent.
            boolean hasChild = false;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(i).getSuperId().equals(list.get(j).getId())) {
                    hasChild = true;
                }
                if (list.get(i).getId().equals(list.get(j).getSuperId())) {
                    list.get(i).getDataBeans().add(list.get(j));
                }
            }
            if (hasChild == false) {
                dataBeans.add(list.get(i));
            }
        }
        adapter.setDataList(dataBeans);
    }

    /**
     * 获取当前人的设备类型
     */
    private void getDeviceList() {
        Map<String, Object> map = new HashMap<>();
        // Only the first page of up to 100 types is requested, and further types are not fetched.
        map.put("pageNumber", 1);
        map.put("pageSize", 100);
        map.put("typeIdEQ", "2018121100001");
        // An empty string is sent when the user has no company id.
        map.put("orgId", PreferenceStore.getUser().getCompanyId() != null ? PreferenceStore.getUser().getCompanyId() : "");
        httpModel.getDutyList(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onDataError(msg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                DutyEntity entity = response instanceof DutyEntity ? (DutyEntity) response : null;
                // A success code with a response that is not a DutyEntity, or that has null data,
                // also falls to the else branch, which toasts the response message.
                if (succedCode.equals(response.getCode()) && entity != null && entity.getData() != null) {
                    List<DataBean> dataBeans = entity.getData().getList();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        formaData(dataBeans);
                        onDataSucceed();
                    } else {
                        onDataNull("");
                    }
                } else {
                    ToastUtil.show_toast(response.getMessage());
                    onDataError(response.getMessage());
                }
            }

        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_firm_select_device;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title comes from the caller's "name" extra and falls back to a fixed default.
        setTextTitleName(getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "设备信息");
        recyDeviceGroup = (RecyclerView) $(R.id.recyDeviceGroup);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyDeviceGroup.setLayoutManager(linearLayoutManager);
        adapter = new GroupAdapter(mContext);
        recyDeviceGroup.setAdapter(adapter);
        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getDeviceList();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
