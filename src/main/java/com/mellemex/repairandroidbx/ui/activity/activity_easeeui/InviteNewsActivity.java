/*
 * Fetches the current user's shoot partner list from the server and shows it through
 * PartnerListAdapter. The base screen switches between content, empty and failed states. While
 * alive, the activity publishes its Handler in Myapplication under CacheKeys.INVITE_NEWS_HANDLER,
 * so code elsewhere can send message 100 to make it clear the rows and fetch again. onDestroy
 * withdraws that handler and drops its queued messages, so a late message does not trigger a
 * reload.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.contact.PartnerListAdapter;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.InviteNewsEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.allevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteNewsActivity extends BaseActivity {

    private ListView listView;
    private PartnerListAdapter adapter;
    private List<InviteNewsEntity.DataBean.ShootPartnerListBean> partnerList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView() {
        super.initView();
        httpModel = new HttpModel();
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("新的咻咻伙伴");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteNewsActivity.this.onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.lv_news);
        listView.setDividerHeight(0);
        adapter = new PartnerListAdapter(this);
        listView.setAdapter(adapter);
        partnerList = new ArrayList<>();
        loadShootPartners();
        // The handler field is initialised during construction, before initView runs, so a
        // non-null Handler is registered here.
        Myapplication.putHandler(CacheKeys.INVITE_NEWS_HANDLER, handler);
    }

    private void loadShootPartners() {
        Map<String, String> params = new HashMap<>();
        // The request sends an empty parameter map; the outcome is handled in onSuccess or
        // onFailure.
        httpModel.getShootPartnerList(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                showLoadFailed();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseEntity) result);
            }

            public void handleResponse(BaseEntity baseEntity) {
                InviteNewsEntity inviteNewsEntity = null;
                if (baseEntity instanceof InviteNewsEntity) {
                    inviteNewsEntity = (InviteNewsEntity) baseEntity;
                }
                if (inviteNewsEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // An empty list shows the no-data view instead of hiding the loading state,
                    // but it is still handed to the adapter below.
                    if (inviteNewsEntity.getData().getShootPartnerList().size() > 0) {
                        hideLoadingState();
                    } else {
                        showNoDataView();
                    }
                    adapter.setData(inviteNewsEntity.getData().getShootPartnerList());
                } else {
                    // A non-success result code shows the server's description as a toast and then
                    // the failed state; the adapter is not updated in this branch.
                    ToastUtil.show(inviteNewsEntity.getResDesc());
                    showLoadFailed();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops other code from fetching this handler once the screen is gone;
        // removing all callbacks and messages then discards any pending reload request.
        Myapplication.putHandler(CacheKeys.INVITE_NEWS_HANDLER, null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Message 100 clears the list and reloads it from the server
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null)
                switch (msg.what) {
                    case 100:
                        // Empties the list returned by the adapter before requesting again; the
                        // new data arrives later through setData in handleResponse.
                        adapter.getData().clear();
                        loadShootPartners();
                        break;
                }
        }
    };
}
