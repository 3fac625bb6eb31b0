/*
 * Shows one repair work order, picked by the "workOrderID" extra, and lets the user act on it.
 * Each time the screen resumes it sends two requests: one for the order detail with its available
 * actions, and one for the order's status history. The detail response sets the map and user
 * icons, the remark, a list of typed cards and up to three action buttons; the history feeds the
 * status popup. Each button carries a function code that picks a request or popup, and a skip
 * value that decides whether the screen closes or reloads after a successful request. Phone calls
 * and the map go through a runtime permission request first.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.order.AppraiseListAdapter;
import com.mellemex.repairandroidbx.adapter.order.CostListAdapter;
import com.mellemex.repairandroidbx.adapter.order.ImageListAdapter;
import com.mellemex.repairandroidbx.adapter.order.OrderStatusAdapter;
import com.mellemex.repairandroidbx.adapter.order.TextListAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.dialog.ConfirmDialog;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderMessageAppraiseEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderMessageContentEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderStatusEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.OrderMessageOperateEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.AddOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.SeeOrderMapActivity;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.fyviewlibrary.view.ListScrollview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network callbacks below write operateEntity and statusList, and the views and popups read
 * them later, so what a popup shows depends on which responses have arrived.
 */
public class BxOrderParticularsActivity extends BaseActivity {
    private ImageView backImage;
    private ImageView mapImage;
    private ImageView userImage;
    private ImageView topIcon;
    private TextView statusText;
    private TextView actionLiftText;
    private TextView actionCentreText;
    private TextView actionRightText;
    private ImageView statusImage;
    /**
     * Replaced in initView by the launching intent's extra. It is the key sent in every request
     * map and passed on to every screen started from here.
     */
    private String workOrderId = "";
    /**
     * Set only when a detail response carries the success code, so it stays null until the first
     * good load. showDataList and initLoadViews dereference it and must run only after it is set.
     */
    private OrderMessageOperateEntity operateEntity;
    private LinearLayout messageListLayout;
    private TextView remarkView;
    /**
     * Replaced by each successful history response. fadeIn hands the list to the status popup's
     * adapter at the moment the popup opens.
     */
    private List<OrderStatusEntity.DataBean> statusList = new ArrayList<>();
    /**
     * Read by the permission-result path in onRequestPermissionsResult, which has no access to the
     * item that was tapped.
     */
    private String orgTel;
    /**
     * One listener serves the back, map, user, status-text and status-image views and branches on
     * the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // One Intent is shared by the map and user branches. setClass and putExtra overwrite the
        // target and the order id on each tap, so the same object can be started again.
        Intent intent = new Intent();

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_order_particulars_back:
                    //返回
                    finish();
                    break;
                case R.id.img_order_particulars_map:
                    //看地图
                    PermissionHelper.requestPermission(activity, PermissionHelper.CODE_ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted(int requestCode) {
                            intent.setClass(activity, SeeOrderMapActivity.class);
                            intent.putExtra("workOrderID", workOrderId);
                            startActivity(intent);
                        }
                    });

                    break;
                case R.id.img_order_particulars_user:
                    //看用户
                    intent.setClass(activity, OrderMessageUserActivity.class);
                    intent.putExtra("workOrderID", workOrderId);
                    startActivity(intent);
                    break;
                // The status text and the status image both open the history popup, and both
                // anchor it on statusText.
                case R.id.tv_order_part_status:
                case R.id.img_bx_order_part_status:
                    //状态弹框
                    fadeIn(statusText);
                    break;
            }
        }
    };

    /**
     * Dims the screen and shows the status history as a full-screen popup from the bottom. The dim
     * view is made visible first and hidden in the dismiss listener, so closing the popup by any
     * route (the close text or the window's own dismissal) brings the screen back.
     */
    private void fadeIn(View viewGroup) {
        // A view in the activity layout that sits behind the popup while it is open.
        final View view = findView(R.id.view_background);
        view.setVisibility(View.VISIBLE);
        final View popupView = LayoutInflater.from(this).inflate(R.layout.popup_show_order_status, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Setting a background drawable on a focusable PopupWindow lets it react to outside
        // touches and the back key, and both of these go through the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置popWindow的显示和消失动画
        popupWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
        // 在底部显示
        ListView listView = (ListView) popupView.findViewById(R.id.lv_popup_show_order_status_list);
        listView.setDividerHeight(0);
        OrderStatusAdapter adapter = new OrderStatusAdapter(activity);
        // The adapter gets the list as it is at this moment. A history response that arrives while
        // the popup is open replaces the field with a new list, and the open popup does not pick
        // it up.
        adapter.setData(statusList);
        listView.setAdapter(adapter);
        TextView closeText = (TextView) popupView.findViewById(R.id.tv_popup_show_order_status_close);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 这里监听popWindow的关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, so the dim background cannot stay visible after the
                // popup is gone.
                view.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Wires one action button. function is the server's action code and position is the action's
     * skip value. Each request method reads position after success: 0 finishes this screen and any
     * other value reloads the detail. A code not listed in the switch makes the click do nothing.
     */
    private void bindActionClick(final View view, final String function, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 1 to 4 and 15 send a request, or open a confirm dialog for code 3. Codes
                // 5, 6 and 21 open a remark popup anchored on the clicked button. Codes 14 and 18
                // start another screen for a result.
                switch (function) {
                    case "1":
                        //催单
                        tipUndistributeOrder(position);
                        break;
                    case "2":
                        //提交工单
                        submitOrder(position);
                        break;
                    case "3":
                        //删除工单
                        showDeleteDialog(position);
                        break;
                    case "4":
                        //关闭工单
                        closeOrder(position);
                        break;
                    case "5":
                        //撤销申请
                        showRemarkPopup(v, position);
                        break;
                    case "6":
                        //审批申请
                        showApprovePopup(v, position);
                        break;
                    case "14":
                        //评价工单
                        startAppraise();
                        break;
                    case "15":
                        //提交审批
                        upApproveOrder(position);
                        break;
                    case "18":
                        //追加工单
                        startAddOrder();
                        break;
                    case "21":
                        //驳回申请
                        showRejectPopup(v, position);
                        break;
                }
            }
        });
    }

    /**
     * Opens the approval popup. Both buttons require a non-empty remark and then call approveOrder
     * with a different result value. The popup is passed along so that it is closed only when the
     * server accepts the approval. On failure the user keeps the text and can try again.
     */
    public void showApprovePopup(View v, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_approve_order, null);
        final PopupWindow popostWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popostWindow.setBackgroundDrawable(new ColorDrawable());
        popostWindow.setTouchable(true); // 设置popupwindow可点击
        popostWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popostWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
// ----------- 自定义布局中控件处理 -----------
        TextView confirmText = (TextView) view.findViewById(R.id.tv_popup_approve_order_confirm);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_popup_approve_order_cancel);
        TextView numberText = (TextView) view.findViewById(R.id.tv_popup_approve_order_number);
        final EditText contentText = (EditText) view.findViewById(R.id.edt_popup_approve_order_remark);
        ImageView closeImage = (ImageView) view.findViewById(R.id.img_popup_approve_order_cancel);
        ViewUtil.initEditText(contentText);
        // Ties the remark field to the counter text with a limit of 60, the same limit used in the
        // reject and backout popups.
        ViewUtil.bindCounter(contentText, numberText, 60);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不通过
                if (contentText.getText().toString().length() == 0) {
                    ToastUtil.show(ToastMessages.REMARK_EMPTY);
                    return;
                }
                // The cancel-labelled button sends approveResult "1". The non-empty check runs on
                // the raw text and the trimmed text is what gets sent.
                approveOrder("1", contentText.getText().toString().trim(), popostWindow, position);
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过
                if (contentText.getText().toString().length() == 0) {
                    ToastUtil.show(ToastMessages.REMARK_EMPTY);
                    return;
                }
                // The confirm-labelled button sends approveResult "0".
                approveOrder("0", contentText.getText().toString().trim(), popostWindow, position);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popostWindow.dismiss();
            }
        });
    }

    /**
     * Reuses the remark popup layout with the reject title and hint. Unlike the backout popup,
     * this one closes as soon as confirm is tapped and does not check for an empty reason before
     * calling rejectOrder.
     */
    public void showRejectPopup(View v, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_show_remark, null);
        final PopupWindow popostWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popostWindow.setBackgroundDrawable(new ColorDrawable());
        popostWindow.setTouchable(true); // 设置popupwindow可点击
        popostWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popostWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        TextView top = (TextView) view.findViewById(R.id.tv_popup_show_remark_top);
        top.setText("驳回申请");
// ----------- 自定义布局中控件处理 -----------
        TextView confirmText = (TextView) view.findViewById(R.id.tv_popup_show_remark_confirm);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_popup_show_remark_cancel);
        TextView numberText = (TextView) view.findViewById(R.id.tv_popup_show_remark_number);
        final EditText contentText = (EditText) view.findViewById(R.id.edt_popup_show_remark);
        contentText.setHint("请填写驳回申请理由");
        ViewUtil.initEditText(contentText);
        ViewUtil.bindCounter(contentText, numberText, 60);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popostWindow.dismiss();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request is sent, so when the request fails the
                // reason text is lost.
                popostWindow.dismiss();
                rejectOrder(contentText.getText().toString().trim(), position);
            }
        });
    }

    /**
     * Reuses the remark popup layout for a backout reason. Confirm does not close the popup.
     * backoutOrder rejects an empty reason and closes the popup only after a successful response.
     */
    public void showRemarkPopup(View v, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_show_remark, null);
        final PopupWindow popostWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popostWindow.setBackgroundDrawable(new ColorDrawable());
        popostWindow.setTouchable(true); // 设置popupwindow可点击
        popostWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popostWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        TextView top = (TextView) view.findViewById(R.id.tv_popup_show_remark_top);
        top.setText("撤销理由");
// ----------- 自定义布局中控件处理 -----------
        TextView confirmText = (TextView) view.findViewById(R.id.tv_popup_show_remark_confirm);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_popup_show_remark_cancel);
        TextView numberText = (TextView) view.findViewById(R.id.tv_popup_show_remark_number);
        final EditText contentText = (EditText) view.findViewById(R.id.edt_popup_show_remark);
        contentText.setHint("请输入您的撤销理由");
        ViewUtil.initEditText(contentText);
        ViewUtil.bindCounter(contentText, numberText, 60);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popostWindow.dismiss();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the empty check in backoutOrder, so a reason made
                // only of spaces is rejected.
                backoutOrder(contentText.getText().toString().trim(), popostWindow, position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_order_particulars;
    }

    /**
     * Registers this activity with the application's activity list, which finishAllActivities
     * later closes. It then finds the views, reads the order id and attaches the shared click
     * listener.
     */
    @Override
    protected void initView() {
        super.initView();
        Myapplication.addActivity(this);
        // Every request method in this class uses this instance.
        httpModel = new HttpModel();
        backImage = (ImageView) findView(R.id.img_order_particulars_back);
        mapImage = (ImageView) findView(R.id.img_order_particulars_map);
        userImage = (ImageView) findView(R.id.img_order_particulars_user);
        topIcon = (ImageView) findView(R.id.img_wx_order_particulars_top_icon);
        statusText = (TextView) findView(R.id.tv_order_part_status);
        actionLiftText = (TextView) findView(R.id.tv_order_part_action_lift);
        actionCentreText = (TextView) findView(R.id.tv_order_part_action_centre);
        actionRightText = (TextView) findView(R.id.tv_order_part_action_right);
        statusImage = (ImageView) findView(R.id.img_bx_order_part_status);
        messageListLayout = (LinearLayout) findView(R.id.line_order_message_list);
        remarkView = (TextView) findView(R.id.tv_order_part_remark);
        // getStringExtra returns null when the extra is absent, and that null would then go into
        // every request map.
        workOrderId = getIntent().getStringExtra("workOrderID");
        initStatusBar();
    }

    /**
     * Shrinks long action labels so they fit the button. Names over 5 characters get size 80
     * divided by the length in integer division: 6 characters give 13, 8 give 10 and 16 give 5. A
     * null name or one of up to 5 characters keeps size 15.
     */
    private void setStatusText(TextView view, String name) {
        if (name != null && name.length() > 5) {
            view.setTextSize(80 / name.length());
        } else {
            view.setTextSize(15);
        }
        view.setText(name);
    }

    /**
     * Only the fixed header controls are wired here. The action buttons are wired per response in
     * bindActions, because their meaning comes from the server.
     */
    private void initStatusBar() {
        backImage.setOnClickListener(clickListener);
        mapImage.setOnClickListener(clickListener);
        userImage.setOnClickListener(clickListener);
        statusText.setOnClickListener(clickListener);
        statusImage.setOnClickListener(clickListener);
    }

    /**
     * Fills the header from the detail response's title block: an optional icon with a
     * placeholder, the status name, and the action buttons. A null title leaves the header as it
     * was.
     */
    private void initLoadViews() {
        OrderMessageOperateEntity.DataBeanX.TitleBean title = operateEntity.getData().getTitle();
        if (title != null) {
            if (title.getTitleImg() != null && title.getTitleImg().length() > 0) {
                ImageLoader.load(activity, title.getTitleImg(), topIcon, R.mipmap.order_message_status_icon);
            }
            if (title.getTitleName() != null) {
                statusText.setText(title.getTitleName());
            }
            // Called after showDataList in the success path, so a reload rebinds the buttons to
            // the new action list and replaces their click listeners.
            bindActions(title.getAction());
        }
    }

    /**
     * Lays out 0 to 3 actions across three fixed slots. One action goes to the centre slot. Two
     * actions use the left and right slots. Three actions fill all slots in list order. A null
     * list, or one with more than three entries, matches no case and leaves the buttons as they
     * were.
     */
    private void bindActions(List<OrderMessageOperateEntity.DataBeanX.TitleBean.ActionBean> actionList) {
        if (actionList != null) {
            switch (actionList.size()) {
                case 0:
                    actionLiftText.setVisibility(View.GONE);
                    actionCentreText.setVisibility(View.GONE);
                    actionRightText.setVisibility(View.GONE);
                    break;
                case 1:
                    actionLiftText.setVisibility(View.GONE);
                    actionCentreText.setVisibility(View.VISIBLE);
                    actionRightText.setVisibility(View.GONE);
                    bindActionClick(actionCentreText, actionList.get(0).getFunction(), actionList.get(0).getSkip());
                    setStatusText(actionCentreText, actionList.get(0).getName());
                    break;
                case 2:
                    actionLiftText.setVisibility(View.VISIBLE);
                    actionCentreText.setVisibility(View.GONE);
                    actionRightText.setVisibility(View.VISIBLE);
                    bindActionClick(actionLiftText, actionList.get(0).getFunction(), actionList.get(0).getSkip());
                    bindActionClick(actionRightText, actionList.get(1).getFunction(), actionList.get(1).getSkip());
                    setStatusText(actionLiftText, actionList.get(0).getName());
                    setStatusText(actionRightText, actionList.get(1).getName());
                    break;
                case 3:
                    actionLiftText.setVisibility(View.VISIBLE);
                    actionCentreText.setVisibility(View.VISIBLE);
                    actionRightText.setVisibility(View.VISIBLE);
                    setStatusText(actionLiftText, actionList.get(0).getName());
                    setStatusText(actionCentreText, actionList.get(1).getName());
                    setStatusText(actionRightText, actionList.get(2).getName());
                    bindActionClick(actionLiftText, actionList.get(0).getFunction(), actionList.get(0).getSkip());
                    bindActionClick(actionCentreText, actionList.get(1).getFunction(), actionList.get(1).getSkip());
                    bindActionClick(actionRightText, actionList.get(2).getFunction(), actionList.get(2).getSkip());
                    break;

            }
        }
    }

    /**
     * Reload entry point used after a successful action with a non-zero skip value. It repeats the
     * two requests that onResume sends.
     */
    @Override
    protected void retryLoading() {
        super.retryLoading();
        showLoading();
        loadHistoryStatus();
    }

    /**
     * Requests the order detail with its actions. On a success code it stores the entity, hides
     * the loading state and rebuilds the body and header. Any other code, or a transport failure,
     * shows the failed state, which leads back here through retryLoading.
     */
    private void showLoading() {
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        httpModel.getWorkOrderDetailAndAction(map, new ObserverResetLoginCallBack() {
            public void onResult(BaseEntity result) {
                // This local variable hides the field. The field is written only in the success
                // branch, so a failed reload keeps the last good entity.
                OrderMessageOperateEntity operateEntity = null;
                if (result instanceof OrderMessageOperateEntity) {
                    operateEntity = (OrderMessageOperateEntity) result;
                }
                if (operateEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // The field must be assigned before showDataList and initLoadViews, because
                    // both read it rather than the local variable.
                    BxOrderParticularsActivity.this.operateEntity = operateEntity;
                    hideLoadingState();
                    showDataList();
                    initLoadViews();
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                showLoadFailed();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Rebuilds the order body from operateEntity. It toggles the map and user icons and the
     * remark, then appends one card per data item in server order.
     */
    private void showDataList() {
        // The value "0" means the feature is present. Any other value hides the icon, for example
        // "1" hides the map.
        if (operateEntity.getData().getFunction().getIsHaveMap().equals("0")) {
            mapImage.setVisibility(View.VISIBLE);
        } else {
            mapImage.setVisibility(View.GONE);
        }
        if (operateEntity.getData().getFunction().getIsHaveMan().equals("0")) {
            userImage.setVisibility(View.VISIBLE);
        } else {
            userImage.setVisibility(View.GONE);
        }
        // An empty remark hides the remark view, so no blank line is left behind.
        if (operateEntity.getData().getTitle().getRemark().length() > 0) {
            remarkView.setText(operateEntity.getData().getTitle().getRemark());
            remarkView.setVisibility(View.VISIBLE);
        } else {
            remarkView.setVisibility(View.GONE);
        }
        final List<OrderMessageOperateEntity.DataBeanX.DataListBean> dataList = operateEntity.getData().getDataList();
        if (dataList != null) {
            // Clearing first keeps repeated loads from stacking duplicate cards. onResume and the
            // history callback can both trigger this method.
            messageListLayout.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                // Integer.valueOf throws NumberFormatException on a type that is not numeric.
                // Numeric types other than 1 to 4 add no card.
                switch (Integer.valueOf(dataList.get(i).getType())) {
                    case 1:
                        addStationItem(dataList.get(i));
                        break;
                    case 2:
                        addTextImgItem(dataList.get(i));
                        break;
                    case 3:
                        addCostItem(dataList.get(i));
                        break;
                    case 4:
                        addAppraiseItem(dataList.get(i));
                        break;
                }

            }

        }

    }

    /**
     * Requests the status history shown in the status popup. A failure leaves the previous list in
     * place, since onFailure does nothing.
     */
    private void loadHistoryStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        httpModel.getWorkOrderHistoryStatus(map, new ObserverResetLoginCallBack() {
            public void onResult(BaseEntity result) {
                OrderStatusEntity status = null;
                if (result instanceof OrderStatusEntity) {
                    status = (OrderStatusEntity) result;
                }
                if (status.getResCode().equals(ResultCodes.SUCCESS)) {
                    // Clear empties the list object currently held, which after a first load is
                    // the previous response's list. When data is null the field stays that emptied
                    // list, so the popup then shows no rows.
                    statusList.clear();
                    if (status.getData() != null) {
                        statusList = status.getData();
                        // The two requests can return in either order. This redraws the body only
                        // when the detail has already arrived, because showDataList dereferences
                        // operateEntity.
                        if (operateEntity != null) {
                            showDataList();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Reloading on every resume refreshes the order when the user returns from the map, user,
     * appraise or append screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        loadHistoryStatus();
    }

    /**
     * 点击站点icon
     *
     * @param orgTel 站点电话
     */
    private void callPhone(final String orgTel) {
        // Prepares the shared confirm dialog with the station number in its message. The number is
        // passed in rather than read from the field, so the tel-icon path and the
        // permission-result path both supply it.
        ConfirmDialog.init(activity);
        ConfirmDialog.setTitle("提示");
        ConfirmDialog.setMessage("确定拨打电话:" + orgTel + "吗？");
        ConfirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once without the dialer's confirmation step and needs the
                // CALL_PHONE permission. This is why each path here runs only from a
                // permission-granted callback.
                Intent phoneIntent = new Intent();
                phoneIntent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + orgTel);
                phoneIntent.setData(data);
                startActivity(phoneIntent);
                ConfirmDialog.dismiss();
            }
        });

    }

    /**
     * Builds the type-1 card with the header and the station's icon, name and phone. A null entity
     * still adds the bare inflated layout.
     */
    private void addStationItem(OrderMessageOperateEntity.DataBeanX.DataListBean entity) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_order_message_layout_station_layout, null);
        View topView = view.findViewById(R.id.view_item_order_message_view);
        View lineView = view.findViewById(R.id.view_item_order_message_line);
        ImageView topImage = (ImageView) view.findViewById(R.id.img_item_order_message_title_icon);
        TextView topTitle = (TextView) view.findViewById(R.id.tv_item_order_message_title_name);
        ImageView userImage = (ImageView) view.findViewById(R.id.img_item_order_message_station_icon);
        ImageView telImage = (ImageView) view.findViewById(R.id.img_item_order_message_station_tel_action);
        TextView nameText = (TextView) view.findViewById(R.id.tv_item_order_message_station_name);
        TextView telText = (TextView) view.findViewById(R.id.tv_item_order_message_station_tel);
        if (entity == null) {
            messageListLayout.addView(view);
        } else {
            // "1" shows the top spacer and hides the divider line. Any other value does the
            // reverse.
            if (entity.getIsLine().equals("1")) {
                topView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
            }
            if (entity.getImg() != null && entity.getImg().length() > 0) {
                ImageLoader.load(activity, entity.getImg(), topImage, R.mipmap.main_notice_icon_normal);
                topImage.setVisibility(View.VISIBLE);
            } else {
                topImage.setVisibility(View.GONE);
            }
            if (entity.getTitle() != null && entity.getTitle().length() > 0) {
                topTitle.setText(entity.getTitle());
                topTitle.setVisibility(View.VISIBLE);
            } else {
                topTitle.setVisibility(View.GONE);
            }
            LinearLayout topLine = (LinearLayout) view.findViewById(R.id.line_item_order_title_layout);
            // The title row is shown only when both the icon URL and the title are non-empty. For
            // example, a title with no image hides the whole row, even though the title text
            // itself was made visible above.
            if (entity.getImg() != null && entity.getImg().length() > 0 && entity.getTitle() != null && entity.getTitle().length() > 0) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }
            // A missing other block throws inside this try. The exception is printed and the card
            // is still added below, with empty station fields and no listener on the phone icon.
            try {
                if (entity.getOther().getOrgImg() != null) {
                    ImageLoader.load(activity, entity.getOther().getOrgImg(), userImage, R.mipmap.bx_work_order_icon);
                }
                nameText.setText(entity.getOther().getOrgName());
                telText.setText(entity.getOther().getOrgTel());
                // orgTel holds the number of the station whose tel icon was tapped last, so the
                // later permission result dials the number shown on the clicked item.
                final String stationTel = entity.getOther().getOrgTel();
                telImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orgTel = stationTel;
                        PermissionHelper.requestPermission(activity, PermissionHelper.CODE_CALL_PHONE, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted(int requestCode) {
                                callPhone(stationTel);
                            }
                        });

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            messageListLayout.addView(view);
        }
    }

    /**
     * Builds the type-2 card: key/value text rows plus an optional image list, each in a
     * non-scrolling list view.
     */
    private void addTextImgItem(OrderMessageOperateEntity.DataBeanX.DataListBean entity) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_order_message_layout_textimg_layout, null);
        View topView = view.findViewById(R.id.view_item_order_message_view);
        View lineView = view.findViewById(R.id.view_item_order_message_line);
        ImageView topImage = (ImageView) view.findViewById(R.id.img_item_order_message_title_icon);
        TextView topTitle = (TextView) view.findViewById(R.id.tv_item_order_message_title_name);
        if (entity == null) {
            messageListLayout.addView(view);
        } else {
            if (entity.getIsLine().equals("1")) {
                topView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
            }
            if (entity.getImg() != null && entity.getImg().length() > 0) {
                ImageLoader.load(activity, entity.getImg(), topImage, R.mipmap.main_notice_icon_normal);
                topImage.setVisibility(View.VISIBLE);
            } else {
                topImage.setVisibility(View.GONE);
            }
            if (entity.getTitle() != null && entity.getTitle().length() > 0) {
                topTitle.setText(entity.getTitle());
                topTitle.setVisibility(View.VISIBLE);
            } else {
                topTitle.setVisibility(View.GONE);
            }
            LinearLayout topLine = (LinearLayout) view.findViewById(R.id.line_item_order_title_layout);
            if (entity.getImg() != null && entity.getImg().length() > 0 && entity.getTitle() != null && entity.getTitle().length() > 0) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }
            ListScrollview textList = (ListScrollview) view.findViewById(R.id.lv_item_order_message_layout_textimg);
            ListScrollview imgList = (ListScrollview) view.findViewById(R.id.lv_item_order_message_layout_imglist);
            textList.setDividerHeight(0);
            imgList.setDividerHeight(0);
            TextListAdapter textListAdapter = new TextListAdapter(this);
            ImageListAdapter imgListAdapter = new ImageListAdapter(this);
            textList.setAdapter(textListAdapter);
            imgList.setAdapter(imgListAdapter);
            // Converts the server content pairs into adapter rows. A null content list gives zero
            // rows.
            List<OrderMessageContentEntity> textDataList = new ArrayList<>();
            if (entity.getContent() != null) {
                for (int i = 0; i < entity.getContent().size(); i++) {
                    textDataList.add(new OrderMessageContentEntity(
                            entity.getContent().get(i).getContentKey(),
                            entity.getContent().get(i).getContentValue()));
                }
            }
            if (textDataList != null) {
                textListAdapter.setData(textDataList);
            }
            // Images are set only when present. The adapter is created fresh for each card, so an
            // empty list needs no reset.
            if (entity.getContentImg() != null && entity.getContentImg().size() > 0) {
                imgListAdapter.setData(entity.getContentImg());
            }
            // The card is added only when it has at least one text row. An item with images but no
            // text rows is dropped.
            if (textListAdapter.getData().size() > 0) {
                messageListLayout.addView(view);
            }
        }
    }

    /**
     * Builds the type-3 card: cost rows, a total and a warranty text.
     */
    private void addCostItem(OrderMessageOperateEntity.DataBeanX.DataListBean entity) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_order_message_layout_costlist_layout, null);
        View topView = view.findViewById(R.id.view_item_order_message_view);
        View lineView = view.findViewById(R.id.view_item_order_message_line);
        ImageView topImage = (ImageView) view.findViewById(R.id.img_item_order_message_title_icon);
        TextView topTitle = (TextView) view.findViewById(R.id.tv_item_order_message_title_name);
        TextView costPeriodText = (TextView) view.findViewById(R.id.tv_item_order_message_cost_warranty);
        TextView totleText = (TextView) view.findViewById(R.id.tv_item_order_message_totle);
        ListScrollview costListView = (ListScrollview) view.findViewById(R.id.lv_item_order_message_layout_costlist);
        costListView.setDividerHeight(0);
        CostListAdapter costListAdapter = new CostListAdapter(this);
        if (entity == null) {
            messageListLayout.addView(view);
        } else {
            if (entity.getIsLine().equals("1")) {
                topView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
            }
            if (entity.getImg() != null && entity.getImg().length() > 0) {
                ImageLoader.load(activity, entity.getImg(), topImage, R.mipmap.main_notice_icon_normal);
                topImage.setVisibility(View.VISIBLE);
            } else {
                topImage.setVisibility(View.GONE);
            }
            if (entity.getTitle() != null && entity.getTitle().length() > 0) {
                topTitle.setText(entity.getTitle());
                topTitle.setVisibility(View.VISIBLE);
            } else {
                topTitle.setVisibility(View.GONE);
            }
            LinearLayout topLine = (LinearLayout) view.findViewById(R.id.line_item_order_title_layout);
            if (entity.getImg() != null && entity.getImg().length() > 0 && entity.getTitle() != null && entity.getTitle().length() > 0) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }
            // A null other block makes getTotal throw before any row is set. The exception is
            // caught, the adapter stays empty, and the card is then skipped by the size check.
            try {
                totleText.setText(entity.getOther().getTotal());
                costPeriodText.setText(entity.getOther().getWarranty());
                List<OrderMessageOperateEntity.DataBeanX.DataListBean.OtherBean.DataBean> costList = entity.getOther().getData();
                if (costList != null) {
                    costListAdapter.setData(costList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            costListView.setAdapter(costListAdapter);
            // The card is shown only when there is at least one cost row.
            if (costListAdapter.getData().size() > 0) {
                messageListLayout.addView(view);
            }

        }
    }

    /**
     * Builds the type-4 card: three fixed rating rows (service efficiency, attitude, quality) and
     * a free-text remark, all read from the item's other block.
     */
    private void addAppraiseItem(OrderMessageOperateEntity.DataBeanX.DataListBean entity) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_order_message_layout_appraiselist_layout, null);
        View topView = view.findViewById(R.id.view_item_order_message_view);
        View lineView = view.findViewById(R.id.view_item_order_message_line);
        ImageView topImage = (ImageView) view.findViewById(R.id.img_item_order_message_title_icon);
        TextView topTitle = (TextView) view.findViewById(R.id.tv_item_order_message_title_name);
        ListScrollview appraiseListView = (ListScrollview) view.findViewById(R.id.lv_item_order_message_layout_appraiselist);
        TextView remarkText = (TextView) view.findViewById(R.id.tv_item_order_message_appraise_remark);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.line_item_order_message_appraise_layout);
        appraiseListView.setDividerHeight(0);
        AppraiseListAdapter appraiseListAdapter = new AppraiseListAdapter(this);
        appraiseListView.setAdapter(appraiseListAdapter);
        if (entity == null) {
            messageListLayout.addView(view);
        } else {
            if (entity.getIsLine().equals("1")) {
                topView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
            }
            if (entity.getImg() != null && entity.getImg().length() > 0) {
                ImageLoader.load(activity, entity.getImg(), topImage, R.mipmap.main_notice_icon_normal);
                topImage.setVisibility(View.VISIBLE);
            } else {
                topImage.setVisibility(View.GONE);
            }
            if (entity.getTitle() != null && entity.getTitle().length() > 0) {
                topTitle.setText(entity.getTitle());
                topTitle.setVisibility(View.VISIBLE);
            } else {
                topTitle.setVisibility(View.GONE);
            }
            LinearLayout topLine = (LinearLayout) view.findViewById(R.id.line_item_order_title_layout);
            if (entity.getImg() != null && entity.getImg().length() > 0 && entity.getTitle() != null && entity.getTitle().length() > 0) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }
            try {
                // Each row evaluates getOther() before addItem runs. When other is null the first
                // row throws, no row is added, and the card is skipped by the size check below.
                appraiseListAdapter.addItem(new OrderMessageAppraiseEntity("服务效率", entity.getOther().getFuwuxl()));
                appraiseListAdapter.addItem(new OrderMessageAppraiseEntity("服务态度", entity.getOther().getFuwutd()));
                appraiseListAdapter.addItem(new OrderMessageAppraiseEntity("服务质量", entity.getOther().getFuwuzl()));
                remarkText.setText(entity.getOther().getFuwupj());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // With other present there are always three rows, so the card shows even when the
            // ratings themselves are empty.
            if (appraiseListAdapter.getData().size() > 0) {
                messageListLayout.addView(view);
            }

        }
    }

    /**
     * Action code 2. It posts the order id and blocks the UI with the loading dialog until the
     * response arrives.
     */
    private void submitOrder(final int position) {
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        httpModel.submitWorkOrder(map, new ObserverResetLoginCallBack() {

            public void onResult(BaseEntity result) {
                LoadingDialog.dismiss();
                // On success both the refresh message and the order-list handler are notified
                // through the application before this screen closes or reloads.
                if (result.getResCode().equals(ResultCodes.SUCCESS)) {
                    Myapplication.sendMessageToHandler(CacheKeys.MESSAGE_ORDER_REFRESH);
                    Myapplication.sendMessageToHandler(CacheKeys.HANDLER_ORDER_LIST);
                    // position is the action's skip value: 0 closes the detail screen and any
                    // other value reloads it through retryLoading.
                    if (position == 0) {
                        //关闭详情
                        finish();
                    } else {
                        //刷新详情
                        retryLoading();
                    }
                }
                // The server's description is shown for both success and error codes. A transport
                // failure only closes the loading dialog and shows no message.
                ToastUtil.show(result.getResDesc());
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Action code 21, called from the reject popup with the trimmed reason. It uses the same
     * success pattern as submitOrder.
     */
    private void rejectOrder(String content, final int position) {
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        // The reason can be empty here, because the reject popup does not check it.
        map.put("rejectReason", content);
        httpModel.rejectApply(map, new ObserverResetLoginCallBack() {

            public void onResult(BaseEntity result) {
                LoadingDialog.dismiss();
                if (result.getResCode().equals(ResultCodes.SUCCESS)) {
                    Myapplication.sendMessageToHandler(CacheKeys.MESSAGE_ORDER_REFRESH);
                    Myapplication.sendMessageToHandler(CacheKeys.HANDLER_ORDER_LIST);
                    if (position == 0) {
                        //关闭详情
                        finish();
                    } else {
                        //刷新详情
                        retryLoading();
                    }
                }
                ToastUtil.show(result.getResDesc());
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Runs only after the user confirms in showDeleteDialog. It uses the same success pattern as
     * submitOrder.
     */
    private void deleteOrder(final int position) {
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        httpModel.deleteWorkOrder(map, new ObserverResetLoginCallBack() {

            public void onResult(BaseEntity result) {
                LoadingDialog.dismiss();
                if (result.getResCode().equals(ResultCodes.SUCCESS)) {
                    Myapplication.sendMessageToHandler(CacheKeys.MESSAGE_ORDER_REFRESH);
                    Myapplication.sendMessageToHandler(CacheKeys.HANDLER_ORDER_LIST);
                    if (position == 0) {
                        //关闭详情
                        finish();
                    } else {
                        //刷新详情
                        retryLoading();
                    }
                }
                ToastUtil.show(result.getResDesc());
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Action code 5. It returns before any request when the reason is empty, which leaves the
     * popup open with a toast.
     */
    private void backoutOrder(String reason, final PopupWindow popupWindow, final int position) {
        if (reason.length() == 0) {
            ToastUtil.show(ToastMessages.BACKOUT_REASON_EMPTY);
            return;
        }
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("backoutReason", reason);
        map.put("workOrderID", workOrderId);
        httpModel.backoutWorkOrder(map, new ObserverResetLoginCallBack() {
            public void onResult(BaseEntity result) {
                LoadingDialog.dismiss();
                if (result.getResCode().equals(ResultCodes.SUCCESS)) {
                    // The popup closes only on success. On an error code the user still has the
                    // typed reason and can submit again.
                    popupWindow.dismiss();
                    Myapplication.sendMessageToHandler(CacheKeys.MESSAGE_ORDER_REFRESH);
                    Myapplication.sendMessageToHandler(CacheKeys.HANDLER_ORDER_LIST);
                    if (position == 0) {
                        //关闭详情
                        finish();
                    } else {
                        //刷新详情
                        retryLoading();
                    }
                }
                ToastUtil.show(result.getResDesc());
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Action code 6. approveResult is "0" from the confirm button and "1" from the cancel button,
     * with the trimmed remark as approveOpinion.
     */
    private void approveOrder(String type, String desc, final PopupWindow popupWindow, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("approveResult", type);
        map.put("workOrderID", workOrderId);
        map.put("approveOpinion", desc);
        LoadingDialog.show(activity);
        httpModel.approveWorkOrder(map, new ObserverResetLoginCallBack() {

            public void onResult(BaseEntity result) {
                LoadingDialog.dismiss();
                if (result.getResCode().equals(ResultCodes.SUCCESS)) {
                    // As with backout, the popup stays open on an error code so the remark can be
                    // resent.
                    popupWindow.dismiss();
                    Myapplication.sendMessageToHandler(CacheKeys.MESSAGE_ORDER_REFRESH);
                    Myapplication.sendMessageToHandler(CacheKeys.HANDLER_ORDER_LIST);
                    if (position == 0) {
                        //关闭详情
                        finish();
                    } else {
                        //刷新详情
                        retryLoading();
                    }
                }
                ToastUtil.show(result.getResDesc());
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Action code 1. It uses the same flow as the other actions.
     */
    private void tipUndistributeOrder(final int position) {
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        httpModel.tipUndistributeWorkOrder(map, new ObserverResetLoginCallBack() {

            public void onResult(BaseEntity result) {
                LoadingDialog.dismiss();
                if (result.getResCode().equals(ResultCodes.SUCCESS)) {
                    // Unlike the other actions, only the refresh message is sent. The order-list
                    // handler is not notified.
                    Myapplication.sendMessageToHandler(CacheKeys.MESSAGE_ORDER_REFRESH);
                    if (position == 0) {
                        //关闭详情
                        finish();
                    } else {
                        //刷新详情
                        retryLoading();
                    }
                }
                ToastUtil.show(result.getResDesc());
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Action code 15. It posts only the order id and uses the same success pattern as submitOrder.
     */
    private void upApproveOrder(final int position) {
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        httpModel.upApproveWorkOrder(map, new ObserverResetLoginCallBack() {

            public void onResult(BaseEntity result) {
                LoadingDialog.dismiss();
                if (result.getResCode().equals(ResultCodes.SUCCESS)) {
                    Myapplication.sendMessageToHandler(CacheKeys.MESSAGE_ORDER_REFRESH);
                    Myapplication.sendMessageToHandler(CacheKeys.HANDLER_ORDER_LIST);
                    if (position == 0) {
                        //关闭详情
                        finish();
                    } else {
                        //刷新详情
                        retryLoading();
                    }
                }
                ToastUtil.show(result.getResDesc());
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Action code 4. It is sent without a confirm step, unlike delete, and uses the same success
     * pattern.
     */
    private void closeOrder(final int position) {
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        httpModel.closeWorkOrder(map, new ObserverResetLoginCallBack() {

            public void onResult(BaseEntity result) {
                LoadingDialog.dismiss();
                if (result.getResCode().equals(ResultCodes.SUCCESS)) {
                    Myapplication.sendMessageToHandler(CacheKeys.MESSAGE_ORDER_REFRESH);
                    Myapplication.sendMessageToHandler(CacheKeys.HANDLER_ORDER_LIST);
                    if (position == 0) {
                        //关闭详情
                        finish();
                    } else {
                        //刷新详情
                        retryLoading();
                    }
                }
                ToastUtil.show(result.getResDesc());
            }

            @Override
            public void onSuccess(Object object) {
                onResult((BaseEntity) object);
            }

            @Override
            public void onFailure(String ex) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Action code 3. A modal confirm built on an AlertDialog with a custom layout. The request is
     * sent only from the confirm button.
     */
    public void showDeleteDialog(final int position) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.popup_show_organization_hide, null);
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
        // The dialog is shown before its window content is replaced, because the window's decor is
        // created when show() runs.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // With this set, back presses and outside touches do not close the dialog. Only the cancel
        // and confirm buttons do.
        dialog.setCancelable(false);
        final TextView title = (TextView) view.findViewById(R.id.tv_popup_show_organization_hide_title);
        final TextView content = (TextView) view.findViewById(R.id.tv_popup_show_organization_hide_content);
        final TextView cancel = (TextView) view.findViewById(R.id.tv_popup_show_organization_hide_cancel);
        final TextView confirm = (TextView) view.findViewById(R.id.tv_popup_show_organization_hide_confirm);

        title.setText("提示");
        content.setText("您确定要删除工单吗？");
        confirm.setText("确定");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right away, and the loading dialog from deleteOrder covers the
                // request from then on.
                deleteOrder(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Both the request code and the result code must match. 103 comes back from AddOrderActivity:
     * the order list handler, when a list has registered one (not so when this screen was opened
     * from home or a message), gets message 200 and every registered activity is finished, this
     * one included. 102 comes back from AppraiseOrderActivity and closes only this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == 103) {
            if (Myapplication.getHandler(CacheKeys.HANDLER_ORDER_LIST) != null) {
                Myapplication.getHandler(CacheKeys.HANDLER_ORDER_LIST).sendEmptyMessage(200);
            }
            Myapplication.finishAllActivities();
        }
        if (requestCode == 102 && resultCode == 102) {
            finish();
        }
    }

    /**
     * 重写onRequestPermissionsResult方法处理结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // 使用PermissionHelper处理权限结果
        PermissionHelper.handleRequestResult(this, requestCode, permissions, grantResults,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        // These literal codes must match the request codes PermissionHelper uses
                        // for the phone and location permissions. A code not listed is ignored.
                        switch (requestCode) {
                            case 3:
                                // 权限已授予，调用拨打电话的方法
                                callPhone(orgTel);
                                break;
                            case 5:
                                // 权限已授予，打开地图
                                Intent intent = new Intent();
                                intent.setClass(activity, SeeOrderMapActivity.class);
                                intent.putExtra("workOrderID", workOrderId);
                                startActivity(intent);
                                break;

                        }
                    }
                });
    }

    /**
     * Action code 14. Request code 102 is matched in onActivityResult, and the screen resumes and
     * reloads when the appraisal screen returns.
     */
    private void startAppraise() {
        Intent appraiseIntent = new Intent(activity, AppraiseOrderActivity.class);
        appraiseIntent.putExtra("workOrderID", workOrderId);
        startActivityForResult(appraiseIntent, 102);
    }

    /**
     * Action code 18. Request code 103 is matched in onActivityResult.
     */
    private void startAddOrder() {
        Intent appendIntent = new Intent(activity, AddOrderActivity.class);
        appendIntent.putExtra("workOrderID", workOrderId);
        startActivityForResult(appendIntent, 103);

    }

}
