/*
 * Shows one system notice and lets the user mark it as read. initView reads noticeID from the
 * intent, finds the text views, creates httpModel and then loads the notice detail, which fills
 * the title, content, sender and send time. The confirm button is visible only while the read flag
 * is "0". Tapping it posts a read request; on success it sends NOTICE_READ through Myapplication
 * and closes the screen, and on failure it stays open.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_home;

import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_home.SystemNoticeDetailEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.allevel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SeeSystemNoticeActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSendTime;
    private TextView tvSendPersonal;
    private TextView tvConfirm;
    private String noticeId;

    /**
     * Fetches the detail for noticeId, so noticeId and httpModel must be set first; initView sets
     * both before calling it. A request failure or a non-success result code shows the "加载失败"
     * error, and the loading state is hidden only on success.
     */
    private void initStatusBar() {
        Map<String, String> params = new HashMap<>();
        params.put("noticeID", noticeId);
        httpModel.getSystemNoticeDetail(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object baseEntity) {
                handleEntity((com.mellemex.repairandroidbx.model.BaseEntity) baseEntity);
            }

            @Override
            public void onFailure(String errmgs) {
                showError("加载失败");
            }

            @Override
            public void onFinish() {

            }

            public void handleEntity(com.mellemex.repairandroidbx.model.BaseEntity entity) {
                SystemNoticeDetailEntity entityDetail = null;
                if (entity instanceof SystemNoticeDetailEntity) {
                    entityDetail = (SystemNoticeDetailEntity) entity;
                }
                if (entityDetail.getResCode().equals(ResultCodes.SUCCESS)) {
                    hideLoadingState();
                    tvTitle.setText(entityDetail.getData().getNoticeTitle());
                    tvContent.setText(entityDetail.getData().getNoticeContent());
                    tvSendPersonal.setText(entityDetail.getData().getUserName());
                    tvSendTime.setText(entityDetail.getData().getSendDatetime());
                    // Only a read flag of exactly "0" shows the confirm button; any other value
                    // hides it, so a notice already read cannot be confirmed again.
                    if (entityDetail.getData().getReadFlag().equals("0")) {
                        tvConfirm.setVisibility(View.VISIBLE);
                    } else {
                        tvConfirm.setVisibility(View.GONE);
                    }
                } else {
                    showError("加载失败");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_system_notice;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("公告详情");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvConfirm = (TextView) findView(R.id.tv_confirm);
        tvContent = (TextView) findView(R.id.tv_content);
        // A missing noticeID extra gives null, and that null is sent as the request parameter.
        noticeId = getIntent().getStringExtra("noticeID");
        tvTitle = (TextView) findView(R.id.tv_title);
        tvSendPersonal = (TextView) findView(R.id.tv_send_personal);
        tvSendTime = (TextView) findView(R.id.tv_send_time);
        tvConfirm.setOnClickListener(confirmClickListener);
        httpModel = new HttpModel();
        initStatusBar();
    }

    /**
     * Shows the loading dialog and dismisses it on request failure or on any response. A success
     * result code sends NOTICE_READ and finishes the activity. Any other code shows the server's
     * resDesc and keeps the screen open.
     */
    private void initLoadViews() {
        LoadingDialog.show(activity);
        Map<String, String> params = new HashMap<>();
        params.put("noticeID", noticeId);
        httpModel.readNotice(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object baseEntity) {
                handleEntity((com.mellemex.repairandroidbx.model.BaseEntity) baseEntity);
            }

            @Override
            public void onFailure(String errmgs) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }

            public void handleEntity(com.mellemex.repairandroidbx.model.BaseEntity entity) {
                LoadingDialog.dismiss();
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    Myapplication.sendMessageToHandler(CacheKeys.NOTICE_READ);
                    finish();
                } else {
                    ToastUtil.show(entity.getResDesc());
                }
            }
        });
    }

    /**
     * Reacts only to the tv_confirm id, and initView attaches it only to that view.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    initLoadViews();
                    break;
            }
        }
    };

}
