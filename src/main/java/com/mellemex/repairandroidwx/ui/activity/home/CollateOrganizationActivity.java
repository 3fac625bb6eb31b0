/*
 * Shows a company's name and address, parsed from a JSON "firm" intent extra, and lets the user
 * confirm or cancel binding to it. Confirming sends the company id plus the optional "postId" and
 * "dutyId" extras through ApiModel.bindFirm. On a success code it opens HomeActivity, returns
 * result 101 and closes; otherwise it toasts the server message. The parsed entity is shared
 * between initdatas, which fills the text views, and bindFirm, which reads the id, so the views
 * found in initViews must exist before initdatas runs.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.bindOrg.FirmMessageentity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.google.gson.Gson;
import com.szy.lib.network.log.ToastUtil;

/**
 * 校对企业信息
 */


public class CollateOrganizationActivity extends BaseActivity {
    private TextView tv_firmname, tv_address, tv_cancel, tv_confirm;
    private FirmMessageentity messageentity;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_collate_orgnaization_confirm:
                    bindFirm();
                    break;
                case R.id.tv_collate_orgnaization_concel:
                    finish();
                    break;
            }
        }
    };

    /**
     * 绑定企业
     */
    private void bindFirm() {
        // The progress dialog opened here is closed in the callback's onFinish below, not in
        // onSuccess, so it is dismissed even when the code is not a success.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity entity = new BaseRequestEntity();
        if (null != messageentity) {
            entity.setOrgId(messageentity.getData().getId());
            // Missing extras become empty strings rather than null, so whenever a company was
            // parsed the request carries both fields.
            entity.setPostId(getIntent().getStringExtra("postId") != null ? getIntent().getStringExtra("postId") : "");
            entity.setTitelId(getIntent().getStringExtra("dutyId") != null ? getIntent().getStringExtra("dutyId") : "");
        }
        new ApiModel().bindFirm(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (succedCode.equals(response.getCode())) {
                    startActivity(new Intent(mContext, HomeActivity.class));
                    // Result code 101 tells an activity that started this screen for a result that
                    // binding succeeded.
                    setResult(101);
                    ToastUtil.show_toast("绑定成功");
                    finish();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_collate_organization;
    }

    @Override
    protected void initViews() {
        setTextTitleName("确认企业信息");
        setBackOnclickListner(mContext);
        httpModel = new ApiModel();
        tv_firmname = (TextView) $(R.id.tv_collate_orgnaization_firm_name);
        tv_address = (TextView) $(R.id.tv_collate_orgnaization_addrsee);
        tv_cancel = (TextView) $(R.id.tv_collate_orgnaization_concel);
        tv_confirm = (TextView) $(R.id.tv_collate_orgnaization_confirm);
        tv_confirm.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // A missing extra becomes an empty string, for which Gson returns null, so the check below
        // leaves both text views blank instead of failing.
        messageentity = new Gson().fromJson(getIntent().getStringExtra("firm") != null ? getIntent().getStringExtra("firm") : "", FirmMessageentity.class);
        if (null != messageentity) {
            tv_firmname.setText(messageentity.getData().getOrgName());
            tv_address.setText(messageentity.getData().getAddress());
        }
    }
}
