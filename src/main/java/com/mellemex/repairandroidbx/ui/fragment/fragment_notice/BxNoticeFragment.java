/*
 * Shows one of four notice lists, chosen by the "index" argument, in a pull-to-refresh recycler
 * list. Loading happens in onNetworkDisconnected: it turns the index into a request flag, fetches
 * through HttpModel, and fills the adapter or shows the empty or error state. The refreshing2 flag
 * keeps a second request from starting while one is in flight. After the first load ends, each
 * onResume reloads, and a Handler registered with Myapplication under the page key lets other
 * screens ask for a reload with message 100.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_notice;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.adapter.BaseRecyclerAdapter;
import com.mellemex.repairandroidbx.adapter.notice.NoticeAdapter;
import com.mellemex.repairandroidbx.base.BaseRecyclerFragment;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_notice.Notice_entity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.ui.activity.activity_send_notice.BxNDActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_send_notice.BxSNActivity;
import com.allevel.fypullrefresh.PullRecyclerView;
import com.allevel.fypullrefresh.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.mellemex.repairandroidbx.constant.CacheKeys;

public class BxNoticeFragment extends BaseRecyclerFragment<Notice_entity.DataBean.NoticeListBean> {
    /**
     * Set while a notice request is in flight and cleared in onFinish, so overlapping reload
     * triggers are dropped rather than queued.
     */
    private boolean refreshing2 = false;
    /**
     * Becomes true after the first request finishes, whether it succeeded or failed, so every
     * later onResume reloads the list.
     */
    private boolean needsRefresh = false;
    /**
     * Selects both the request flag and the detail screen: 0 and 1 map to readFlag "0"/"1", and 2
     * and 3 map to sendFlag "0"/"1".
     */
    private int noticeType = 0;

    private NoticeAdapter adapter2;
    /**
     * The position is stored under "index", the key initParams reads back into noticeType.
     */
    public static Fragment newInstance(int position) {
        Fragment f = new BxNoticeFragment();
        Bundle d = new Bundle();
        d.putInt("index", position);
        f.setArguments(d);
        return f;
    }

    @Override
    protected void initParams() {
        // Without the key, noticeType stays 0, which requests readFlag "0".
        if (getArguments().containsKey("index")) {
            noticeType = getArguments().getInt("index");
        }
        super.initParams();
    }

    /**
     * Replaces the list contents rather than appending to them, then stops the pull-refresh
     * animation and updates the footer for the new item count.
     */
    public void setNoticeList(List<Notice_entity.DataBean.NoticeListBean> list) {
        hideLoadingState();
        pullRecyclerView.refreshComplete();
        adapter2.getDataList().clear();
        appendItems(list);
        updateFooter();
    }

    @Override
    protected void initData() {
        super.initData();
        httpModel = new HttpModel();
        // Registers refreshHandler under this type's page key, so a message posted to that key
        // reloads this particular list.
        Myapplication.putHandler(CacheKeys.pageKey(noticeType), refreshHandler);
        initListener();
    }

    protected void initListener() {
        adapter2.setOnItemClickListener(new OnItemClickListener<Notice_entity.DataBean.NoticeListBean>() {
            @Override
            public void onItemClick(int position, Notice_entity.DataBean.NoticeListBean data) {
                Intent intent = new Intent();
                // Type 3 opens BxSNActivity without a "type" extra; every other type opens
                // BxNDActivity and passes noticeType along. Both receive the notice ID.
                if (noticeType == 3) {
                    intent = new Intent(activity, BxSNActivity.class);
                } else {
                    intent = new Intent(activity, BxNDActivity.class);
                    intent.putExtra("type", noticeType);
                }
                intent.putExtra("noticeID", data.getNoticeID());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onNetworkConnected() {
        // Waits 2000 ms on a Handler for the current thread before showing the error state.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showErrorState();
            }
        }, 2000);
    }


    @Override
    protected void onNetworkDisconnected() {
        if (refreshing2) {
            return;
        }
        Log.i("azy",noticeType+" 开始刷新数据");
        refreshing2 = true;
        //正式刷新
        Map<String, String> map = new HashMap<>();
        // Any noticeType outside 0 to 3 leaves the map empty, so the request carries no flag.
        switch (noticeType) {
            case 0:
                map.put("readFlag", "0");
                break;
            case 1:
                map.put("readFlag", "1");
                break;
            case 2:
                map.put("sendFlag", "0");
                break;
            case 3:
                map.put("sendFlag", "1");
                break;
        }

        httpModel.getNoticeList(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object info) {
                handleResult((BaseEntity) info);
            }

            public void handleResult(BaseEntity info) {
                Notice_entity temp = null;
                if (info instanceof Notice_entity) {
                    temp = (Notice_entity) info;
                }
                // A response counts as usable only when it is a Notice_entity whose result code
                // equals SUCCESS_CODE; a null body, another type or another code shows the error
                // state.
                if (temp != null && ResultCodes.SUCCESS_CODE.equals(temp.getResCode())) {//获取正确结果
                    // A successful response with a missing or empty list shows the no-data view
                    // instead of clearing the adapter.
                    if (temp.getData() != null && temp.getData().getNoticeList() != null &&
                            temp.getData().getNoticeList().size() > 0) {
                        hideLoadingState();
                        adapter2.getDataList().clear();
                        setNoticeList(temp.getData().getNoticeList());
                    }else {
                        showNoDataView();
                    }
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onFailure(String msg) {
                showErrorState();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the in-flight guard is always released.
                super.onFinish();
                refreshing2 = false;
                needsRefresh = true;
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // The vertical layout manager is attached before the base setup runs, and the pull-down
        // listener is attached after it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullRecyclerView.setLayoutManager(linearLayoutManager);
        super.initStatusBar();
        pullRecyclerView.setLoadingListener(new PullRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initLoadViews();
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter<Notice_entity.DataBean.NoticeListBean> createAdapter() {
        adapter2 = new NoticeAdapter(activity);
        // The adapter takes noticeType at creation, so it carries whatever value the field holds
        // at that moment.
        adapter2.setNoticeType(noticeType);
        return adapter2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first request has finished, resuming does not trigger a load.
        if (needsRefresh) {
            onNetworkDisconnected();
        }
    }

    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Only what == 100 reloads the list; messages with any other code are ignored.
            switch (msg.what) {
                case 100:
                    onNetworkDisconnected();
                    break;
            }
        }
    };
}
