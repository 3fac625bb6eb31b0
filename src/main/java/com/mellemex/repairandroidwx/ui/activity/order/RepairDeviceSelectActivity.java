/*
 * Shows a repair-option picker. It loads a dictionary tree from the path and params extras, or
 * from defaults, and flattens it into one RecyclerView list: a String title for each category,
 * then rows of up to four devices. Tapping a device inserts a single detail row of its sub-entries
 * directly below that device's row. Tapping an entry in the detail row opens OrderMessageActivity
 * with that entry's url and param. The `data` list is shared by the loader and both click
 * handlers, and the adapter always renders from it.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.MultiTypeAdapter;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.binder.DeviceGroupAdapter;
import com.mellemex.repairandroidwx.binder.DeviceSelectAdapter;
import com.mellemex.repairandroidwx.binder.TitleAdapter;
import com.mellemex.repairandroidwx.entity.device.ViewDeviceGroupEntity;
import com.mellemex.repairandroidwx.entity.device.ViewDeviceSelectEntity;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class RepairDeviceSelectActivity extends BaseActivity {

    private RecyclerView recyDevice;
    /**
     * Backing list handed to the adapter by reference; setDeviceFromDataToUI appends to it and
     * setDeviceGroupUI inserts and removes the detail row in place.
     */
    private List<Object> data = new ArrayList<>();
    private MultiTypeAdapter adapter;

    //设备集合
    private ViewDeviceSelectEntity viewDeviceSelectEntity;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_repair_device_select;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("报修选项");
        recyDevice = (RecyclerView) $(R.id.recyDevice);
        LinearLayoutManager layManage = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyDevice.setLayoutManager(layManage);

        adapter = new MultiTypeAdapter();
        adapter.register(String.class, new TitleAdapter(mContext));
        adapter.register(ViewDeviceGroupEntity.class, new DeviceGroupAdapter(mContext,onItemOncliclListener));
        // The list mixes String titles, ViewDeviceGroupEntity rows and at most one
        // ViewDeviceSelectEntity detail row, so each class needs its own binder here.
        adapter.register(ViewDeviceSelectEntity.class, new DeviceSelectAdapter(mContext,onItemListstener));
        recyDevice.setAdapter(adapter);
        // getDeviceSortList sends its request through httpModel, so httpModel must be assigned
        // before initdatas runs.
        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getDeviceSortList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child screen returning 103 makes this screen
        // return 103 to its own caller and close.
        if (resultCode==103){
            setResult(103);
            finish();
        }
    }

    //设备集合的点击事件
    private DeviceGroupAdapter.OnDeviceGroupClickListener onItemOncliclListener = new DeviceGroupAdapter.OnDeviceGroupClickListener() {
        @Override
        public void onClick(ViewDeviceGroupEntity viewDeviceGroupEntity, int position) {
            setDeviceGroupUI(viewDeviceGroupEntity,position);
        }
    };

    //设备列表的event事件


    private DeviceSelectAdapter.OnDeviceSelectListener onItemListstener = new DeviceSelectAdapter.OnDeviceSelectListener() {
        @Override
        public void onClick(RepairSelectDeviceEntity.SubDictBean subDictBean) {
            Intent intent = new Intent(mContext,OrderMessageActivity.class);
            intent.putExtra("path",subDictBean.getUrl());
            intent.putExtra("params",subDictBean.getParam());
            startActivityForResult(intent,100);
        }
    };

    /**
     * 获取设备集合
     *
     */
    private void getDeviceSortList() {
        String path ;
        // Extras from the launching Intent take priority; without them the default dictionary-tree
        // path is requested with an empty JSON object.
        if (getIntent().getStringExtra("path")!=null){
            path = getIntent().getStringExtra("path");
        }else {
            path = "/basic/dict/getDictTree";
        }
        String params;
        if (getIntent().getStringExtra("params")!=null){
            params = getIntent().getStringExtra("params");
        }else {
            params = "{}";
        }
        httpModel.getDeviceSortList(path,params, new RequestCallback<BaseResponse>(){
            @Override
            public void onFailure(String msg) {
                onDataError("加载失败");
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                RepairSelectDeviceEntity response = null;
                if (baseResponse instanceof RepairSelectDeviceEntity) {
                    response = (RepairSelectDeviceEntity) baseResponse;
                }
                // The list is filled only when the response is a RepairSelectDeviceEntity whose
                // code equals succedCode and whose data is non-empty. An empty list shows the
                // empty state, and anything else shows the load error.
                if (response != null && response.getCode().equals(succedCode)) {
                    if (response.getData().size()>0){
                        setDeviceFromDataToUI(response);
                        onDataSucceed();
                    }else {
                        onDataNull("");
                    }
                }else {
                    onDataError("加载失败");
                }
            }
        });
    }

    //数据转化成UI格式，每组最多4个
    private void setDeviceFromDataToUI(RepairSelectDeviceEntity response) {
        if (response!=null&&response.getData().size()>0) {
            List<RepairSelectDeviceEntity.SubDictBean> data2 = response.getData();
            for (int i = 0;i<data2.size();i++){
                data.add(data2.get(i).getName());
                // A category whose subDict is null adds only its title line.
                if (data2.get(i).getSubDict()!=null){
                    for (int a = 0;a<data2.get(i).getSubDict().size();a=a+4){
                        List<RepairSelectDeviceEntity.SubDictBean> deviceGroupEntities2 = new ArrayList<>();
                        // Chunking example: 10 sub-entries give rows for indices 0–3, 4–7 and 8–9.
                        // This check clamps the last subList end to the size, because a+4 would be
                        // 12.
                        if (a+4>data2.get(i).getSubDict().size()){
                            deviceGroupEntities2 = data2.get(i).getSubDict().subList(a,data2.get(i).getSubDict().size());
                        }else {
                            deviceGroupEntities2 = data2.get(i).getSubDict().subList(a,a+4);
                        }
                        ViewDeviceGroupEntity viewDeviceGroupEntity = new ViewDeviceGroupEntity(deviceGroupEntities2);
                        data.add(viewDeviceGroupEntity);
                    }
                }
            }
        }
        // data is appended to without being cleared, so each call adds to what is already listed.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    //设备集合点击之后 隐藏和对应的展开
    private void setDeviceGroupUI(ViewDeviceGroupEntity obj,int position){
        // Keeps a single detail row: the previous one is removed, and every device in every row is
        // reset to not unfolded before the tapped one is marked.
        if (viewDeviceSelectEntity!=null) {
            data.remove(viewDeviceSelectEntity);
        }
        for (Object object : data){
            if (object instanceof ViewDeviceGroupEntity){
                ViewDeviceGroupEntity viewDeviceGroupEntity = (ViewDeviceGroupEntity) object;
                List<RepairSelectDeviceEntity.SubDictBean> deviceGroupEntities2 = viewDeviceGroupEntity.getDeviceGroupEntities();
                for (int i = 0;i< deviceGroupEntities2.size();i++){
                    deviceGroupEntities2.get(i).setUnfold(false);
                }
            }
        }
        // The index is read after the old detail row is removed, so it reflects the group's
        // current position. For example, a group now at index 3 gets its detail row at index 4.
        int index = data.indexOf(obj);
        // position is the tapped device's index within this row, from 0 to 3. A device with no
        // subDict only collapses whatever was open.
        if (obj.getDeviceGroupEntities().get(position).getSubDict()!=null){
            viewDeviceSelectEntity = new ViewDeviceSelectEntity(obj.getDeviceGroupEntities().get(position).getSubDict());
            obj.getDeviceGroupEntities().get(position).setUnfold(true);
            data.add(index+1,viewDeviceSelectEntity);
        }
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }
}
