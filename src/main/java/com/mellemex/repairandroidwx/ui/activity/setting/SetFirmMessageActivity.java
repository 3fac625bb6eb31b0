/*
 * Lets the user edit the organisation's name and address, with coordinates taken from a map
 * picker. initdatas preloads both fields and the shared request entity from the stored user.
 * Tapping the address asks for permission code 5 and then opens MapLocationActivity for result
 * 100, whose reply updates entity's coordinates and the address text. setFirmMessage checks the
 * fields and sends entity. On a success code it copies name, address and coordinates back into the
 * stored user and finishes.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidbx.ui.activity.activity_mine.MapLocationActivity;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.szy.lib.network.log.ToastUtil;

/**
 * 更改机构信息
 */
public class SetFirmMessageActivity extends BaseActivity {

    private TextView tv_address, tv_confirm, edt_name;
    private EditText edt_address;
    /**
     * Lives as long as the screen, so coordinates set in initdatas or onActivityResult are still
     * present when setFirmMessage adds name and address. It is the only source copied into the
     * stored user on success.
     */
    private BaseRequestEntity entity = new BaseRequestEntity();

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    setFirmMessage();
                    break;
                case R.id.tv_address:
                    // The same code 5 is checked in onRequestPermissionsResult, which opens the
                    // same picker when the grant comes back through the system dialog.
                    PermissionUtils.requestPermission(mContext, 5, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            //定位
                            Intent intent = new Intent(mContext, MapLocationActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    });
                    break;
            }
        }
    };


    /**
     * Both checks use trimmed text, but the untrimmed text is what gets sent and stored. For
     * example, a name "  A1 " passes and is saved with its spaces.
     */
    private void setFirmMessage() {
        if (edt_name.getText().toString().trim().length() == 0) {
            ToastUtil.show_toast(getString(R.string.FIRM_NAME_NULL));
            return;
        }
        if (edt_address.getText().toString().trim().length() == 0) {
            ToastUtil.show_toast(getString(R.string.DETAILADDRESS_NULL));
            return;
        }
        entity.setOrgName(edt_name.getText().toString());
        entity.setAddress(edt_address.getText().toString());
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.setFirmMessage(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (succedCode.equals(response.getCode())) {
                    // Fills the cached user from entity rather than re-reading the form. The saved
                    // coordinates are therefore those from initdatas or from the last map pick.
                    UserEntity user = PreferenceStore.getUser();
                    user.setLatitude(entity.getLatitude());
                    user.setLongitude(entity.getLongitude());
                    user.setOrgName(entity.getOrgName());
                    user.setOrgAddress(entity.getAddress());
                    PreferenceStore.saveUser(user);
                    finish();
                } else {
                    ToastUtil.show_toast("修改机构信息失败");
                }
            }
        });
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_firm_message;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_confirm.setOnClickListener(onClickListener);
        tv_address.setOnClickListener(onClickListener);

    }


    @Override
    protected void initViews() {
        setBackOnclickListner(mContext);
        httpModel = new ApiModel();
        tv_address = (TextView) $(R.id.tv_address);
        tv_confirm = (TextView) $(R.id.tv_confirm);
        edt_address = (EditText) $(R.id.edt_address);
        edt_name = (TextView) $(R.id.edt_name);
        setTextTitleName("更改机构信息");
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        edt_name.setText(PreferenceStore.getUser().getOrgName());
        edt_address.setText(PreferenceStore.getUser().getOrgAddress());
        // Null stored coordinates become empty strings, so the request and the copy back in
        // onSuccess start from non-null values.
        entity.setLongitude(PreferenceStore.getUser().getLongitude() != null ? PreferenceStore.getUser().getLongitude() : "");
        entity.setLatitude(PreferenceStore.getUser().getLatitude() != null ? PreferenceStore.getUser().getLatitude() : "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only result code 102 applies the picked latitude, longitude and address. Any other
            // result leaves entity and the address field as they were.
            case 100:
                // MapLocationActivity confirms with result code 102.
                if (resultCode == 102) {
                    entity.setLatitude(data.getStringExtra("latitude"));
                    entity.setLongitude(data.getStringExtra("longitude"));
                    edt_address.setText(data.getStringExtra("address"));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the result to PermissionUtils, which calls back with the request code. Only code
        // 5, from the address click, opens the picker here.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                if (requestCode == 5) {
                    //定位
                    Intent intent = new Intent(mContext, MapLocationActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }
}
