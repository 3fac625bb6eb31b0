/*
 * Collects free-text feedback and posts it to the server. Text that is empty or only whitespace is
 * rejected with a toast; anything else is trimmed and sent under the key "feedback_content"
 * through a new HttpModel. initView wires the title bar, the text field with its 150-character
 * counter, and the confirm view, whose click reaches the submit method through the id switch. A
 * success result code closes the page, and the server's description is toasted in every response
 * case.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/*
* 意见反馈页面
* */
public class OpinionBackActivity extends BaseActivity {

    //反馈内容
    private EditText mContentEdit;
    //确认按钮
    private TextView mConfirmView;
    //字数统计
    private TextView mContentCountView;

    /**
     * Dispatches by view id; only the confirm view is registered with this listener, so every
     * other id falls to default.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_oponion_back_confirm:
                    initStatusBar();
                    break;

                default:
                    break;
            }
        }
    };


    /*
     * 提交反馈内容
     * */

    private void initStatusBar() {
        // A trimmed length of zero covers both empty and whitespace-only input, e.g. "   " gives
        // the empty-feedback toast and sends no request.
        if (mContentEdit.getText().toString().trim().length() == 0) {
            ToastUtil.show(ToastMessages.FEEDBACK_EMPTY);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("feedback_content", mContentEdit.getText().toString().trim());
            // A fresh HttpModel is built on each submit and stored in the inherited field.
            httpModel = new HttpModel();
            httpModel.feedback(map, new ObserverResetLoginCallBack() {
                public void handleEntity(BaseEntity entity) {
                    // Only a success code closes the page; the toast on the next line runs after
                    // both outcomes.
                    if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                        finish();
                    }
                    ToastUtil.show(entity.getResDesc());
                }

                @Override
                public void onSuccess(Object entity) {
                    handleEntity((BaseEntity) entity);
                }

                @Override
                public void onFailure(String msg) {
                    // A transport failure only shows the message and leaves the page open, so the
                    // same text can be sent again.
                    ToastUtil.show(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion_back;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("意见反馈");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mContentEdit = (EditText) findView(R.id.edt_oponion_back_content);
        mConfirmView = (TextView) findView(R.id.tv_oponion_back_confirm);
        mContentCountView = (TextView) findView(R.id.tv_oponion_back_content_number);
        ViewUtil.setupEditText(mContentEdit);
        // Links the count view to the content field, with 150 as the limit passed.
        ViewUtil.bindTextCounter(mContentEdit, mContentCountView, 150);
        // The listener is set after mContentEdit is found, because the submit path reads that
        // field.
        mConfirmView.setOnClickListener(confirmClickListener);
    }

}
