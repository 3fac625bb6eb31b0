/*
 * Shows a paged list of devices of one type for the user's station. initViews builds the list and
 * the request model, and initdatas sends the first request and fills the type heading. The
 * callback in getSomeClassDeviceList uses the inherited isFirstLoadck and pageNumber to treat each
 * response as a first load, a page-1 reload or an appended page, and picks the matching display
 * state. Tapping a row opens the details for that device's id.
 */
package com.mellemex.repairandroidwx.ui.activity.device;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.device.adapter.DeviceListAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.device.DeviceSomeClassListEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 同一类设备列表
 */
public class DeviceSomeClassListActivity extends BaseActivity {
    // 布局文件
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // adapter is created in initViews, so initViews must have run before this line. The
        // listener opens the tapped device's details.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    // RecyclerView布局
    private RecyclerView recyDevice;

    // 适配器
    private DeviceListAdapter   adapter;
    // 同类型布局
    private TextView tvDeviceClass;

    @Override
    protected void initViews() {
        super.initViews();
       setTextTitleName("设备列表");

        recyDevice = (RecyclerView) $(R.id.recyDevice);
        tvDeviceClass = (TextView) $(R.id.tvDeviceClass);

        adapter = new DeviceListAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyDevice.setLayoutManager(layoutManager);
        recyDevice.setAdapter(adapter);

        // httpModel is an inherited field and must be set here before initdatas sends the request.
        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getSomeClassDeviceList();

        // The heading is the "name" extra with 类 appended, so 水泵 becomes 水泵类. With no extra the
        // heading stays empty.
        tvDeviceClass.setText((getIntent().getStringExtra("name") !=null?getIntent().getStringExtra("name") + "类":""));
    }

    /**
     * 获取同一类设备列表
     */
    private void getSomeClassDeviceList() {
        Map<String, Object> map = new HashMap<>();
        // pageNumber and pageSize are shared fields that the callback advances after a usable
        // page, so each call asks for the next page.
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        // Null organisation or type ids are sent as empty strings, so both keys are always present
        // in the request.
        map.put("stationIdEQ", (PreferenceStore.getUser().getOrgId() != null ? PreferenceStore.getUser().getOrgId() : ""));
        map.put("deviceTypeEQ",(getIntent().getStringExtra("id")!=null?getIntent().getStringExtra("id"):""));
        httpModel.getSomeClassDeviceList(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // entity stays null when the response is of another type.
                DeviceSomeClassListEntity entity = null;
                if (response instanceof DeviceSomeClassListEntity) {
                    entity = (DeviceSomeClassListEntity) response;
                }
                // On the first load, a null list shows the error state and an empty list shows the
                // empty state, and neither moves pageNumber. Otherwise the success state is shown,
                // the flag is cleared and the rows fall through to the append at the end.
                if (isFirstLoadck) {
                    if (entity.getData().getList() == null) {
                        onDataError("");
                        return;
                    }
                    if (entity.getData().getList().size() == 0) {
                        onDataNull("");
                        return;
                    }
                    onDataSucceed();
                    isFirstLoadck = false;
                    pageNumber++;
                } else {
                    // Page 1 after the first load is a reload. Its list replaces the adapter's
                    // data, and the method returns before the append at the end.
                    if (pageNumber == 1) {
                        if (entity.getData().getList() == null) {
                            onRefreshDataError();
                            return;
                        }
                        onRefreshDataSucceed();
                        adapter.setDataList(entity.getData().getList());
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        return;
                    } else {
                        if (entity.getData().getList() == null) {
                            onLoadDataError();
                            return;
                        } else {
                            // A short page means there is no more data. With pageSize 10, a page
                            // of 7 calls onLoadDataFinish, while a full page of 10 keeps load-more
                            // open.
                            if (entity.getData().getList().size() < pageSize) {
                                onLoadDataFinish();
                            } else {
                                onLoadDataSucceed();
                            }
                            pageNumber++;
                        }
                    }
                }
                // Reached by the first load and by later pages, which add their rows after those
                // already shown.
                adapter.addBottonDatas(entity.getData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Failures go to the same three states as success, chosen by isFirstLoadck and
                // pageNumber. pageNumber is not advanced, so the same page is asked for again next
                // time.
                if (isFirstLoadck) {
                    onDataError(msg);
                    return;
                } else {
                    if (pageNumber == 1) {
                        onRefreshDataError();
                        return;
                    } else {
                        onLoadDataError();
                    }
                }
            }
        });
    }

    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object data) {

            // The tapped row's device id is passed as the "id" extra to DeviceMessageActivity.
            startActivity(new Intent(mContext, DeviceMessageActivity.class).putExtra("id", adapter.getItemData(position).getId()));

        }
    };
}
