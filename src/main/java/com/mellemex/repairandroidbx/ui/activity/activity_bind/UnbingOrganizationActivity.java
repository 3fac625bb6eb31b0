/*
 * Lets the user end a binding to a firm. initView fills the firm code and name from UserSession
 * and preselects the firm or user tab by IS_ADMIN. Tab clicks update firmSelected; the unbind
 * button then picks a bindType from it and asks for confirmation in a dialog, and confirming calls
 * unbindFirm. A successful reply clears the matching bound flag in UserSession, notifies the main
 * handler and closes the page. A title-bar popup opens the bind or unbind record list, as on the
 * type-selection page.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_bind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.allevel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *解绑企业
 */
public class UnbingOrganizationActivity extends BaseActivity {

    private TextView firmTab;
    private TextView userTab;
    private TextView unbindFirmButton;
    private TextView firmCodeView;
    private TextView firmNameView;
    private ImageView firmIconView;

    private View firmTabIndicator;
    private View userTabIndicator;

    /**
     * True means the firm tab is the active choice, which makes the unbind button send bindType
     * "1". initView sets it from IS_ADMIN before any click.
     */
    private boolean firmSelected = false;
    private PopupWindow popupWindow;
    private View grayLayout;

    /**
     * Sends the unbind request with the single bindType parameter while a loading dialog is shown;
     * both the reply and a transport failure dismiss that dialog. It uses the httpModel created in
     * initView, so it cannot run before initView.
     */
    private void unbindFirm(String bindType) {

        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("bindType",bindType);

        httpModel.unbind_firm(map, new ObserverResetLoginCallBack() {
            public void handleResponse(BaseEntity entity) {
                LoadingDialog.dismiss();

                // Without IS_ADMIN, ORG_BOUND goes false, role and level reset to 0, and the
                // binding page opens. With IS_ADMIN only PARENT_ORG_BOUND is cleared. Either way
                // the type-selection page then sends bind clicks to the binding page and unbind
                // clicks to the not-bound dialog.
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {

                    if(!UserSession.IS_ADMIN.get()){
                        UserSession.ORG_BOUND.set(false);

                        UserSession.ORG_ROLE.set(0);
                        UserSession.ORG_LEVEL.set(0);

                        Intent intent_bind = new Intent(UnbingOrganizationActivity.this.activity, BindingOrganizationActivity.class);
                        intent_bind.putExtra("organization_type", "bind");
                        startActivity(intent_bind);
                    }else{
                        UserSession.PARENT_ORG_BOUND.set(false);
                    }

                    ToastUtil.show(entity.getResDesc());

                    // Message 300 is sent only after the session flags have changed, so anything
                    // handling it and reading those flags sees the unbound state.
                    Myapplication.getHandler(CacheKeys.HANDLER_MAIN).sendEmptyMessage(300);

                    finish();
                } else {
                    // A non-success code leaves the session flags and the page as they were and
                    // only toasts the server's description.
                    ToastUtil.show(entity.getResDesc());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseEntity) o);
            }
        });
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // The user tab can be selected in every case.
                case R.id.tv_unbinding_organization_user:
                    firmTab.setTextColor(getResources().getColor(R.color.tv_txt_color_666666));
                    userTab.setTextColor(getResources().getColor(R.color.blue));
                    userTabIndicator.setVisibility(View.VISIBLE);
                    firmTabIndicator.setVisibility(View.GONE);
                    firmSelected = false;

                    break;

                case R.id.tv_unbinding_organization_firm:

                    // The firm tab can be selected only with IS_ADMIN; otherwise a toast is shown
                    // and the current tab stays selected.
                    if (UserSession.IS_ADMIN.get()) {
                        userTab.setTextColor(getResources().getColor(R.color.tv_txt_color_666666));
                        firmTab.setTextColor(getResources().getColor(R.color.blue));
                        userTabIndicator.setVisibility(View.GONE);
                        firmTabIndicator.setVisibility(View.VISIBLE);

                        firmSelected = true;
                    }else{
                        ToastUtil.show(ToastMessages.FIRM_UNBIND_NEEDS_FIRM_ACCOUNT);

                    }

                    break;

                case R.id.tv_unbinding_organization_unbind_firm:

                    // With the user tab and no IS_ADMIN, confirming sends bindType "0". With the
                    // firm tab, confirming sends "1". With the user tab and IS_ADMIN, a toast
                    // refuses the request and no dialog opens.
                    if(!firmSelected){

                        if(UserSession.IS_ADMIN.get()){
                            ToastUtil.show(ToastMessages.PERSONAL_UNBIND_NOT_FOR_FIRM);
                        }else{
                            showUnbindDialog(activity,"0");
                        }

                    }else{
                        showUnbindDialog(activity,"1");
                    }

                    break;


                // These three cases come only from the popup's items, so popupWindow has already
                // been built when they run.
                case R.id.tv_popup_select_bindorunbind_cancel:
                    popupWindow.dismiss();
                    break;

                case R.id.tv_popup_select_bindorunbind_unbind:
                    intent = new Intent(UnbingOrganizationActivity.this, BindOrunbindRecordActivity.class);
                    intent.putExtra("organization_type", "unbind");
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;

                case R.id.tv_popup_select_bindorunbind_bind:
                    intent = new Intent(UnbingOrganizationActivity.this, BindOrunbindRecordActivity.class);
                    intent.putExtra("organization_type", "bind");
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nubing_organization;
    }

    @Override
    protected void initView() {

        setTitleBarBackground(R.mipmap.title_back);
        setTitle("解绑企业");

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setLeftText("绑定/解绑记录");
        setTitleBarAlpha(15f);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initStatusBar();
            }
        });


        // Created here because unbindFirm relies on it later.
        httpModel = new HttpModel();
        grayLayout = findView(R.id.gray_layout);

        firmTab = (TextView) findViewById(R.id.tv_unbinding_organization_firm);
        userTab = (TextView) findViewById(R.id.tv_unbinding_organization_user);
        unbindFirmButton = (TextView) findViewById(R.id.tv_unbinding_organization_unbind_firm);
        firmCodeView = (TextView) findViewById(R.id.tv_unbinding_organization_qyxxh);
        firmNameView = (TextView) findViewById(R.id.tv_unbinding_organization_qyname);
        firmIconView = (ImageView) findViewById(R.id.img_unbinding_organization_qyicon);

        firmTabIndicator = findViewById(R.id.view_unbinding_organization_firm);
        userTabIndicator = findViewById(R.id.view_unbinding_organization_user);
        firmTabIndicator = findViewById(R.id.view_unbinding_organization_firm);
        userTabIndicator = findViewById(R.id.view_unbinding_organization_user);

        firmTab.setText("企业解绑所属企业");
        userTab.setText("个人解绑所属企业");

        // Without IS_ADMIN, the page shows the firm the user is bound to and starts on the user
        // tab; with IS_ADMIN it shows the account's own firm and starts on the firm tab. Only
        // firmSelected changes here; tab colours and indicators keep their layout defaults until a
        // tab is clicked.
        if(!UserSession.IS_ADMIN.get()){
            firmSelected = false;
            firmCodeView.setText(UserSession.instance.getBoundFirmCode());
            firmNameView.setText(UserSession.instance.getBoundFirmName());
        }else{
            firmCodeView.setText(UserSession.instance.getFirmCode());
            firmNameView.setText(UserSession.instance.getFirmName());

            firmSelected = true;
        }

        setTitle("解绑企业");

        // Listeners are attached only after every view is found and firmSelected is set.
        initLoadViews();

    }

    /**
     * Shows a non-cancelable confirmation dialog that only its cancel or confirm button closes.
     * Confirm starts unbindFirm with the given bindType and then dismisses the dialog.
     */
    public void showUnbindDialog(Context context, final String bindType) {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_show_organization_hide, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(false); //物理返回键的实现

        TextView    tvTitle = (TextView) layout.findViewById(R.id.tv_popup_show_organization_hide_title);
        TextView    tvContent = (TextView) layout.findViewById(R.id.tv_popup_show_organization_hide_content);
        TextView    tvCancel = (TextView) layout.findViewById(R.id.tv_popup_show_organization_hide_cancel);
        TextView    tvConfirm = (TextView) layout.findViewById(R.id.tv_popup_show_organization_hide_confirm);

        tvTitle.setText("提示");
        tvContent.setText("您确定要解除绑定关系吗？");
        tvConfirm.setText("解绑");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindFirm(bindType);
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds the same record popup as the type-selection page, anchored on grayLayout's window;
     * grayLayout stays visible until the popup is dismissed.
     */
    private void initStatusBar() {
        View v = LayoutInflater.from(this).inflate(R.layout.popup_select_bindorunbind, null);

        popupWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(grayLayout, Gravity.BOTTOM, 0, 0);

        grayLayout.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });

        final TextView tvBind = (TextView) v.findViewById(R.id.tv_popup_select_bindorunbind_bind);
        final TextView tvUnbind = (TextView) v.findViewById(R.id.tv_popup_select_bindorunbind_unbind);
        tvBind.setTextColor(getResources().getColor(R.color.home_color));
        tvUnbind.setTextColor(getResources().getColor(R.color.home_color));

        TextView tvCancel = (TextView) v.findViewById(R.id.tv_popup_select_bindorunbind_cancel);

        tvBind.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);
        tvUnbind.setOnClickListener(clickListener);


    }
    /**
     * Wires the two tabs and the unbind button to the shared listener; the popup items are wired
     * separately each time the popup is built.
     */
    private void initLoadViews() {

        userTab.setOnClickListener(clickListener);
        firmTab.setOnClickListener(clickListener);

        unbindFirmButton.setOnClickListener(clickListener);

    }

}
