/*
 * Shows the signed-in user's organization name, its xx number and their post names from
 * PreferenceStore, and lets the user unbind from that organization. Tapping the unbind text opens
 * a dialog with two choices. One goes straight to a final confirmation. The other first opens
 * AddWorkHandoverActivity with request code 101, and a RESULT_OK return from it shows the same
 * confirmation. Confirming sends unBindFirm through httpModel. On the success code, it opens
 * BindingOrganizationActivity, posts the pf_closeApp string on EventBus and finishes. The title
 * bar's right action opens a bottom popup with bind and unbind entries.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.ui.activity.login.BindingOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.AddWorkHandoverActivity;
import com.szy.lib.network.log.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 解绑企业
 */
public class UnbindOrganizationActivity extends BaseActivity {

    /**
     * These three labels are filled once in initdatas, so changes to the stored user while this
     * screen stays open are not shown.
     */
    private TextView tvFirmName;
    private TextView tvFirmXx;
    private TextView tvPosName;

    /**
     * Assigned in initViews. The popup in showPhoto declares a local of the same name, and that
     * local never touches this field.
     */
    private TextView tv_unbind;
    /**
     * Replaced with a new instance on every showPhoto call.
     */
    private PopupWindow popupWindow;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_unbind_organization;
    }

    //显示添加交接任务弹框
    private void showAddWorkHandocerDialog() {
        // The cancel button is relabelled as the handover choice and recoloured. The confirm
        // button becomes the direct unbind path, which skips handover.
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("您即将进行接绑操作，是否将当前站点工作进行交接");
        HintDialogHelper.set_dialog_confirm("解绑");
        HintDialogHelper.set_dialog_cancle("交接");
        HintDialogHelper.set_dialog_cancle_color(R.color.homeColor, mContext);
        HintDialogHelper.set_cancel_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDialogHelper.dismiss_dialog();
                // Request code 101 must match the check in onActivityResult, or returning from
                // handover will not lead to the unbind confirmation.
                startActivityForResult(new Intent(mContext, AddWorkHandoverActivity.class), 101);
            }
        });
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the final confirmation without dismissing this dialog first.
                showUnbindDialog();
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // tv_unbind is assigned in initViews, so initViews has to run before this call.
        tv_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddWorkHandocerDialog();
            }
        });
    }

    @Override
    protected void initViews() {
        setTextTitleName("解绑企业");
        setBackOnclickListner(mContext);
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoto();
            }
        });
        // httpModel is an inherited field. It must exist before unBindFirm runs.
        httpModel = new ApiModel();

        tv_unbind = (TextView) $(R.id.tv_unbinding_organization_unbind_firm);
        tvFirmXx = (TextView) $(R.id.tv_unbinding_organization_qyxxh);
        tvFirmName = (TextView) $(R.id.tv_unbinding_organization_qyname);
        tvPosName = (TextView) $(R.id.tv_unbinding_organization_posName);

        setTextTitleName("解绑企业");
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Assumes getUser and getPostNames return non-null, because neither is checked here. Each
        // post name gets a trailing newline: ["A","B"] becomes "A\nB\n".
        tvFirmName.setText(PreferenceStore.getUser().getOrgName());
        tvFirmXx.setText(PreferenceStore.getUser().getOrgXxNum());
        StringBuffer postName = new StringBuffer();
        List<String> tempPostName = PreferenceStore.getUser().getPostNames();
        for (int i = 0; i < tempPostName.size(); i++) {
            postName.append(tempPostName.get(i) + "\n");
        }
        tvPosName.setText(postName.toString());
    }

    private void showPhoto() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_select_bindorunbind, null);
        // Full-screen and focusable. With the ColorDrawable background and outside touch enabled,
        // touching outside or pressing back dismisses it. The shadow view shown next is hidden
        // again only by the dismiss listener.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(tvFirmName, Gravity.BOTTOM, 0, 0);
        CommonUtils.show_shadow_view(mContext);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        TextView tv_bind = (TextView) view.findViewById(R.id.tv_popup_select_bindorunbind_bind);//绑定企业
        TextView tv_unbind = (TextView) view.findViewById(R.id.tv_popup_select_bindorunbind_unbind);//解绑企业

        // Only text colours are set on these entries here.
        tv_bind.setTextColor(getResources().getColor(R.color.homeColor));
        tv_unbind.setTextColor(getResources().getColor(R.color.homeColor));
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_popup_select_bindorunbind_cancel);//取消
    }

    //显示解绑弹框
    private void showUnbindDialog() {
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("您确定要解除绑定关系吗？");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the dialog closes. Its own progress dialog is opened
                // inside unBindFirm.
                unBindFirm();
                HintDialogHelper.dismiss_dialog();
            }
        });
    }

    //解绑企业
    private void unBindFirm() {
        // Opened before the request and closed in onFinish, so it is cleared whatever the
        // response.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        // Sent with no fields set.
        final BaseRequestEntity entity = new BaseRequestEntity();
        httpModel.unBindFirm(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // succedCode is inherited. Any other code shows the server's message and keeps the
                // user on this screen.
                if (succedCode.equals(response.getCode())) {
                    ToastUtil.show_toast("解绑成功");
                    //跳转到绑定企业
                    startActivity(new Intent(mContext, BindingOrganizationActivity.class));
                    EventBus.getDefault().post(getString(R.string.pf_closeApp));
                    finish();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the handover screen asks for confirmation again. Cancelling
        // handover leaves the screen unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

            showUnbindDialog();

        }
    }
}
