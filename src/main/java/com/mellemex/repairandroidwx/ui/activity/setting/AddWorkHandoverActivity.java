/*
 * Lets the signed-in user hand their work over to a receiving person and organisation. Each edit
 * to the receiver field or the organisation field starts a lookup by the typed number. A
 * successful lookup fills the display fields and stores receiverUserId or orgId; an empty field, a
 * failed request or an unusable reply clears both the display and the id. Confirm sends the
 * current user's id with the two stored ids, and runs only when both ids are non-empty. On success
 * it returns RESULT_OK to the caller and closes. The lookups and the submit share httpModel,
 * created in initViews, and the two id fields.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.bindOrg.FirmMessageentity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.entity.user_message.FriendMessageEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.szy.lib.network.log.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加工作交接
 */

public class AddWorkHandoverActivity extends BaseActivity {
    private TextView tvUserName, tvReceiveName, tvReceivePhone;
    private EditText edtReceiveUser;
    private EditText edtReceiveOrg;
    private TextView tvReceiveOrgName, tvReceiveOrgPhone, tvReceiveOrgAddress;
    private TextView tvConfim, tvCancle;

    /**
     * Only a successful lookup sets these two ids; every other outcome clears them to "".
     * addWorkHandover refuses to submit while either is null or empty.
     */
    private String receiverUserId;//接收人员Id
    private String orgId;//接收机构Id

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add_work_handover;
    }

    /**
     * Listeners are attached to views found in initViews, so those lookups must already have run.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);

        tvCancle.setOnClickListener(onClickListener);
        tvConfim.setOnClickListener(onClickListener);

        // Watchers fire on every change, including each typed or deleted character, so each
        // keystroke starts a fresh lookup.
        edtReceiveOrg.addTextChangedListener(textWatcherOrg);
        edtReceiveUser.addTextChangedListener(textWatcherUser);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("工作交接");

        tvUserName = (TextView) $(R.id.tvUserName);
        tvReceiveName = (TextView) $(R.id.tvReceiveName);
        edtReceiveUser = (EditText) $(R.id.edtReceiveUser);
        tvReceivePhone = (TextView) $(R.id.tvReceivePhone);

        edtReceiveOrg = (EditText) $(R.id.edtReceiveOrg);
        tvReceiveOrgName = (TextView) $(R.id.tvReceiveOrgName);
        tvReceiveOrgPhone = (TextView) $(R.id.tvReceiveOrgPhone);
        tvReceiveOrgAddress = (TextView) $(R.id.tvReceiveOrgAddress);

        tvConfim = (TextView) $(R.id.tvConfim);
        tvCancle = (TextView) $(R.id.tvCancle);

        // One ApiModel serves both lookups and the final submit.
        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // A null stored name is shown as empty text rather than "null".
        tvUserName.setText(PreferenceStore.getUser().getName() != null ? PreferenceStore.getUser().getName() : "");
    }

    /**
     * Confirm submits the handover, while cancel closes without setting a result.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //确定
                case R.id.tvConfim:
                    addWorkHandover();
                    break;
                //取消
                case R.id.tvCancle:
                    backFinish();
                    break;
            }
        }
    };


    //工作交接人员查询
    private TextWatcher textWatcherUser = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only afterTextChanged does any work; the other two callbacks are left empty.
            searchUserList();
        }
    };

    //工作交接单位查询
    private TextWatcher textWatcherOrg = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchFirmMessage();
        }
    };

    /**
     * 获取用户信息
     */
    private void searchUserList() {
        // An empty or all-whitespace field counts as empty: it clears the shown receiver and its
        // id instead of querying.
        if (edtReceiveUser.getText().toString().trim().length() == 0) {
            //清空数据
            clearUserMessage();
            return;
        }

        Map<String, Object> keyValue = new HashMap<>();
        // The trimmed text is sent under the key "num".
        keyValue.put("num", edtReceiveUser.getText().toString().trim());

        httpModel.getUserDetail(keyValue, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.show_toast(msg);
                clearUserMessage();
            }

            @Override
            public void onSuccess(BaseResponse result) {
                FriendMessageEntity entity = null;
                // The reply is cast only if it has the expected subtype. Otherwise entity stays
                // null and the else branch below runs.
                if (result instanceof FriendMessageEntity) {
                    entity = (FriendMessageEntity) result;
                }

                // All three must hold: the success code, the right reply type, and non-null data.
                if (succedCode.equals(result.getCode()) && entity != null && entity.getData() != null) {
                    tvReceiveName.setText(entity.getData().getName() != null ? entity.getData().getName() : "");
                    tvReceivePhone.setText(entity.getData().getPhone() != null ? entity.getData().getPhone() : "");

                    receiverUserId = entity.getData().getId();
                } else {
                    // Picks the message: a success code with the right type but no data gives
                    // "数据为空", and anything else, such as an error code, shows result.getMessage().
                    // Either way the previous receiver is cleared, so an earlier id cannot be
                    // submitted.
                    ToastUtil.show_toast(succedCode.equals(result.getCode()) && entity != null && entity.getData() == null ? "数据为空" : result.getMessage());
                    clearUserMessage();
                }
            }
        });
    }

    private void searchFirmMessage() {
        // Emptiness is checked on the trimmed text, but the request below sends the raw text,
        // spaces included.
        if (edtReceiveOrg.getText().toString().trim().length() == 0) {
            clearOrgMessage();
            return;
        }

        httpModel.getFirmMessage(edtReceiveOrg.getText().toString(), new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.show_toast(msg);
                clearOrgMessage();
            }

            @Override
            public void onSuccess(BaseResponse result) {
                FirmMessageentity messageentity = null;
                if (result instanceof FirmMessageentity) {
                    messageentity = (FirmMessageentity) result;
                }

                // Uses the same three conditions and the same message choice as the receiver
                // lookup. Here the organisation's name, address, phone and id are filled or
                // cleared together.
                if (succedCode.equals(result.getCode()) && messageentity != null && messageentity.getData() != null) {

                    tvReceiveOrgName.setText(messageentity.getData().getOrgName() != null ? messageentity.getData().getOrgName() : "");
                    tvReceiveOrgAddress.setText(messageentity.getData().getAddress() != null ? messageentity.getData().getAddress() : "");
                    tvReceiveOrgPhone.setText(messageentity.getData().getPhone() != null ? messageentity.getData().getPhone() : "");

                    orgId = messageentity.getData().getId();
                } else {
                    ToastUtil.show_toast(succedCode.equals(result.getCode()) && messageentity != null && messageentity.getData() == null ? "数据为空" : result.getMessage());
                    clearOrgMessage();
                }
            }
        });
    }

    private void addWorkHandover() {
        // The receiver is checked first, so when both ids are missing only the receiver prompt is
        // shown.
        if (receiverUserId == null || receiverUserId.length() == 0) {
            ToastUtil.show_toast("请先输入交接人的咻咻号");
            return;
        }
        if (orgId == null || orgId.length() == 0) {
            ToastUtil.show_toast("请先输入交接单位的咻咻号");
            return;
        }

        BaseRequestEntity entity = new BaseRequestEntity();
        // The sender is the signed-in user held in PreferenceStore.
        entity.setUserId(PreferenceStore.getUser().getId());
        entity.setToUserId(receiverUserId);
        entity.setOrgId(orgId);

        // The progress dialog opened here is closed in onFinish below.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.addWorkHandover(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.show_toast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse result) {
                super.onSuccess(result);
                FileUploadEntity entity = null;
                if (result instanceof FileUploadEntity) {
                    entity = (FileUploadEntity) result;
                }

                String msg;
                // On success it sets RESULT_OK before finishing, so the calling screen can tell a
                // handover was added, and the toast shows the reply's data text. Otherwise it
                // shows the server message and the screen stays open.
                if (succedCode.equals(result.getCode()) && entity != null) {
                    setResult(RESULT_OK);
                    backFinish();

                    msg = entity.getData();
                } else {
                    msg = result.getMessage();
                }

                ToastUtil.show_toast(msg);
            }
        });
    }

    /**
     * Clearing to "" rather than null still fails the check in addWorkHandover.
     */
    private void clearUserMessage() {
        tvReceiveName.setText("");
        tvReceivePhone.setText("");

        receiverUserId = "";
    }

    private void clearOrgMessage() {
        tvReceiveOrgName.setText("");
        tvReceiveOrgPhone.setText("");
        tvReceiveOrgAddress.setText("");

        orgId = "";
    }


}
