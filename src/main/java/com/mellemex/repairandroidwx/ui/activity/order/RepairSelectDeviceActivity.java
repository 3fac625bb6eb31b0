/*
 * Shows repair options as a ListView of groups, loaded with the same dictionary request and
 * defaults as the other picker, under a title taken from the name extra. A tapped child entry is
 * handled by its appCallFlag. Flag 10 opens OrderMessageActivity with the entry's url and params.
 * Flag 11 requests permission 3 and then loads a supplier list, which appears in a full-screen
 * popup whose rows place a phone call. The tapped bean is kept in a field so the supplier request
 * can also start from onRequestPermissionsResult. A 103 result from any child screen is passed up
 * and closes this screen.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.adapter2.RepairDeviceGroupAdapter;
import com.mellemex.repairandroidwx.adapter2.SupplierAdapter;
import com.mellemex.repairandroidwx.entity.order.DeviceProviderEntity;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.szy.lib.network.log.ToastUtil;

import java.util.List;

public class RepairSelectDeviceActivity extends BaseActivity {


    private ListView listview ;
    private RepairDeviceGroupAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_repair_select_device;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // adapter is created in initViews, so initViews must already have run when this executes.
        adapter.setOnChidrenCkickListener(onChidrenCkickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        httpModel = new ApiModel();
        // Falls back to a fixed title when the launching Intent has no name extra.
        if (getIntent().getStringExtra("name")!=null) {
            setTextTitleName(getIntent().getStringExtra("name"));
        }else {
            setTextTitleName("报修");
        }
        listview = (ListView) $(R.id.exlist_repair_select_device_list);
        adapter = new RepairDeviceGroupAdapter(this);
        listview.setAdapter(adapter);
        listview.setDividerHeight(0);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        //获取设备集合
        getDeviceSortList();
    }

    /**
     * 获取设备集合
     */
    private void getDeviceSortList() {
        String path ;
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
                // Groups are shown only for a RepairSelectDeviceEntity with the success code and
                // non-empty data. Empty data shows the empty state, and other responses show the
                // load error.
                if (response!=null&&response.getCode().equals(succedCode)) {
                    if (response.getData().size()>0){
                        adapter.addDataBottom(response.getData());
                        adapter.setItemShowck(true);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning 103 makes this screen return 103 and finish; request code 100 is not
        // checked.
        if (resultCode==103){
            setResult(103);
            finish();
        }
    }

    private RepairDeviceGroupAdapter.OnChildClickListener onChidrenCkickListener = new RepairDeviceGroupAdapter.OnChildClickListener() {
        @Override
        public void OnClickListener(final RepairSelectDeviceEntity.SubDictBean subDictBean) {
            // Flags 10 and 11 are tested separately; any other flag value makes a tap do nothing.
            if (subDictBean.getAppCallFlag()==10){
                //报修
                Intent intent = new Intent(mContext,OrderMessageActivity.class);
                intent.putExtra("path",subDictBean.getUrl());
                intent.putExtra("params",subDictBean.getParam());
                startActivityForResult(intent,100);
            }
            if (subDictBean.getAppCallFlag()==11){
                //获取供应商列表（需要权限）
                RepairSelectDeviceActivity.this.subDictBean = subDictBean;
                // The grant may arrive in this callback or later through
                // onRequestPermissionsResult, which uses the same request code 3.
                PermissionUtils.requestPermission(mContext, 3, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        getDeviceSupplierList(subDictBean.getUrl(),subDictBean.getParam());
                    }
                });

            }
        }
    };
    /**
     * Holds the most recently shown popup so the cancel button and the supplier click handler can
     * dismiss it.
     */
    private PopupWindow pop_supplier; //供应商的pop
    private void getDeviceSupplierList(String path,String params) {
        // The loading dialog opened here is closed in the callback's onFinish.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        // A null url or param falls back to the default supplier path and an empty JSON object.
        if (path==null){
            path = "/supplier/supplierCategory/getRelationSupplier";
        }
        if (params==null){
            params="{}";
        }
        httpModel.getDeviceSupplierList(path, params,new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                DeviceProviderEntity response = null;
                if (baseResponse instanceof DeviceProviderEntity) {
                  response = (DeviceProviderEntity) baseResponse;
                }
                // The code check reads baseResponse itself, so a successful response of another
                // type, or one without data, only shows its message as a toast.
                if (succedCode.equals(baseResponse.getCode())) {
                    if (response!=null&&response.getData()!=null){
                        // The popup is anchored to the group list and shown at the bottom of the
                        // window.
                        show_supplier_list(listview,response.getData());
                    }else {
                        ToastUtil.show_toast(baseResponse.getMessage());
                    }
                }else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }



    /**
     * 供应商的点击事件
     */
    private SupplierAdapter.OnSupplierClickListener onItemOnclickListener_adapter_supplier = new SupplierAdapter.OnSupplierClickListener() {

        @Override
        public void onsucced(DeviceProviderEntity.DataBean bean) {
            // ACTION_CALL places the call directly instead of opening the dialer, which Android
            // allows only when the CALL_PHONE permission is held.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+bean.getPhone()));
            mContext.startActivity(intent);
            if (pop_supplier!=null){
                pop_supplier.dismiss();
            }
        }
    };

    /**
     * The last entry tapped with flag 11; it stays null until such a tap.
     */
    private RepairSelectDeviceEntity.SubDictBean subDictBean;
    /**
     * 显示供应商的详情列表
     * @param view 弹窗的依附view
     * @param data2 供应商列表
     */
    private void show_supplier_list(View view, List<DeviceProviderEntity.DataBean> data2) {
        // The shadow shown here is hidden only by the dismiss listener set below, so every way of
        // closing the popup removes it.
        CommonUtils.Hide_Keyboard(this);
        CommonUtils.show_shadow_view(mContext);
        View view2 = LayoutInflater.from(mContext).inflate(
                R.layout.show_repair_supplier_list, null);
        // Passing true makes the popup focusable; with the background set next, back presses and
        // outside touches can dismiss it.
        pop_supplier = new PopupWindow(view2,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop_supplier.setBackgroundDrawable(new ColorDrawable());
        pop_supplier.setAnimationStyle(R.style.popwin_anim_style);
        pop_supplier.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        final TextView tv_cancel = (TextView) view2.findViewById(R.id.tv_show_repair_supplier_list_cancel);
        final ListView lv_supplier = (ListView) view2.findViewById(R.id.lv_show_repair_supplier_list);
        lv_supplier.setDividerHeight(0);
        final SupplierAdapter adapter_supplier = new SupplierAdapter(mContext);
        adapter_supplier.setOnItemClickListener(onItemOnclickListener_adapter_supplier);
        lv_supplier.setAdapter(adapter_supplier);
        adapter_supplier.addDataBottom(data2);
        // Deferred until the list has been laid out, so getHeight returns the measured height.
        // Lists with fewer than 3 suppliers keep their layout height.
        lv_supplier.post(new Runnable() {
            @Override
            public void run() {
                if (adapter_supplier.getData().size()<3){
                    return;
                }
                // data2.size() is used as the row count for the per-row height calculation.
                setViewHeigh(lv_supplier,data2.size());
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_supplier.dismiss();
            }
        });

        pop_supplier.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
    }

    /**
     * 设置view的高度：取屏幕高度的1/3与三个条目高度中的较大者
     */
    private void setViewHeigh(View view,int size){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast assumes the list's parent in show_repair_supplier_list is a LinearLayout; any
        // other parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
        int height = view.getHeight();
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: a list measured at 600 px with 6 rows gives 100 px per row and 300 px for three
        // rows. On a 1920 px screen, a third is 640 px, and that larger value is used.
        int defaultHeigh = dm.heightPixels/3;
        // Integer division truncates, so the per-row height rounds down before it is multiplied by
        // 3.
        int heigh = (height/size)*3;
        if (defaultHeigh>heigh){
            layoutParams.height = defaultHeigh;
        }else {
            layoutParams.height = heigh;
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        PermissionUtils.requestPermissionsResult(this,requestCode,permissions,grantResults,
                new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        // Only request code 3 resumes the supplier lookup, and only after a
                        // flag-11 tap has stored subDictBean.
                        if (requestCode == 3){
                           if (subDictBean!=null) {
                               getDeviceSupplierList(subDictBean.getUrl(),subDictBean.getParam());
                           }
                        }
                    }
                });
    }

}
