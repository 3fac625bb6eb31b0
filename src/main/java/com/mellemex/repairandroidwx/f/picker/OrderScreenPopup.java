/*
 * Builds a right-side filter popup for orders, with a single-choice grid of repair types, a
 * multi-choice grid of order statuses and a start/end fee range. showDialog must run first,
 * because it creates the popup, adapters and views that the click handlers and the confirm and
 * reset paths use later. Item clicks record the chosen repair type and a comma-joined list of
 * status ids in fields. Confirm checks the fee range, passes all four values to the listener and
 * closes the popup; reset clears the selections and passes empty values without closing. Every
 * dismissal hides the shadow view and calls onCancle.
 */
package com.mellemex.repairandroidwx.f.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter2.OrderStatusTextAdapter;
import com.mellemex.repairandroidwx.entity.order.OrderScreenOrderStatuEntity;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.szy.lib.network.log.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

public class OrderScreenPopup {


    private Activity mContext;
    private PopupWindow popupWindow;
    private LinearLayout linPopup;
    private TextView tvCancle, tvConfirm;
    private RecyclerView recyOrderStatu, recyDeviceType;
    private OrderStatusTextAdapter adapterDevice, adapterStatus;
    private EditText edtStartMoney, edtEndMoney;


    /**
     * Current filter values. They start null, are changed by item clicks, confirm and reset, and
     * keep their values across showDialog calls on the same instance.
     */
    private String repairType, orderStatus, moneyStart, moneyEnd;
    private OnScreenSelectListener onScreenSelectDataListener;

    public OrderScreenPopup(Activity activity) {
        this.mContext = activity;
    }


    /**
     * Reads and trims both fee fields; the range check runs only when both are filled, so a single
     * bound passes unchecked. Example: start 100 and end 50 both parse, compareTo returns 1, so a
     * toast shows and the popup stays open; start abc fails to parse and gets the same toast.
     */
    private void commitFromDataToUI() {
        moneyStart = edtStartMoney.getText().toString().trim();
        moneyEnd = edtEndMoney.getText().toString().trim();
        if (moneyEnd.length() > 0 && moneyStart.length() > 0) {//起始金额和结束金额的判断
            BigDecimal money_start;
            BigDecimal money_end;
            try {
                money_start = new BigDecimal(moneyStart);
                money_end = new BigDecimal(moneyEnd);
            } catch (NumberFormatException e) {
                ToastUtil.show_toast("维修费用格式错误");
                return;
            }
            if (money_start.compareTo(money_end) > 0) {
                ToastUtil.show_toast("维修费用格式错误");
                return;
            }
        }

        // The listener gets the repair type and status list as the clicks last set them, which may
        // still be null if nothing was picked or reset.
        if (onScreenSelectDataListener != null) {
            onScreenSelectDataListener.onSuccedSelect(repairType, orderStatus, moneyStart, moneyEnd);
        }
        // Dismissing also fires the dismiss listener set in showDialog, so onCancle follows
        // onSuccedSelect.
        popupWindow.dismiss();
    }

    /**
     * Clears every selection mark in both grids and both fee fields, then reports empty strings to
     * the listener; the popup stays open.
     */
    private void restoreDataUi() {
        for (int i = 0; i < adapterStatus.getItemCount(); i++) {
            adapterStatus.getItemData(i).setSelect(false);
        }
        for (int i = 0; i < adapterDevice.getItemCount(); i++) {
            adapterDevice.getItemData(i).setSelect(false);
        }

        edtEndMoney.setText("");
        edtStartMoney.setText("");
        adapterDevice.notifyDataSetChanged();
        adapterStatus.notifyDataSetChanged();
        repairType = "";
        orderStatus = "";
        moneyStart = "";
        moneyEnd = "";
        if (onScreenSelectDataListener != null) {
            onScreenSelectDataListener.onSuccedSelect(repairType, orderStatus, moneyStart, moneyEnd);
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cancel button resets the filter and the confirm button validates and submits;
            // any other id is ignored.
            switch (v.getId()) {
                case R.id.tvCancle:
                    restoreDataUi();
                    break;
                case R.id.tvConfirm:
                    commitFromDataToUI();
                    break;
            }
        }
    };


    private com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners.OnItemClickListener onItemClickListenerDevice = new com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object object) {
            // Repair type is single choice: all marks are cleared before the clicked one is set,
            // and repairType takes that item's params value.
            for (int i = 0; i < adapterDevice.getItemCount(); i++) {
                adapterDevice.getItemData(i).setSelect(false);
            }
            adapterDevice.getItemData(position).setSelect(true);

            adapterDevice.notifyDataSetChanged();
            repairType = adapterDevice.getItemData(position).getParams();
        }
    };


    private com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners.OnItemClickListener onItemClickListenerStatus = new com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object object) {
            // Status is multi choice: the click toggles the item, then the id list is rebuilt from
            // all marked items in list order. Example: items with ids 2 and 5 marked give "2,5";
            // none marked gives an empty string.
            adapterStatus.getItemData(position).setSelect(!adapterStatus.getItemData(position).isSelect());
            adapterStatus.notifyDataSetChanged();
            //拼接字符串
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < adapterStatus.getItemCount(); i++) {

                if (adapterStatus.getItemData(i).isSelect()) {
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(adapterStatus.getItemData(i).getId());
                }

            }
            orderStatus = buffer.toString();
        }
    };


    /**
     * Builds a new popup, new adapters and new views on every call, replacing those from any
     * earlier call; inside this method the repairType parameter hides the field of the same name.
     */
    public void showDialog(View view, List<OrderScreenOrderStatuEntity.DataBean> orderStatu, List<OrderScreenOrderStatuEntity.DataBean> repairType, OnScreenSelectListener onScreenSelectDataListener) {

        this.onScreenSelectDataListener = onScreenSelectDataListener;

        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_order_screen_condition_layout, null);
        // Width is three quarters of the screen width, with the integer division done first: 1080
        // px gives 270 * 3 = 810 px.
        int width = (DensityUtil.getScreenWidth(mContext) / 4) * 3;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The true argument makes the popup focusable so the fee fields can take input.
        popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        /** 设置动画*/
        popupWindow.setAnimationStyle(R.style.popwin_anim_right_style);
        popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the one in commitFromDataToUI, so the shadow
                // shown below is hidden again each time.
                CommonUtils.hide_shadow_view(mContext);
                if (onScreenSelectDataListener != null) {
                    onScreenSelectDataListener.onCancle();
                }
            }
        });
        CommonUtils.show_shadow_view(mContext);

        TextView tvStatusTitle = popupView.findViewById(R.id.tvStatusTitle);
        TextView tvRepairTitle = popupView.findViewById(R.id.tvRepairTitle);
        recyOrderStatu = popupView.findViewById(R.id.recyOrderStatu);
        recyDeviceType = popupView.findViewById(R.id.recyDeviceType);
        adapterDevice = new OrderStatusTextAdapter(mContext);
        adapterStatus = new OrderStatusTextAdapter(mContext);
        // Both grids lay out their items three to a row.
        GridLayoutManager deviceManage = new GridLayoutManager(mContext, 3);
        GridLayoutManager statuManage = new GridLayoutManager(mContext, 3);
        recyDeviceType.setLayoutManager(deviceManage);
        recyOrderStatu.setLayoutManager(statuManage);
        recyDeviceType.setAdapter(adapterDevice);
        recyOrderStatu.setAdapter(adapterStatus);
        adapterDevice.setOnItemClickListener(onItemClickListenerDevice);
        adapterStatus.setOnItemClickListener(onItemClickListenerStatus);
        edtStartMoney = popupView.findViewById(R.id.edtStartMoney);
        edtEndMoney = popupView.findViewById(R.id.edtEndMoney);

        tvCancle = popupView.findViewById(R.id.tvCancle);
        tvConfirm = popupView.findViewById(R.id.tvConfirm);

        tvCancle.setOnClickListener(onClickListener);
        tvConfirm.setOnClickListener(onClickListener);


        // A null or empty list leaves that grid without data and hides its title.
        if (repairType != null && repairType.size() > 0) {
            adapterDevice.setDataList(repairType);
            tvRepairTitle.setVisibility(View.VISIBLE);
        } else {
            tvRepairTitle.setVisibility(View.GONE);
        }
        if (orderStatu != null && orderStatu.size() > 0) {
            adapterStatus.setDataList(orderStatu);
            tvStatusTitle.setVisibility(View.VISIBLE);
        } else {
            tvStatusTitle.setVisibility(View.GONE);
        }


        // Refills the fee fields from the values this instance last confirmed or reset.
        edtStartMoney.setText(moneyStart);
        edtEndMoney.setText(moneyEnd);

    }


    /**
     * onSuccedSelect receives the filter values from confirm or reset; onCancle is called whenever
     * the popup is dismissed.
     */
    public interface OnScreenSelectListener {
        void onSuccedSelect(String repairType, String statuId, String moneyStart, String moneyEnd);

        void onCancle();
    }


}
