/*
 * Shows the details of one bind or unbind record. initView reads the record id and a bind/unbind
 * mode from the launching intent and finds the five text views. initStatusBar then requests the
 * record by that id and fills the views from the reply. A non-success result code or a transport
 * failure switches the screen to its error state instead.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_bind;

import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.Bind_Record_MessageEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.allevel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看企业绑定信息
 */
public class SeeBindFirmMessageActivity extends BaseActivity {

    private TextView shootCodeView, firmNameView, addressView, statusView, timeView;
    /**
     * Set from the intent's organization_type extra; any value other than "bind", including a
     * missing extra, counts as unbind.
     */
    private boolean isUnbind = false;
    /**
     * Sent as the bindUnbindRecordID request parameter after initView overwrites it with the
     * intent extra of the same key.
     */
    private String bindUnbindRecordId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_bind_firm_message;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        // Comparing from the literal side keeps a missing extra from throwing; such an intent gets
        // the unbind title.
        if ("bind".equals(getIntent().getStringExtra("organization_type"))) {
            setTitle("绑定企业详情");
            isUnbind = false;
        } else {
            setTitle("解绑企业详情");
            isUnbind = true;
        }
        bindUnbindRecordId = getIntent().getStringExtra("bindUnbindRecordID");

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shootCodeView = (TextView) findView(R.id.tv_see_bind_firm_message_xxh);
        shootCodeView.setTextColor(getResources().getColor(R.color.home_color));
        firmNameView = (TextView) findView(R.id.tv_see_bind_firm_message_firm_name);
        addressView = (TextView) findView(R.id.tv_see_bind_firm_message_org_addrsee);
        statusView = (TextView) findView(R.id.tv_see_bind_firm_message_state);
        timeView = (TextView) findView(R.id.tv_see_bind_firm_message_time);

        // Runs last so the views are already found when the reply arrives and fills them.
        initStatusBar();

    }

    /**
     * Issues the detail request with a one-entry parameter map; onSuccess passes the parsed reply
     * on to handleResponse.
     */
    private void initStatusBar() {

        httpModel = new HttpModel();
        Map<String, String> map = new HashMap<>();
        map.put("bindUnbindRecordID", bindUnbindRecordId);

        httpModel.getBindUnbindDetail(map, new ObserverResetLoginCallBack() {
            public void handleResponse(BaseEntity entity) {
                Bind_Record_MessageEntity bindRecord = null;
                if (entity instanceof Bind_Record_MessageEntity) {
                    bindRecord = (Bind_Record_MessageEntity) entity;
                }

                // Only a success code clears the loading state and fills the views; any other code
                // shows the error state and toasts the server's description.
                if (bindRecord.getResCode().equals(ResultCodes.SUCCESS)) {
                    hideLoadingState();

                    shootCodeView.setText(bindRecord.getData().getPShootCode());

                    firmNameView.setText(bindRecord.getData().getOrgName());

                    // Parts are joined in order with no separator; for example, A, B, C, D and E
                    // give "ABCDE".
                    addressView.setText(
                            bindRecord.getData().getProvince() +
                                    bindRecord.getData().getCity() +
                                    bindRecord.getData().getCounty() +
                                    bindRecord.getData().getTown() +
                                    bindRecord.getData().getDetailAddress()
                    );

                    // Status "0" shows as bind success, and every other value shows as unbind
                    // success.
                    if(bindRecord.getData().getBindUnbindStatus().equals("0")){
                        statusView.setText("绑定成功");
                    }else{
                        statusView.setText("解绑成功");
                    }

                    timeView.setText(bindRecord.getData().getBindUnbindTime());

                } else {
                    showError("");
                    ToastUtil.show(bindRecord.getResDesc());
                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String msg) {
                // A transport failure only shows the error state; msg is not displayed.
                showError("");
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseEntity) o);
            }
        });
    }
}
