/*
 * Shows the firm that a pending bind refers to and submits the bind when the user confirms.
 * initView copies the parameter map from BindingOrganizationActivity and at once requests the
 * firm's details with its eShootCode and epShootCode. Confirm stays unclickable until that request
 * finishes. submitBinding posts the whole map, and on success it updates UserSession by bindType,
 * opens the home screen and returns result 101 so the caller closes too.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_bind;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.Firm_entity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.allevel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认企业信息
 */
public class CollateOrganizationActivity extends BaseActivity {

    private TextView firmNameText, addressText, linkmanText, linkmanPhoneText;
    private TextView cancelButton, confirmButton;
    private Map<String, String> bindParams;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collate_organization;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitleText("确认企业信息");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        httpModel = new HttpModel();
        firmNameText = (TextView) findViewById(R.id.tv_collate_orgnaization_firm_name);
        addressText = (TextView) findViewById(R.id.tv_collate_orgnaization_addrsee);
        linkmanText = (TextView) findViewById(R.id.tv_collate_orgnaization_name);
        linkmanPhoneText = (TextView) findViewById(R.id.tv_collate_orgnaization_phone);
        cancelButton = (TextView) findViewById(R.id.tv_collate_orgnaization_concel);
        confirmButton = (TextView) findViewById(R.id.tv_collate_orgnaization_confirm);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        // The serialized extra is copied into a new HashMap that both requests read.
        bindParams = (Map<String, String>) new HashMap<String, String>();
        bindParams.putAll((Map<? extends String, ? extends String>) getIntent().getSerializableExtra("map"));
        loadFirmMessage();

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_collate_orgnaization_concel:
                    finish();
                    break;
                case R.id.tv_collate_orgnaization_confirm:
                    submitBinding();
                    break;
            }
        }
    };

    private void loadFirmMessage() {
        // Confirm is disabled until the callback's onFinish re-enables it, so a bind cannot be
        // sent while the lookup is pending.
        confirmButton.setClickable(false);
        Map<String, String> map = new HashMap<>();
        // For a personal bind eShootCode holds the firm code and epShootCode is "11"; for a firm
        // bind it is the reverse.
        map.put("eShootCode", bindParams.get("eShootCode"));
        map.put("epShootCode", bindParams.get("epShootCode"));
        httpModel.get_firm_message(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity entity = (BaseEntity) o;
                handleEntity(entity);
            }

            @Override
            public void onFailure(String e) {
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                confirmButton.setClickable(true);
            }

            public void handleEntity(BaseEntity entity) {
                Firm_entity firmEntity = null;
                if (entity instanceof Firm_entity) {
                    firmEntity = (Firm_entity) entity;
                }
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // Any exception while filling the fields is printed, and the fields set so far
                    // stay as they are.
                    try {
                        hideLoadingState();
                        firmNameText.setText(firmEntity.getData().getOrgName());
                        // The address joins province, city, county and town with no separator, and
                        // appends the detail address only when it is not null.
                        if (firmEntity.getData().getDetailAddress() != null)
                            addressText.setText(firmEntity.getData().getProvince() + firmEntity.getData().getCity() + firmEntity.getData().getCounty() + firmEntity.getData().getTown() + firmEntity.getData().getDetailAddress());
                        else
                            addressText.setText(firmEntity.getData().getProvince() + firmEntity.getData().getCity() + firmEntity.getData().getCounty() + firmEntity.getData().getTown());
                        linkmanText.setText(firmEntity.getData().getLinkman());
                        linkmanPhoneText.setText(firmEntity.getData().getLinkmanMobile());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On an error code the load-failed state is shown along with the server's
                    // message.
                    showLoadFailed();
                    ToastUtil.show(entity.getResDesc());
                }
            }
        });
    }

    /**
     * 提交绑定信息
     */
    private void submitBinding() {
        LoadingDialog.show(activity);
        // A local HttpModel is used for this call, separate from the field created in initView.
        HttpModel httpModel = new HttpModel();
        httpModel.bind_firm(bindParams, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity entity = (BaseEntity) o;
                handleEntity(entity);
            }

            @Override
            public void onFailure(String e) {
                // The dialog is hidden in onFailure and in handleEntity, since onFinish here does
                // nothing.
                LoadingDialog.hide();
            }

            @Override
            public void onFinish() {

            }

            public void handleEntity(BaseEntity entity) {
                LoadingDialog.hide();
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // bindType "0" (personal form) marks the org as bound and stores the chosen
                    // position name on the session user. Any other value, "1" from the firm form,
                    // sets PARENT_ORG_BOUND instead.
                    if (bindParams.get("bindType").equals("0")) {
                        UserSession.ORG_BOUND.set(true);
                        UserSession.instance.getUser().setPositionName(bindParams.get("positionName"));
                    } else {
                        UserSession.PARENT_ORG_BOUND.set(true);
                    }
                    startActivity(new Intent(activity, BxHomeActivity.class));
                    // Result 101 makes BindingOrganizationActivity finish in onActivityResult,
                    // leaving the home screen just started on top. On an error code only a toast
                    // shows and this screen stays open for another try.
                    setResult(101);
                    ToastUtil.show(entity.getResDesc());
                    finish();
                } else
                    ToastUtil.show(entity.getResDesc());
            }
        });
    }

}
