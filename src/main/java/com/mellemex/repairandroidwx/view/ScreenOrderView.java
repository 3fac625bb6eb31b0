/*
 * A filter bar with four tabs (firm, device, date, and a combined screen of repair type, order
 * status and money range). Tapping a tab opens a popup, and the chosen filter values are reported
 * to a listener. setActivity must be called before any tab is tapped: it builds the four popups
 * and starts four requests whose replies fill the option lists those popups show. Each confirm
 * stores the picked values in fields, sends all eight values through commitDataToUI, then calls
 * setFromDataToUI(false, n) to redraw every tab's selected state and arrow from whichever values
 * are non-empty.
 */
package com.mellemex.repairandroidwx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;
import com.mellemex.repairandroidwx.entity.order.OrderScreenFirmEntity;
import com.mellemex.repairandroidwx.entity.order.OrderScreenOrderStatuEntity;
import com.mellemex.repairandroidwx.f.picker.DateRangePicker;
import com.mellemex.repairandroidwx.f.picker.OrderFirmPopup;
import com.mellemex.repairandroidwx.f.picker.OrderScreenPopup;
import com.mellemex.repairandroidwx.f.picker.OrderStatusPopup;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 订单筛选自定义View
 */
public class ScreenOrderView extends LinearLayout {

    private Context mContext;
    /**
     * Set only by setActivity; used to hide the keyboard each time a popup closes.
     */
    private Activity activity;
    /**
     * inflate with this as root and attachment on returns this view itself, so popups are anchored
     * on the whole bar.
     */
    private View viewBase;

    private TextView tvFirm;
    private TextView tvDevice;
    private TextView tvDate;
    private TextView tvScreen;

    /**
     * The four popups stay null until setActivity creates them; each shows one tab's options.
     */
    private OrderFirmPopup         dialogFirmUtil;
    private OrderStatusPopup       dialogDeviceUtil;
    private DateRangePicker        dialogDateUtil;
    private OrderScreenPopup       dialogOrderStatuUtil;
    //弹窗
    private PopupWindow            popupWindow;
    /**
     * These lists start empty and are replaced when a request succeeds, so a popup opened before
     * its reply arrives is handed the empty list.
     */
    private List<OrderScreenFirmEntity.DataBean>       dataFirm   =new ArrayList<>();
    private List<OrderScreenOrderStatuEntity.DataBean> dataDevice =new ArrayList<>();

    /**
     * dataOrderStatus is replaced on success, while dataOrderRepair is filled by appending
     * converted items.
     */
    private List<OrderScreenOrderStatuEntity.DataBean>   dataOrderStatus =new ArrayList<>();
    private List<OrderScreenOrderStatuEntity.DataBean>   dataOrderRepair =new ArrayList<>();

    /**
     * The eight chosen filter values stay null until picked. A tab counts as active when its value
     * is non-null and non-empty. All eight are sent on every confirm, so confirming one tab also
     * reports the earlier picks from the others.
     */
    private String  firmId;
    private String  deviceId;
    private String  dateStart;
    private String  dateEnd;
    private String  repairType;
    private String  orderStatus;
    private String  moneyStart;
    private String  moneyEnd;
    private ApiModel                   httpModel;

    /**
     * Every constructor ends in initView, so each creation path inflates the layout and wires the
     * tab clicks.
     */
    public ScreenOrderView(Context context) {
        super(context);
        initView(context);
    }

    public ScreenOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScreenOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 获取供应商
     */
    private void getOrderScreenFirmList() {
        // Requests the firm list with no parameters; only onSuccess is overridden here.
        httpModel.getOrderScreenFirmList(new RequestCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // The instanceof check guards the cast; a response of another type leaves
                // firmEntity null, which sends control to the toast branch.
                OrderScreenFirmEntity firmEntity = null;
                if (response instanceof OrderScreenFirmEntity) {
                    firmEntity = (OrderScreenFirmEntity) response;
                }
                // Only a success code with non-null data replaces dataFirm; otherwise the server's
                // message is toasted and the old list stays.
                if (succedCode.equals(response.getCode()) && firmEntity != null && firmEntity.getData() != null) {
                    dataFirm = firmEntity.getData();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });

    }

    /**
     * 获取设备类别
     */

    private void getOrderScreenDeviceList() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the stored user's company id as orgId together with a fixed typeName.
        params.put("orgId", PreferenceStore.getUser().getCompanyId());
        params.put("typeName", "供应商类别");
        httpModel.getOrderScreenDeviceList(params, new RequestCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                OrderScreenOrderStatuEntity deviceEntity = null;
                // Same guard as the firm request: a response of another type leads to the message
                // toast.
                if (response instanceof OrderScreenOrderStatuEntity) {
                    deviceEntity = (OrderScreenOrderStatuEntity) response;
                }
                if (succedCode.equals(response.getCode()) && deviceEntity != null && deviceEntity.getData() != null) {
                    dataDevice = deviceEntity.getData();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    /**
     * 获取订单状态
     */

    private void getOrderScreenOrderStatuList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orgId", PreferenceStore.getUser().getCompanyId());
        // typeId is a fixed value sent with the company id.
        params.put("typeId", "1542852352184");
        httpModel.getOrderScreenOrderStatuList(params, new RequestCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                OrderScreenOrderStatuEntity statusEntity = null;
                if (response instanceof OrderScreenOrderStatuEntity) {
                    statusEntity = (OrderScreenOrderStatuEntity) response;
                }
                if (succedCode.equals(response.getCode()) && statusEntity != null && statusEntity.getData() != null) {
                    dataOrderStatus = statusEntity.getData();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    /**
     * 获取订单维修类型
     */
    private void getOrderScreenOrderRepaiList() {

        // Repair types arrive as HomeFunctionEntity items. Each item is converted into the same
        // DataBean type as the order-status list, which is the type the screen popup receives
        // alongside it.
        httpModel.getOrderRepairList(new RequestCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                HomeFunctionEntity homeFunctionEntity = null;
                if (baseResponse instanceof HomeFunctionEntity) {
                    homeFunctionEntity = (HomeFunctionEntity) baseResponse;
                }
                // Here the null check runs before the code check, so a response of another type
                // goes to the toast instead of being read.
                if (homeFunctionEntity != null && succedCode.equals(homeFunctionEntity.getCode())
                        && homeFunctionEntity.getData() != null) {
                    for (int i = 0; i < homeFunctionEntity.getData().size(); i++) {
                        OrderScreenOrderStatuEntity.DataBean dataBean =new OrderScreenOrderStatuEntity.DataBean();
                        dataBean.setId(homeFunctionEntity.getData().get(i).getId());
                        dataBean.setName(homeFunctionEntity.getData().get(i).getName());
                        try {
                            // Each item's params string is parsed as JSON, and its factorVal
                            // becomes the bean's params. If parsing fails or factorVal is absent,
                            // the JSONException is printed and the bean is still added without
                            // params.
                            JSONObject jsonObject = new JSONObject(homeFunctionEntity.getData().get(i).getParams());
                            dataBean.setParams(jsonObject.getString("factorVal"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Items are appended and the list is never cleared, so each call adds to
                        // what is already there.
                        dataOrderRepair.add(dataBean);
                    }
                } else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }

            }

            // Failure and finish are overridden with empty bodies, so a failed request shows
            // nothing.
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }



    /**
     * onClickListener is a field initializer, which Java runs after super() and before this
     * method, so the listener is already set when the tabs are wired.
     */
    private void initView(Context context) {
        mContext = context;
        httpModel = new ApiModel();
        viewBase = LayoutInflater.from(context).inflate(R.layout.view_order_sreen_layout, this);
        tvFirm = (TextView) viewBase.findViewById(R.id.tvFirm);
        tvDevice = (TextView) viewBase.findViewById(R.id.tvDevice);
        tvDate = (TextView) viewBase.findViewById(R.id.tvDate);
        tvScreen = (TextView) viewBase.findViewById(R.id.tvScreen);
        tvFirm.setOnClickListener(onClickListener);
        tvDevice.setOnClickListener(onClickListener);
        tvDate.setOnClickListener(onClickListener);
        tvScreen.setOnClickListener(onClickListener);

    }


    /**
     * 设置Activity，创建各筛选弹窗并加载筛选数据
     */
    public void setActivity(Activity activity) {
        // Each call creates fresh popups and fires all four requests again; the repair list is
        // appended to again.
        this.activity = activity;
        dialogDateUtil = new DateRangePicker(activity);
        dialogOrderStatuUtil = new OrderScreenPopup(activity);
        dialogFirmUtil = new OrderFirmPopup(activity);
        dialogDeviceUtil = new OrderStatusPopup(activity);
        getOrderScreenFirmList();
        getOrderScreenDeviceList();
        getOrderScreenOrderStatuList();
        getOrderScreenOrderRepaiList();
    }

    /**
     * Tells the listener a popup is opening, then shows the firm options anchored on the bar.
     * Confirm stores the id, reports and redraws; cancel only redraws, so firmId keeps its earlier
     * value.
     */
    private void showDialogFirm() {
        if (onDataAndUiListerner != null) {
            onDataAndUiListerner.onShowPopupView();
        }
        dialogFirmUtil.showDialog(viewBase, dataFirm, new OrderFirmPopup.OrderFirmSelectListener() {
            @Override
            public void OnConfirm(String getid) {
                firmId = getid;
                commitDataToUI();
                setFromDataToUI(false,1);
            }

            @Override
            public void onCancle() {
                setFromDataToUI(false,1);
            }
        }, false);
    }

    /**
     * Same flow as the firm tab, using the device list and deviceId.
     */
    private void showDialogDevice() {
        if (onDataAndUiListerner != null) {
            onDataAndUiListerner.onShowPopupView();
        }
        dialogDeviceUtil.showDialog(viewBase, dataDevice, new OrderStatusPopup.OrderStatusSelectListener() {
            @Override
            public void OnConfirm(String getid) {
                deviceId = getid;
                commitDataToUI();
                setFromDataToUI(false,2);
            }

            @Override
            public void onCancle() {
                setFromDataToUI(false,2);
            }
        }, true);
    }

    private void showDialogDate() {
        if (onDataAndUiListerner != null) {
            onDataAndUiListerner.onShowPopupView();
        }
        // The date popup gets only a confirm callback, which stores both ends of the range and
        // then reports and redraws.
        dialogDateUtil.show_date_time_diolog(viewBase, new DateRangePicker.OnDateRangeSelectListener() {
            @Override
            public void OnConfirm(String start_time, String end_time) {
                dateStart = start_time;
                dateEnd = end_time;
                commitDataToUI();
                setFromDataToUI(false,3);
            }
        });
    }

    private void showDialogOrderStatu() {
        if (onDataAndUiListerner != null) {
            onDataAndUiListerner.onShowPopupView();
        }
        // The screen popup gets both the status list and the repair list. Its success callback
        // overwrites all four of repairType, orderStatus, moneyStart and moneyEnd at once.
        dialogOrderStatuUtil.showDialog(viewBase, dataOrderStatus,dataOrderRepair,new OrderScreenPopup.OnScreenSelectListener() {
            @Override
            public void onCancle() {
                setFromDataToUI(false,4);
            }

            @Override
            public void onSuccedSelect(String  type,String status, String Start, String end) {
                repairType=type;
                orderStatus=status;
                moneyStart=Start;
                moneyEnd=end;
                commitDataToUI();
                setFromDataToUI(false,4);
            }
        });
    }

    //监听
    public  interface OrderScreenListener{
        /**
         * onShowPopupView fires before a popup opens and onHidePopupView when one closes. onSucced
         * receives all eight filter values, any of which may be null.
         */
        void onShowPopupView();
        void onHidePopupView();
        void onSucced( String firmId,
                       String deviceId,
                       String dateStart,
                       String dateEnd,
                       String repairType,
                       String orderStatus,
                       String moneyStart,
                       String moneyEnd
        );
    }
   private  OrderScreenListener onDataAndUiListerner;
    public void setOnDataAndUiListerner(OrderScreenListener onDataAndUiListerner) {
        this.onDataAndUiListerner = onDataAndUiListerner;
    }


    /**
     * 将筛选数据回传给监听者
     */
    private void commitDataToUI() {
        // Nothing is reported without a listener. A confirm reaches onHidePopupView twice, once
        // here and once in the setFromDataToUI call that follows.
        if (onDataAndUiListerner != null) {
            onDataAndUiListerner.onHidePopupView();
            onDataAndUiListerner.onSucced(firmId,deviceId,dateStart,dateEnd,repairType,orderStatus,moneyStart,moneyEnd);
        }
    }


    // 回显UI 将传入的数据回显在UI上
    private void setFromDataToUI(boolean isOpen,int type) {
        // When opening, only the tab matching type 1 to 4 is marked selected with an up arrow; any
        // other type changes nothing. When closing, all four tabs are recomputed from the stored
        // values, whatever type is.
        if (isOpen) {
            switch (type){
                case 1:
                    tvFirm.setSelected(true);
                    setCompoundDrawables(tvFirm, R.mipmap.icon_order_arrow_top);
                    break;
                case 2:
                    tvDevice.setSelected(true);
                    setCompoundDrawables(tvDevice, R.mipmap.icon_order_arrow_top);
                    break;
                case 3:
                    tvDate.setSelected(true);
                    setCompoundDrawables(tvDate, R.mipmap.icon_order_arrow_top);
                    break;
                case 4:
                    tvScreen.setSelected(true);
                    setCompoundDrawables(tvScreen, R.mipmap.icon_order_arrow_top);
                    break;
            }
        } else {
            CommonUtils.Hide_Keyboard(activity);
            if (onDataAndUiListerner != null) {
                onDataAndUiListerner.onHidePopupView();
            }
            tvFirm.setSelected(checkDataNoNull(firmId));
            setCompoundDrawables(tvFirm, checkDataNoNull(firmId) ? R.mipmap.icon_order_arrow_bottom_select : R.mipmap.icon_order_arrow_bottom);
            tvDevice.setSelected(checkDataNoNull(deviceId));
            setCompoundDrawables(tvDevice, checkDataNoNull(deviceId) ? R.mipmap.icon_order_arrow_bottom_select : R.mipmap.icon_order_arrow_bottom);
            // The date tab is active if either end is set, e.g. a start date with a null end date
            // still selects it.
            if (checkDataNoNull(dateStart)||checkDataNoNull(dateEnd)) {
                tvDate.setSelected(true);
                setCompoundDrawables(tvDate, R.mipmap.icon_order_arrow_bottom_select);
            } else {
                tvDate.setSelected(false);
                setCompoundDrawables(tvDate,  R.mipmap.icon_order_arrow_bottom);

            }
            // The screen tab is active if any one of its four values is set.
            if (checkDataNoNull(repairType)||checkDataNoNull(orderStatus)||checkDataNoNull(moneyStart)||checkDataNoNull(moneyEnd)) {
                tvScreen.setSelected(true);
                setCompoundDrawables(tvScreen, R.mipmap.icon_order_arrow_bottom_select);
            } else {
                tvScreen.setSelected(false);
                setCompoundDrawables(tvScreen,  R.mipmap.icon_order_arrow_bottom);
            }

        }
    }

    /**
     * True only for non-null, non-empty text; a single space counts as set.
     */
    private boolean checkDataNoNull(String string) {
        return string!=null&&string.length()>0;
    }

    /**
     * A tap marks its tab, opens the popup (which fires onShowPopupView first) and sets the up
     * arrow. The popup callbacks run later, after the user confirms or cancels.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvFirm:
                    tvFirm.setSelected(true);
                    showDialogFirm();
                    setFromDataToUI(true,1);
                    break;
                case R.id.tvDevice:
                    tvDevice.setSelected(true);
                    showDialogDevice();
                    setFromDataToUI(true,2);
                    break;
                case R.id.tvDate:
                    tvDate.setSelected(true);
                    showDialogDate();
                    setFromDataToUI(true,3);
                    break;
                case R.id.tvScreen:
                    tvScreen.setSelected(true);
                    showDialogOrderStatu();
                    setFromDataToUI(true,4);
                    break;
            }
        }
    };

    //给drawable设置对应的位置
    private void setCompoundDrawables(TextView textView, int drawableId) {
        // TextView.setCompoundDrawables draws using the drawable's own bounds, so the bounds are
        // set to its minimum size before the drawable is placed on the right side.
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

}
