/*
 * Shows one work handover passed in as JSON and lets the user revoke it. initdatas parses the
 * "data" extra, fills the text views and keeps the record id in a field. The confirm button opens
 * a confirmation dialog whose confirm action calls deleteWorkHandover with that id. On a
 * successful delete the screen returns RESULT_OK and closes, which makes the list screen reload.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.bindOrg.WorkHandoverEntity;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.DateUtils;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.google.gson.Gson;
import com.szy.lib.network.log.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WorkHandoverMessgaeActivity extends BaseActivity {
    private TextView tvUserName, tvTime, tvReceiveUser, tvReceiveName, tvReceivePhone, tvReceiveOrg, tvReceiveOrgName, tvReceiveOrgPhone, tvReceiveOrgAddress, tvConfim, tvCancle;
    /**
     * Record id, set only by initdatas when the parsed record has one; it stays null otherwise and
     * is sent as is by deleteWorkHandover.
     */
    private String id;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_work_handover_messgae;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        tvCancle.setOnClickListener(onClickListener);
        tvConfim.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("工作交接");
        tvUserName = (TextView) $(R.id.tvUserName);
        tvTime = (TextView) $(R.id.tvTime);
        tvReceiveUser = (TextView) $(R.id.tvReceiveUser);
        tvReceiveName = (TextView) $(R.id.tvReceiveName);
        tvReceivePhone = (TextView) $(R.id.tvReceivePhone);
        tvReceiveOrg = (TextView) $(R.id.tvReceiveOrg);
        tvReceiveOrgName = (TextView) $(R.id.tvReceiveOrgName);
        tvReceiveOrgPhone = (TextView) $(R.id.tvReceiveOrgPhone);
        tvReceiveOrgAddress = (TextView) $(R.id.tvReceiveOrgAddress);
        tvConfim = (TextView) $(R.id.tvConfim);
        tvCancle = (TextView) $(R.id.tvCancle);

        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // A missing extra falls back to the empty string, for which Gson returns null, so the null
        // check below skips filling the views.
        String json = "";
        if (getIntent().getStringExtra("data") != null) {
            json = getIntent().getStringExtra("data");
        }
        WorkHandoverEntity.DataBean entity = new Gson().fromJson(json,WorkHandoverEntity.DataBean.class);
        // Views are filled only for a record with an id. The two name fields turn null into empty
        // text, and the other fields are passed straight to setText.
        if (entity != null && entity.getId() != null) {
            tvUserName.setText(entity.getUserName() != null ? entity.getUserName() : "");
            tvReceiveName.setText(entity.getToUserName() != null ? entity.getToUserName() : "");
            tvReceiveUser.setText(entity.getToUserXxNumber());
            tvReceivePhone.setText(entity.getToUserPhone());
            tvReceiveOrg.setText(entity.getOrgXxNum());
            tvReceiveOrgName.setText(entity.getOrgName());
            tvReceiveOrgPhone.setText(entity.getOrgPhone());
            tvReceiveOrgAddress.setText(entity.getOrgAddress());
            tvTime.setText(DateUtils.getDateToString(entity.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
            id = entity.getId();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvConfim:
                    // The dialog text uses whatever tvReceiveName currently shows, so the name is
                    // empty when no record was parsed.
                    showDeleteWorkDialog(tvReceiveName.getText().toString());
                    break;
                case R.id.tvCancle:
                    backFinish();
                    break;
            }
        }
    };

    /**
     * Shows the shared HintDialogHelper dialog and then sets its title and text. The delete
     * request runs only from its confirm button, and the dialog is dismissed right after the
     * request is started, without waiting for the reply.
     */
    private void showDeleteWorkDialog(String userName) {
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("您确定要将" + userName + "(被授权人)授权取消吗？");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWorkHandover();
                HintDialogHelper.dismiss_dialog();
            }
        });
    }

    private void deleteWorkHandover() {
        Map<String, Object> paramMap = new HashMap<>();
        // The id captured in initdatas is the only parameter sent.
        paramMap.put("id",id);
        // The loading dialog opened here is closed in the callback's onFinish.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.deleteWorkHandover(paramMap, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                ToastUtil.show_toast(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                FileUploadEntity entity = null;
                String msg;
                if (baseResponse instanceof FileUploadEntity) {
                    entity = (FileUploadEntity) baseResponse;
                }
                // Success requires both the success code and a FileUploadEntity, and the entity's
                // data string becomes the toast text. Otherwise the server message is shown and
                // the screen stays open.
                if (succedCode.equals(baseResponse.getCode()) && entity != null) {
                    // -1 is RESULT_OK, which WorkHandoverListActivity answers by fetching its list
                    // again.
                    setResult(-1);
                    backFinish();
                    msg = entity.getData();
                } else {
                    msg = baseResponse.getMessage();
                }
                ToastUtil.show_toast(msg);
            }
        });
    }
}
