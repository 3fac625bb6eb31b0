/*
 * Shows who received a given notice. The noticeID and orgID extras from the launching intent are
 * sent to the read-list endpoint, and the returned receivers fill a ListView through the adapter.
 * An optional title extra replaces the default title, and the adapter is also given the noticeID.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_send_notice;

import android.view.View;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.notice.NoticeReceiverAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_notice.NoticeOrgReceiverEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：通知接收人员列表
 */

public class BxRemindListActivity extends BaseActivity {

    private ListView listView;
    private NoticeReceiverAdapter receiverAdapter;
    /**
     * Default title, replaced in initParams when the intent carries a title extra.
     */
    private String title = "讨论组";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBarBackground(R.mipmap.title_back);
        httpModel = new HttpModel();
        // Uses whatever title holds at this point, so initParams must run before initView for a
        // title extra to appear.
        setTitle(title);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (ListView) findView(R.id.lv_remind_list);
        receiverAdapter = new NoticeReceiverAdapter(this);
        // The adapter gets the same noticeID that loadReadList sends to the server.
        receiverAdapter.setNoticeId(getIntent().getStringExtra("noticeID"));
        listView.setAdapter(receiverAdapter);
        loadReadList();
    }

    @Override
    protected void initParams() {
        // Without a title extra the default stays in place.
        if (null != getIntent() && getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
    }

    /**
     * 请求
     */
    private void loadReadList() {
        Map<String, String> params = new HashMap<>();
        // Both values come straight from the intent; a missing extra puts null into the map.
        params.put("noticeID", getIntent().getStringExtra("noticeID"));
        params.put("orgID", getIntent().getStringExtra("orgID"));
        httpModel.getNoticeReadList(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object o) {
                onEntityReceived((BaseEntity) o);
            }

            public void onEntityReceived(BaseEntity baseEntity) {
                NoticeOrgReceiverEntity entity = baseEntity instanceof NoticeOrgReceiverEntity
                        ? (NoticeOrgReceiverEntity) baseEntity : null;
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // A success code with a missing or empty receiver list shows the no-data view,
                    // and any other result code shows the load-failed view. setData runs before
                    // hideLoadingState, so the list is filled before the loading state is cleared.
                    if (entity.getData().getNoticeReceiverList() != null && entity.getData().getNoticeReceiverList().size() > 0) {
                        receiverAdapter.setData(entity.getData().getNoticeReceiverList());
                        hideLoadingState();
                    } else {
                        showNoDataView();
                    }
                } else {
                    showLoadFailed();
                }
            }
        });
    }
}
