/*
 * Lets the user find a device type by typing the start of its name, then either open an order form
 * or pick a provider, call it and file an urgent repair. initStatusBar loads every device group
 * once into deviceTypeMap, and each non-empty search filters that map into the grid adapter. A
 * grid tap in "normal" mode starts AddOrderActivity; in any other mode it asks for call
 * permission, and loadProviders then shows a bottom popup of providers. Tapping a provider dials
 * its phone and runs submitUrgentRepair. A submitted repair, or a child returning 103, finishes
 * this screen with result 103 so the screens that opened it close too.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_repair;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.repair.DeviceTypeAdapter;
import com.mellemex.repairandroidbx.adapter.repair.ProviderAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_repairs.DeviceProviderEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.RepairNewSelectDeviceEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.mylibrary.util.RequestBodyUtil;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxWordOrderActivity;
import com.mellemex.repairandroidbx.view.SearchDataView;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class SearchDeviceActivity extends BaseActivity {
    private SearchDataView searchView;
    private GridView deviceGridView;
    private DeviceTypeAdapter deviceAdapter;
    /**
     * Read from the "type" extra; "normal" selects the order-form flow and every other value
     * selects the urgent-repair flow. initView calls equals on it, so the starting intent must
     * carry the extra.
     */
    private String entryType = "";
    private RelativeLayout emptyView;
    private LinearLayout resultLayout;
    private List<RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean> deviceTypeList;
    private String pageNum = "1";
    /**
     * Kept in a field because onRequestPermissionsResult and the provider click run later and have
     * no grid position to read the ID from.
     */
    private String selectedDeviceTypeId;
    /**
     * Used only in the toast shown when a device type has no providers.
     */
    private String selectedDeviceName;              // 选中的设备名称
    /**
     * Held so the provider click can close the popup after dialling.
     */
    private PopupWindow providerPopup;
    private String repairSupplierLabel = "示例维修商";
    private String repairSupplierPhoneNum = "00000000000";
    /**
     * Keyed by device type ID, so a type listed in several groups is stored once, with the last
     * one put winning. HashMap iteration order means search results do not follow the server's
     * list order.
     */
    private Map<String, RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean> deviceTypeMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_devicegroup;
    }

    @Override
    protected void initView() {
        super.initView();
        entryType = getIntent().getStringExtra("type");
        httpModel = new HttpModel();
        if (entryType.equals("normal")) {
            setTitle("搜索");
        } else {
            setTitle("搜索");
        }
        statusBarView.setBackgroundColor(getResources().getColor(R.color.search_layout_status_d9d9d9));

        searchView = (SearchDataView) findViewById(R.id.searchview_search_device);
        emptyView = (RelativeLayout) findView(R.id.layout_load_no_data);
        searchView.setEditTextHint("请输入设备名称");
        // searchListener receives the query text from this view.
        searchView.attachActivity(this, searchListener);
        resultLayout = (LinearLayout) findView(R.id.ll_search_devicegroup_data);

        deviceGridView = (GridView) findViewById(R.id.exlist_repair_select_device_list);
        deviceAdapter = new DeviceTypeAdapter(this);
        deviceGridView.setAdapter(deviceAdapter);

        deviceTypeList = new ArrayList<>();

        // Starts the asynchronous load of all device types; a search made before the response
        // arrives matches nothing, because deviceTypeMap is still empty.
        initStatusBar();

        deviceGridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 means a repair was completed further down the chain; passing it on lets
        // StartRepairsActivity, which finishes on 103, close as well.
        if (resultCode == 103) {
            setResult(103);
            finish();
        }
    }

    private SearchDataView.SearchListener searchListener = new SearchDataView.SearchListener() {
        @Override
        public void onSearch(String content) {
            // Both branches clear the grid first, so old matches never stay visible. An empty
            // query stops there and leaves the empty and result views as they were.
            if (content.length() != 0) {
                deviceAdapter.getData().clear();
                deviceAdapter.notifyDataSetChanged();
                filterDevices(content);
            } else {
                deviceAdapter.getData().clear();
                deviceAdapter.notifyDataSetChanged();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            selectedDeviceName = deviceAdapter.getData().get(position).getDeviceTypeName();
            // "normal" goes to the order form with the chosen type; every other mode takes the
            // urgent path through providers.
            if (entryType.equals("normal")) {
                Intent intent = new Intent(SearchDeviceActivity.this.activity, AddOrderActivity.class);
                intent.putExtra("deviceTypeID", deviceAdapter.getData().get(position).getDeviceTypeID());
                intent.putExtra("devicename", deviceAdapter.getData().get(position).getDeviceTypeName());
                // Only the result code is checked on return, so request code 100 has no effect on
                // the outcome.
                startActivityForResult(intent, 100);
            } else {
                // Stored before the permission request, because if the system dialog appears, the
                // later result callback loads providers from this field.
                selectedDeviceTypeId = deviceAdapter.getData().get(position).getDeviceTypeID();
                PermissionHelper.requestPermission(activity, PermissionHelper.CODE_CALL_PHONE, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        loadProviders(deviceAdapter.getData().get(position).getDeviceTypeID());
                    }
                });
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 3 triggers a provider load, using the type ID saved at tap time;
        // grants for other codes do nothing here.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case 3:
                        loadProviders(selectedDeviceTypeId);
                        break;
                }
            }
        });
    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, which is why the CALL_PHONE
     * permission is requested before the popup can appear. The repair is submitted right after the
     * call starts, for the stored type and the tapped provider.
     */
    private ProviderAdapter.ProviderClickListener providerSelectListener = new ProviderAdapter.ProviderClickListener() {
        @Override
        public void onProviderClick(DeviceProviderEntity.DataBean.ProviderListBean providerInfo) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + providerInfo.getServicePhone()));
            activity.startActivity(intent);
            /**
             * 调用接口提交报修
             */
            submitUrgentRepair(selectedDeviceTypeId, providerInfo.getProviderID());

            // Dismissing also fires the popup's dismiss listener, which hides the dim background
            // view.
            if (providerPopup != null) {
                providerPopup.dismiss();
            }
        }
    };

    /**
     * 根据搜索关键字，进行过滤
     */
    private void filterDevices(String str) {
        // Case-sensitive prefix match over every loaded device type. For example, the query "空"
        // matches "空调" because the name is at least 1 character long and its first character
        // equals the query.
        List<RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean> filterList = new ArrayList<>();
        filterList.clear();
        Iterator iter = deviceTypeMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean deviceVal = (RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean) entry.getValue();
            // The length check comes first so substring never runs past the end of a name shorter
            // than the query; such names are skipped.
            if (deviceVal.getDeviceTypeName().length() >= str.length() && deviceVal.getDeviceTypeName().substring(0, str.length()).equals(str)) {
                filterList.add(deviceVal);
            }
        }

        // With no match the result area is hidden and the "no data" layout is shown instead; a
        // later match swaps them back.
        if (filterList.size() == 0) {
            resultLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            deviceAdapter.getData().clear();
            deviceAdapter.setData(filterList);
        }
    }

    /**
     * 获取供应商信息（紧急报修）
     */
    private void loadProviders(String deviceTypeId) {
        // Also stores the type ID, so the permission-result path and the provider click use the
        // same value. orgID comes from the logged-in session.
        Map<String, String> params = new HashMap<>();
        selectedDeviceTypeId = deviceTypeId;
        params.put("orgID", UserSession.instance.getOrgId());
        params.put("deviceTypeID", deviceTypeId);

        httpModel.getDeviceProviderInfo(params, new ObserverResetLoginCallBack() {
            public void handleResult(BaseEntity baseEntity) {
                DeviceProviderEntity response = null;
                if (baseEntity instanceof DeviceProviderEntity) {
                    response = (DeviceProviderEntity) baseEntity;
                }
                // Three outcomes: success with a non-empty list opens the popup anchored to the
                // grid; success with a null or empty list shows a toast naming the device; any
                // other result code shows the server's description.
                if (response.getResCode().equals(ResultCodes.SYS_RES_SUCCEED_CODE_SUCCESS)) {   // 加载成功
                    if (response.getData().getProviderList() != null && response.getData().getProviderList().size() > 0) {
                        showProviderPopup(deviceGridView, response.getData().getProviderList());
                    } else {
                        ToastUtil.show(selectedDeviceName + "暂时还没有供应商");
                    }
                } else {
                    ToastUtil.show(response.getResDesc());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show("加载失败");
            }

            @Override
            public void onSuccess(Object response) {
                handleResult((BaseEntity) response);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the loading state is cleared either way.
                hideLoadingState();
            }
        });
    }

    /**
     * 弹出提供商选择弹出框
     */
    private void showProviderPopup(final View view, final List<DeviceProviderEntity.DataBean.ProviderListBean> providerList) {
        // The keyboard is hidden and the view_background overlay is shown before the popup, so the
        // overlay dims the screen behind it.
        KeyboardUtil.hideKeyboard(this);
        final View v = findView(R.id.view_background);
        v.setVisibility(View.VISIBLE);
        final View popUpView = LayoutInflater.from(activity).inflate(R.layout.show_repair_supplier_list, null);
        // -1 is the value of MATCH_PARENT, so the popup fills the window; the last argument makes
        // it focusable so it takes touches and the back key.
        providerPopup = new PopupWindow(popUpView, LayoutParams.MATCH_PARENT, -1, true);
        providerPopup.setBackgroundDrawable(new ColorDrawable());
        providerPopup.setAnimationStyle(R.style.popwin_anim_style);
        providerPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        TextView cancelProviderList = (TextView) popUpView.findViewById(R.id.tv_show_repair_supplier_list_cancel);
        final ListView providerListView = (ListView) popUpView.findViewById(R.id.lv_show_repair_supplier_list);
        providerListView.setDividerHeight(0);
        final ProviderAdapter adapter = new ProviderAdapter(activity);
        adapter.setProviderClickListener(providerSelectListener);
        providerListView.setAdapter(adapter);
        adapter.setData(providerList);

        // Posted so it runs after the list has been laid out and getHeight returns the measured
        // height. Lists of one or two rows keep their natural height.
        providerListView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getData().size() >= 3) {
                    adjustPopupHeight(providerListView, providerList.size());
                }
            }
        });

        cancelProviderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                providerPopup.dismiss();
            }
        });
        // Every dismissal hides the overlay, whether it comes from cancel, a provider tap, or the
        // back key.
        providerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the list height to the larger of one third of the screen and three rows, with row
     * height taken as the current height divided by the row count. Example: screen 1920 px and 5
     * rows measuring 600 px give rows of 120, three rows of 360, and 640 > 360, so the height
     * becomes 640. Integer division drops any remainders.
     */
    private void adjustPopupHeight(View listView, int length) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        int height = listView.getHeight();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int heightPixels = outMetrics.heightPixels;
        if ((heightPixels / 3) > ((height / length) * 3)) {
            layoutParams.height = heightPixels / 3;
        } else {
            layoutParams.height = height / length * 3;
        }
        listView.setLayoutParams(layoutParams);
    }

    /**
     * 紧急报修
     */
    private void submitUrgentRepair(String deviceTypeID, String providerID) {
        // Sent as multipart parts. repairType, submitFlag and both texts are fixed, so only the
        // device type and provider vary between urgent repairs.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("repairType", RequestBodyUtil.toRequestBody("0"));
        map.put("deviceTypeID", RequestBodyUtil.toRequestBody(deviceTypeID));                         // 设备类型id
        map.put("providerID", RequestBodyUtil.toRequestBody(providerID));                             // 供应商id
        map.put("troubleDesc", RequestBodyUtil.toRequestBody("紧急报修"));                             // 故障
        map.put("note", RequestBodyUtil.toRequestBody("这是紧急报修，尽快来修改"));                     // 详细描述，注意事项
        map.put("submitFlag", RequestBodyUtil.toRequestBody("0"));

        httpModel.set_devicerepair(map, new ObserverResetLoginCallBack() {
            public void handleResult(BaseEntity baseEntity) {
                // On success it opens the work-order list, returns 103 so the calling screens
                // close, and finishes. The server's description is shown as a toast whether or not
                // the request succeeded.
                if (baseEntity.getResCode().equals(ResultCodes.SYS_RES_SUCCEED_CODE_SUCCESS)) {
                    startActivity(new Intent(activity, BxWordOrderActivity.class));
                    setResult(103);
                    finish();
                }
                ToastUtil.show(baseEntity.getResDesc());
            }

            @Override
            public void onFailure(String message) {
                // Only the toast reports a transport failure; the screen stays open so the user
                // can pick a provider again.
                ToastUtil.show("提交失败");
            }

            @Override
            public void onSuccess(Object response) {
                handleResult((BaseEntity) response);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initStatusBar() {
        // The request carries no parameters, so the server returns every device group.
        final HashMap<String, String> params = new HashMap<String, String>();
        httpModel.getDeviceSortList(params, new ObserverResetLoginCallBack() {
            public void handleResult(BaseEntity baseEntity) {
                RepairNewSelectDeviceEntity succeed = null;
                if (baseEntity instanceof RepairNewSelectDeviceEntity) {
                    succeed = (RepairNewSelectDeviceEntity) baseEntity;
                }
                if (succeed.getResCode().equals(ResultCodes.SYS_RES_SUCCEED_CODE_SUCCESS)) {
                    // Each group's device types are flattened into one map, so a search covers all
                    // groups at once.
                    if (succeed.getData().size() > 0) {
                        for (int i = 0; i < succeed.getData().size(); i++) {
                            for (int j = 0; j < succeed.getData().get(i).getDeviceTypeList().size(); j++) {
                                deviceTypeMap.put(succeed.getData().get(i).getDeviceTypeList().get(j).getDeviceTypeID(), succeed.getData().get(i).getDeviceTypeList().get(j));
                            }
                        }
                    }
                } else {
                    // A non-success code or a transport failure leaves deviceTypeMap empty, so
                    // every later search shows the "no data" view.
                    showError("加载失败");
                }
            }


            @Override
            public void onFailure(String message) {
                showError("加载失败");
            }

            @Override
            public void onSuccess(Object response) {
                handleResult((BaseEntity) response);
            }
        });
    }
}
