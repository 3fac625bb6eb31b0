/*
 * Collects free-text feedback and sends it to the server. initViews sets a character filter on the
 * input and a counter limited to 150, then wires the confirm button. A click runs feedback(),
 * which checks the trimmed text and shows a blocking progress dialog. It then sends the text
 * through httpModel and closes the screen only when the response code equals succedCode.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.EditTextUtils;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.szy.lib.network.log.ToastUtil;

/**
 * 意见反馈
 */
public class OpinionBackActivity extends BaseActivity {
    private EditText edt_content;
    private TextView tv_confirm, tv_number;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_oponion_back_confirm:
                    feedback();
                    break;
            }
        }
    };

    /**
     * Rejects empty or all-whitespace input before any network call. For example, "   " trims to
     * length 0 and only shows a toast. The text that is sent is the same trimmed string.
     */
    private void feedback() {
        if (edt_content.getText().toString().trim().length() == 0) {
            ToastUtil.show_toast("意见不能为空");
            return;
        }
        AppDialogs.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setAdvice(edt_content.getText().toString().trim());
        httpModel.feedback(baseRequestEntity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                // Closing the dialog in onFinish rather than in onSuccess means it is dismissed
                // whichever branch onSuccess takes.
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Only a code equal to succedCode closes the screen. Any other code keeps the
                // typed text so the user can try again.
                if (response.getCode().equals(succedCode)) {
                    ToastUtil.show_toast("意见反馈成功");
                    finish();

                } else {
                    ToastUtil.show_toast("意见反馈失败");
                }
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_opinion_back;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("意见反馈");
        setBackOnclickListner(mContext);
        // httpModel has to be assigned here, before the button is wired, because feedback() calls
        // it on the first click.
        httpModel = new ApiModel();
        edt_content = (EditText) $(R.id.edt_oponion_back_content);
        tv_confirm = (TextView) $(R.id.tv_oponion_back_confirm);
        tv_number = (TextView) $(R.id.tv_oponion_back_content_number);
        EditTextUtils.seteidttext_astrictcharacter(edt_content);
        // Passes 150 as the limit, with tv_number as the view that shows the count.
        EditTextUtils.setandshowe_ditnumber(edt_content, tv_number, 150);
        tv_confirm.setOnClickListener(onClickListener);
    }

}
