/*
 * Loads a device-category dictionary tree, using the path and params extras or their defaults, and
 * flattens each category's sub-entries into data_map, keyed by id. Typing in the search view
 * filters those entries by name prefix and shows the matches in the grid. Tapping a match stores
 * its name and id in fields, requests permission code 3 and then fetches that entry's suppliers
 * into a full-screen popup. Picking a supplier dials its number, opens HomeActivity and finishes
 * with result 103. A search made before the tree has loaded finds nothing, because data_map is
 * still empty.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter2.RepairDeviceChildAdapter;
import com.mellemex.repairandroidwx.adapter2.SupplierAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.order.DeviceProviderEntity;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.view.SearchDataView;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDeviceActivity extends BaseActivity {
    private String providerID = "1";
    private String providerName = "示例供应商";
    private String servicePhone = "13800000000";


    private SearchDataView searchDataView;
    private LinearLayout ll_data;
    private GridView gridView;
    private RepairDeviceChildAdapter adapter;
    private PopupWindow pop_supplier;
    private List<RepairSelectDeviceEntity.SubDictBean> data;
    private RelativeLayout rela_hide;
    /**
     * Every sub-entry of every category, keyed by id, so an entry whose id repeats overwrites the
     * earlier one. Search walks its values, so matches come out in HashMap order, not tree order.
     */
    private Map<String, RepairSelectDeviceEntity.SubDictBean> data_map = new HashMap<>();

    /**
     * Set on a grid tap and read later by the permission callbacks and the supplier click, which
     * run after the tap returns.
     */
    private String DeviceTypeID;
    private String DeviceTypeName;//getName


    private SearchDataView.SearchDataListener onSearchDataViewClickListener = new SearchDataView.SearchDataListener() {
        @Override
        public void onSendMessage(String message) {
            // The grid is cleared before searching because search_data does not clear it when
            // nothing matches, and stale matches would otherwise stay visible. Empty text only
            // clears the grid and leaves the visibility of the list and the empty layout as they
            // are.
            if (message.length() != 0) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                search_data(message);
            } else {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    //设备listview的子条目的点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's current filtered list, not data_map. The suppliers
            // are loaded once the call permission (request code 3) is held.
            DeviceTypeName = adapter.getData().get(position).getName();
            DeviceTypeID = adapter.getData().get(position).getId();
            // When the grant arrives later, onRequestPermissionsResult repeats the fetch using the
            // stored DeviceTypeID.
            PermissionUtils.requestPermission(mContext, 3, new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    get_supplier_data(DeviceTypeID);
                }
            });
        }
    };

    private void get_supplier_data(String deviceTypeId) {
        // As on the device list screen: the entry's own path and params, else the supplier relation
        // endpoint and "{}".
        RepairSelectDeviceEntity.SubDictBean bean = data_map.get(deviceTypeId);
        String path = bean.getUrl() != null ? bean.getUrl() : "/supplier/supplierCategory/getRelationSupplier";
        String params = bean.getParam() != null ? bean.getParam() : "{}";
        httpModel.getDeviceSupplierList(path, params, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Success needs the matching code, a DeviceProviderEntity and non-null data.
                // Anything else shows the server's message instead.
                if (succedCode.equals(response.getCode()) && response instanceof DeviceProviderEntity
                        && ((DeviceProviderEntity) response).getData() != null) {
                    // gridView is used only as the anchor view for the popup.
                    show_supplier_list(gridView, ((DeviceProviderEntity) response).getData());
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    //供应商列表的子条目的点击事件
    private SupplierAdapter.OnSupplierClickListener onItemOnclickListener_adapter_supplier = new SupplierAdapter.OnSupplierClickListener() {
        @Override
        public void onsucced(DeviceProviderEntity.DataBean bean) {
            Intent intent = new Intent();
            // ACTION_CALL places the call directly, without the dialer's confirmation, which is
            // why the call permission is requested before suppliers are shown.
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + bean.getPhone());
            intent.setData(data);
            mContext.startActivity(intent);
            // Navigates to HomeActivity and finishes this screen with 103, so the popup dismissal
            // below runs during teardown.
            urgencyRepairDevice(DeviceTypeID, bean.getId());
            if (pop_supplier != null) {
                pop_supplier.dismiss();
            }
        }
    };

    private void initdata() {

        // Defaults used when the caller passes no path or params extra.
        String path = "/basic/dict/getDictTree";
        if (getIntent().getStringExtra("path") != null) {
            path = getIntent().getStringExtra("path");
        }
        String params = "{}";
        if (getIntent().getStringExtra("params") != null) {
            params = getIntent().getStringExtra("params");
        }

        httpModel.getDeviceSortList(path, params, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                onDataError("加载失败");
            }

            @Override
            public void onSuccess(BaseResponse response) {
                RepairSelectDeviceEntity entity = null;
                if (response instanceof RepairSelectDeviceEntity) {
                    entity = (RepairSelectDeviceEntity) response;
                }

                if (entity != null && entity.getCode().equals(succedCode)) {
                    // Flattens two levels. For example, categories with 3 and 2 sub-entries put 5
                    // map entries, fewer if ids repeat.
                    if (entity.getData().size() > 0) {
                        for (int i = 0; i < entity.getData().size(); i++) {
                            for (int j = 0; j < entity.getData().get(i).getSubDict().size(); j++) {
                                data_map.put(entity.getData().get(i).getSubDict().get(j).getId(), entity.getData().get(i).getSubDict().get(j));
                            }

                        }
                    }
                } else {
                    onDataError("加载失败");
                }
            }
        });
    }

    //遍历存储的数据,进行搜索---所有数据的搜索
    private void search_data(String data_s) {
        // Case-sensitive prefix match. For example, the query "AC" keeps "AC unit" but drops
        // "Central AC" and "ac unit".
        List<RepairSelectDeviceEntity.SubDictBean> search_data = new ArrayList<>();
        search_data.clear();
        for (RepairSelectDeviceEntity.SubDictBean bean : data_map.values()) {
            // The length check comes first so substring is never asked for more characters than
            // the name has, which would throw.
            if (bean.getName().length() >= data_s.length()
                    && bean.getName().substring(0, data_s.length()).equals(data_s)) {
                search_data.add(bean);
            }
        }
        // No match swaps the list for the empty-state layout. The grid contents were already
        // cleared by the search listener.
        if (search_data.size() == 0) {
            ll_data.setVisibility(View.GONE);
            rela_hide.setVisibility(View.VISIBLE);
        } else {
            ll_data.setVisibility(View.VISIBLE);
            rela_hide.setVisibility(View.GONE);
            adapter.getData().clear();
            adapter.addDataBottom(search_data);
        }
    }


    //动态改变listview的高度
    private void setViewHeigh(View view, int size) {
        // The cast requires the list's parent to be a LinearLayout, since layout params take their
        // type from the parent.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view.getLayoutParams();
        int totalHeight = view.getHeight();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The screen's height in pixels, despite the variable's name.
        int widthPixels = outMetrics.heightPixels;
        int height_1 = widthPixels / 3;
        int height_2 = (totalHeight / size) * 3;
        // The list is given the larger of a third of the screen and three rows' worth of its
        // current height. Example: a screen 1920 px tall gives 640; a 900 px list of 6 items gives
        // 150 × 3 = 450; 640 is kept.
        if (height_1 > height_2) {
            params1.height = height_1;
        } else {
            params1.height = height_2;
        }
        view.setLayoutParams(params1);
    }

    //维修供应商listview
    private void show_supplier_list(View v, final List<DeviceProviderEntity.DataBean> data) {
        // Dims the screen behind the popup; the dismiss listener below removes the shade.
        CommonUtils.Hide_Keyboard(this);
        CommonUtils.show_shadow_view(mContext);
        View view_ft = LayoutInflater.from(mContext).inflate(R.layout.show_repair_supplier_list, null);
        // Focusable and with a background drawable, so touches outside the popup and the back key
        // dismiss it.
        pop_supplier = new PopupWindow(view_ft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        pop_supplier.setBackgroundDrawable(new ColorDrawable());
        pop_supplier.setAnimationStyle(R.style.popwin_anim_style);

        pop_supplier.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        TextView tv_cancel = (TextView) view_ft.findViewById(R.id.tv_show_repair_supplier_list_cancel);//关闭
        final ListView lv_supplier = (ListView) view_ft.findViewById(R.id.lv_show_repair_supplier_list);
        lv_supplier.setDividerHeight(0);
        // A local adapter that shadows the field; it serves only the supplier list.
        final SupplierAdapter adapter = new SupplierAdapter(mContext);//拿到adapter对象

        adapter.setOnItemClickListener(onItemOnclickListener_adapter_supplier);//listview子条目的点击事件

        lv_supplier.setAdapter(adapter);
        adapter.addDataBottom(data);
        // Posted so the measurement runs after layout, when getHeight is known. Lists of fewer
        // than 3 suppliers keep their natural height, which also keeps setViewHeigh from dividing
        // by zero.
        lv_supplier.post(new Runnable() {
            public void run() {
                if (adapter.getData().size() < 3) {
                    return;
                }
                setViewHeigh(lv_supplier, data.size());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_supplier.dismiss();
            }
        });

        // Runs on every way out, whether cancel, a supplier pick or an outside touch, so the shade
        // never outlives the popup.
        pop_supplier.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must exist before initdata sends the dictionary request.
        httpModel = new ApiModel();
        String name = "报修";
        if (getIntent().getStringExtra("name") != null) {
            name = getIntent().getStringExtra("name");
        }
        setTextTitleName(name);
        searchDataView = (SearchDataView) findViewById(R.id.searchview_search_device);//自定义搜索view
        rela_hide = (RelativeLayout) $(R.id.layout_load_no_data);
        //自定义搜索的hint
        searchDataView.setEditTextHint("请输入设备名称");
        searchDataView.setOnSearchDataViewClickListener(this, onSearchDataViewClickListener);
        ll_data = (LinearLayout) $(R.id.ll_search_devicegroup_data);
        gridView = (GridView) findViewById(R.id.exlist_repair_select_device_list);//设备分类
        adapter = new RepairDeviceChildAdapter(this);
        gridView.setAdapter(adapter);
        // Only initialized here; filtering uses data_map and the adapter's own list.
        data = new ArrayList<>();

        // Asynchronous: the grid stays empty until the user types, since loading only fills
        // data_map.
        initdata();

        gridView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 from a child screen closes this one too and passes 103 further up.
        if (resultCode == 103) {
            setResult(103);
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                // The DeviceTypeID check covers a grant that arrives before any grid tap has set
                // it.
                if (requestCode == 3 && DeviceTypeID != null) {
                    get_supplier_data(DeviceTypeID);
                }
            }
        });
    }

    /**
     * Opens the home screen and finishes with 103, the code that onActivityResult in these screens
     * treats as a signal to close as well.
     */
    private void urgencyRepairDevice(String typeId, String providId) {

        startActivity(new Intent(mContext, HomeActivity.class));
        setResult(103);
        finish();
    }
}
