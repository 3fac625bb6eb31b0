/*
 * Changes the account password. The confirm button runs uploadPassWord, which checks that both
 * fields are filled and differ after trimming, then sends the old and new passwords. On a success
 * code with a FileUploadEntity response, it saves the new password under pf_userpwd, posts
 * pf_closeApp on the EventBus and starts LoginActivity in a fresh task. Otherwise it shows the
 * server's message.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.util.EditTextUtils;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.szy.lib.network.log.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 */
public class SetPasswordActivity extends BaseActivity {
    private EditText edt_new_pwd, edt_old_pwd;
    private TextView tv_confirm;
    /**
     * Hides the base class's httpModel. uploadPassWord uses this field, which initViews assigns.
     */
    private ApiModel httpModel;

    /**
     * Emptiness is checked on untrimmed text, while the equality check and the sent values use
     * trimmed text. For example, new "ab1 " and old "ab1" are rejected as equal, yet a field
     * holding only spaces passes the empty check.
     */
    private void uploadPassWord() {
        if (edt_new_pwd.getText().toString().length() == 0) {
            ToastUtil.show_toast("请输入新的密码");
            return;
        }
        if (edt_old_pwd.getText().toString().length() == 0) {
            ToastUtil.show_toast("请输入旧的密码");
            return;
        }
        if (edt_new_pwd.getText().toString().trim().equals(edt_old_pwd.getText().toString().trim())) {
            ToastUtil.show_toast(getString(R.string.PWD_OLD_NEW));
            return;
        }
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setOldPassword(edt_old_pwd.getText().toString().trim());
        baseRequestEntity.setPassword(edt_new_pwd.getText().toString().trim());
        // The dialog opened here is closed in both onFailure and onSuccess, since this callback
        // does not override onFinish.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.updatePassword(baseRequestEntity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                AppDialogs.close_NetworkRequests_diolog();
                ToastUtil.show_toast(checkNull(msg));
            }

            @Override
            public void onSuccess(BaseResponse response) {
                AppDialogs.close_NetworkRequests_diolog();
                FileUploadEntity fileUploadEntity = null;
                // The success toast reads FileUploadEntity.getData(). A response of any other type
                // is therefore handled as a failure even when its code matches succedCode.
                if (response instanceof FileUploadEntity) {
                    fileUploadEntity = (FileUploadEntity) response;
                }
                if (succedCode.equals(response.getCode()) && fileUploadEntity != null) {
                    ToastUtil.show_toast(checkNull(fileUploadEntity.getData()));
                    // Saves the same trimmed value that was sent, read again from the field.
                    PreferenceStore.saveStringData(getString(R.string.pf_userpwd), edt_new_pwd.getText().toString().trim());
                    EventBus.getDefault().post(getString(R.string.pf_closeApp));
                    // Log in again with the new password.
                    startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    ToastUtil.show_toast(checkNull(response.getMessage()));
                }
            }
        });
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The back button is wired here in initEvents, after initViews has looked up the views.
        setBackOnclickListner(mContext);
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadPassWord();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_confirm = (TextView) $(R.id.tv_confirm);
        edt_new_pwd = (EditText) $(R.id.edt_new_pwd);
        edt_old_pwd = (EditText) $(R.id.edt_old_pwd);
        EditTextUtils.setedittext_type_numberletters(edt_new_pwd);
        EditTextUtils.setedittext_type_numberletters(edt_old_pwd);
        setTextTitleName("更改密码");
        // Must exist before the first confirm click, since uploadPassWord calls it.
        httpModel = new ApiModel();
    }
}
