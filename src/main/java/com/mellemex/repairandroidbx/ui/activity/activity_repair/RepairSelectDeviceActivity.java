/*
 * Shows the device types a user can report a fault on, loaded from the server when the screen
 * opens and again on retry, and branches on the "type" extra. For "normal", a tapped type opens
 * AddOrderActivity for a result; for any other value it is an urgent repair: the app asks for call
 * permission, loads that type's providers for the user's organisation, and lists them in a bottom
 * popup. Tapping a provider dials its service phone and submits the urgent repair order.
 * selectedDeviceTypeId, deviceTypeName and popupWindow carry state from the type tap to the
 * provider tap, and result code 103 is passed back to the caller to close the flow.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.repair.DeviceTypeAdapter;
import com.mellemex.repairandroidbx.adapter.repair.ProviderAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.constant.ExtraKeys;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_repairs.DeviceProviderEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.RepairNewSelectDeviceEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.util.MultipartUtil;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxWordOrderActivity;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 选择故障设备
 */
public class RepairSelectDeviceActivity extends BaseActivity {


    /**
     * 设备列表
     */
    private ListView deviceListView;

    /**
     * 说明：设备列表的适配器
     */
    private DeviceTypeAdapter deviceAdapter;

    private String repairType = "";

    private PopupWindow popupWindow;

    /**
     * 选择的设备类型id
     */
    private String selectedDeviceTypeId;

    /**
     * 设备类型名
     */
    private String deviceTypeName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_repair_select_device;
    }


    @Override
    protected void initView() {
        super.initView();
        // The extra is compared to "normal" below and again on each type tap; any other value
        // follows the urgent path.
        repairType = getIntent().getStringExtra("type");
        retryEnabled = true;
        setTitleBarBackground(R.mipmap.title_back);
        setTitleBarRightIcon(R.mipmap.search_icon);
        // Must be created before initLoadViews runs below, because that request goes through
        // httpModel.
        httpModel = new HttpModel();

        if (repairType.equals("normal")) {
            setTitle("日常报修");
        } else {
            setTitle("紧急报修");
        }
        deviceListView = (ListView) findViewById(R.id.exlist_repair_select_device_list);
        deviceAdapter = new DeviceTypeAdapter(this);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setDividerHeight(0);
        // The list request starts before initStatusBar attaches the type click listener to the
        // adapter.
        initLoadViews();
        initStatusBar();
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        initLoadViews();
    }

    /**
     * Handles a tap on a device type; deviceTypeName is kept so the "no providers" toast in
     * loadProviders can name the type.
     */
    private DeviceTypeAdapter.DeviceTypeClickListener deviceTypeClickListener = new DeviceTypeAdapter.DeviceTypeClickListener() {
        @Override
        public void onDeviceTypeClick(final RepairNewSelectDeviceEntity.DataBean.DeviceTypeListBean deviceType) {
            deviceTypeName = deviceType.getDeviceTypeName();
            if (repairType.equals("normal")) {
                Intent intent = new Intent(activity, AddOrderActivity.class);
                intent.putExtra("deviceTypeID", deviceType.getDeviceTypeID());
                intent.putExtra("devicename", deviceType.getDeviceTypeName());
                // Request code 100 is not checked on return; onActivityResult reacts only to
                // result code 103.
                startActivityForResult(intent, 100);
            } else {
                ///紧急报修先请求权限
                selectedDeviceTypeId = deviceType.getDeviceTypeID();
                // Providers load in this callback. The id is stored first so that a grant reported
                // later through onRequestPermissionsResult can still load providers for the same
                // type.
                PermissionHelper.requestPermission(activity, PermissionHelper.CODE_CALL_PHONE, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        loadProviders(deviceType.getDeviceTypeID());
                    }
                });

            }
        }
    };

    /**
     * 供应商点击事件
     */
    private ProviderAdapter.ProviderClickListener providerClickListener = new ProviderAdapter.ProviderClickListener() {
        @Override
        public void onProviderClick(DeviceProviderEntity.DataBean.ProviderListBean bean) {
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // the call permission was requested before providers were loaded.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + bean.getServicePhone()));
            activity.startActivity(intent);
            ///紧急报修提交报修单
            submitUrgentRepair(selectedDeviceTypeId, bean.getProviderID());
            // Submission does not wait for the call to end. The popup is closed here, and its
            // dismiss listener hides the dimmed background.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };


    private void initStatusBar() {

        // Left title button acts like the system back key.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SearchDeviceActivity.class);
                intent.putExtra("type", ExtraKeys.repairType);
                // Search is opened with the same request code as AddOrderActivity, so a 103 result
                // from either one closes this screen.
                startActivityForResult(intent, 100);
            }
        });

        deviceAdapter.setDeviceTypeClickListener(deviceTypeClickListener);

    }

    /**
     * Sends an empty parameter map. A success code with a non-empty list fills the adapter and
     * expands every group. An empty list shows the no-data view, and a failed call or non-success
     * code shows the error state.
     */
    private void initLoadViews() {
        HashMap<String, String> map = new HashMap<>();
        httpModel.getDeviceSortList(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object data) {
                BaseEntity entity = (BaseEntity) data;
                RepairNewSelectDeviceEntity repairNewSelectDeviceEntity = null;
                if (entity instanceof RepairNewSelectDeviceEntity) {
                    repairNewSelectDeviceEntity = (RepairNewSelectDeviceEntity) entity;
                }
                if (repairNewSelectDeviceEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    if (repairNewSelectDeviceEntity.getData().size() > 0) {
                        deviceAdapter.setData(repairNewSelectDeviceEntity.getData());
                        // Expands all groups so every device type is visible without tapping its
                        // header.
                        deviceAdapter.setExpandAll(true);
                        hideLoadingState();
                    } else {
                        showNoDataView();
                    }
                } else {
                    showError("加载失败");
                }
            }

            @Override
            public void onFailure(String errResponse) {
                showError("加载失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes 103 up to the caller and finishes, so the caller can close its own screens as
        // well.
        if (resultCode == 103) {
            setResult(103);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper decides whether the request was granted. Only request code 3 has an
        // action: reloading providers with the id saved when the type was tapped.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                switch (requestCode) {
                    case 3:
                        loadProviders(selectedDeviceTypeId);
                        break;
                }
            }
        });
    }

    /**
     * 查询设备类型的供应商，在弹出框显示
     */
    private void loadProviders(String deviceTypeId) {
        Map<String, String> map = new HashMap<>();
        // Stored before the request is sent. The provider click uses it when submitting, and the
        // permission result for request 3 reloads providers with it, so it holds the last id
        // passed here or tapped for an urgent repair.
        selectedDeviceTypeId = deviceTypeId;
        // Providers are filtered by the logged-in user's organisation as well as the device type.
        map.put("orgID", UserSession.instance.getOrgId());
        map.put("deviceTypeID", deviceTypeId);
        httpModel.getDeviceProviderInfo(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object data) {
                BaseEntity entity = (BaseEntity) data;
                DeviceProviderEntity providerEntity = null;
                if (entity instanceof DeviceProviderEntity) {
                    providerEntity = (DeviceProviderEntity) entity;
                }
                if (providerEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // A null or empty list shows a toast built from deviceTypeName, so with no
                    // providers the popup never opens.
                    if (providerEntity.getData().getProviderList() != null && providerEntity.getData().getProviderList().size() > 0) {
                        showProviderPopup(deviceListView, providerEntity.getData().getProviderList());
                    } else {
                        ToastUtil.show(deviceTypeName + "暂时还没有供应商");
                    }
                } else {
                    // Shows the server's own description when the result code is not a success.
                    ToastUtil.show(providerEntity.getResDesc());
                }
            }

            @Override
            public void onFailure(String errResponse) {
                ToastUtil.show("加载失败");
            }

            @Override
            public void onFinish() {
                // Clears the loading state in onFinish, whichever outcome the request had.
                hideLoadingState();
            }
        });
    }

    /**
     * 紧急报修 直接提交报修单
     */
    private void submitUrgentRepair(String deviceTypeId, String providerId) {
        // The order is sent as multipart text parts. The trouble description and note are fixed
        // texts, and only the type and provider ids come from the user's taps.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("repairType", MultipartUtil.toRequestBody("0"));
        map.put("deviceTypeID", MultipartUtil.toRequestBody(deviceTypeId));
        map.put("providerID", MultipartUtil.toRequestBody(providerId));
        map.put("troubleDesc", MultipartUtil.toRequestBody("紧急报修"));
        map.put("note", MultipartUtil.toRequestBody("这是紧急报修，尽快来修改"));
        map.put("submitFlag", MultipartUtil.toRequestBody("0"));

        httpModel.set_devicerepair(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object data) {
                BaseEntity baseEntity = (BaseEntity) data;
                // On success the work order list opens, and this screen returns 103 to its caller
                // and closes.
                if (baseEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    startActivity(new Intent(activity, BxWordOrderActivity.class));
                    setResult(103);
                    finish();
                }
                // The server's description is shown as a toast whether or not the result code was
                // a success.
                ToastUtil.show(baseEntity.getResDesc());
            }

            @Override
            public void onFailure(String errResponse) {
                ToastUtil.show("提交失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 设置PopWindow的高度
     */
    private void adjustPopupHeight(View view, int itemCount) {
        // The cast requires the list's parent to be a LinearLayout. The list must already be laid
        // out, because getHeight is read on the next line.
        LinearLayout.LayoutParams linearParems = (LinearLayout.LayoutParams) view.getLayoutParams();
        int listViewHeight = view.getHeight();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // listViewHeight / itemCount * 3 estimates the height of three rows, and the larger of
        // that and one third of the screen is used. Example: a 1920 px screen gives 640; a 900 px
        // list with 5 rows gives 900/5*3 = 540; since 640 > 540, the height becomes 640. Integer
        // division truncates before the multiply, and itemCount must not be zero.
        if (outMetrics.heightPixels / 3 > listViewHeight / itemCount * 3) {
            linearParems.height = outMetrics.heightPixels / 3;
        } else {
            linearParems.height = listViewHeight / itemCount * 3;
        }
        view.setLayoutParams(linearParems);

    }

    /**
     * 显示供应商列表
     *
     * @param providers 供应商信息列表
     */
    private void showProviderPopup(View parentView, final List<DeviceProviderEntity.DataBean.ProviderListBean> providers) {
        KeyboardUtil.hideSoftInput(this);
        // Shows a dimming view behind the popup; the dismiss listener hides it again.
        final View view_background = findView(R.id.view_background);
        view_background.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.show_repair_supplier_list, null);
        // Each call builds a new popup and stores it in the field, so the provider click and the
        // cancel button close the most recent one.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // Setting a background drawable lets a focusable PopupWindow close on back press or an
        // outside touch on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_show_repair_supplier_list_cancel);
        final ListView supplierListView = (ListView) view.findViewById(R.id.lv_show_repair_supplier_list);
        supplierListView.setDividerHeight(0);
        final ProviderAdapter providerAdapter = new ProviderAdapter(activity);
        providerAdapter.setProviderClickListener(providerClickListener);
        supplierListView.setAdapter(providerAdapter);
        providerAdapter.setData(providers);
        // Runs after layout so that adjustPopupHeight reads a measured height. The list is resized
        // only when it holds at least three providers, which also keeps the row count above zero.
        supplierListView.post(new Runnable() {
            @Override
            public void run() {
                if (providerAdapter.getData().size() >= 3) {
                    adjustPopupHeight(supplierListView, providers.size());
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here also fires the dismiss listener, which hides the background dim.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_background.setVisibility(View.GONE);
            }
        });
    }
}
