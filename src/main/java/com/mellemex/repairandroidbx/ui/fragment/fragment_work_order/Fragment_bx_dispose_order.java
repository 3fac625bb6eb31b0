/*
 * Shows a paged, pull-to-refresh list of work orders and fetches each page itself through
 * HttpModel rather than a presenter. onNetworkDisconnected sends one request at a time for the
 * current pageIndex, ten records per page. Its callback either appends the rows through
 * appendOrderList or picks the no-data, error or end-of-list state. initParams registers
 * messageHandler in Myapplication under KEY_DISPOSE_ORDER so another screen can post what 100 to
 * reload, and onDestroy clears that registration.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_work_order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.ItemListAdapter;
import com.mellemex.repairandroidbx.adapter.order.WorkOrderAdapter;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseRecyclerFragment;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_repairs.Order_Entity;
import com.mellemex.repairandroidbx.model.entity_repairs.WorkOrderListBean;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxOrderParticularsActivity;
import com.allevel.fypullrefresh.PullRecyclerView;
import com.allevel.fypullrefresh.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_bx_dispose_order extends BaseRecyclerFragment<WorkOrderListBean> {
    private String queryFlag;
    private boolean dataLoaded = false;
    private WorkOrderAdapter adapter4;
    /**
     * Guards against overlapping list requests. It is set when a request starts and cleared in the
     * callback's onFinish.
     */
    private boolean requesting2 = false;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Reloads through initLoadViews without first showing the refresh spinner.
                    case 100:
                        //刷新数据
                        initLoadViews();
                        break;
                }
            }
        }
    };

    /**
     * Uses the fragment's own pageIndex rather than a page number from the server. Example: a
     * first response of 10 rows clears the list, appends them and moves pageIndex from 1 to 2, so
     * the next request sends page "2".
     */
    private void appendOrderList(List<WorkOrderListBean> items) {
        itemCount = items.size();
        refreshComplete();
        if (pageIndex == 1) {
            hideLoadingState();
            clearItems();
        } else {
            handler.sendEmptyMessage(-1);
        }
        pageIndex++;
        appendItems(items);
        updateFooter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bx_dispose_order;
    }


    @Override
    protected void initParams() {
        super.initParams();
        // httpModel is created after the base setup and is what onNetworkDisconnected uses for
        // every request.
        httpModel = new HttpModel();
        Myapplication.putHandler(CacheKeys.KEY_DISPOSE_ORDER, messageHandler);
    }

    @Override
    protected void initData() {
        adapter4.setOnItemClickListener(new OnItemClickListener<WorkOrderListBean>() {
            @Override
            public void onItemClick(int pos, WorkOrderListBean itemData) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BxOrderParticularsActivity.class);
                intent.putExtra("workOrderStatus", itemData.getWorkOrderStatus());
                intent.putExtra("workOrderID", itemData.getWorkOrderID());
                // Started from the host activity, so the result with request code 100 goes to that
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent,100);
            }
        });
    }

    @Override
    protected void onNetworkConnected() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //延迟2S处理
                showErrorState();
            }
        }, 2 * 1000);
    }

    @Override
    protected void onNetworkDisconnected() {
        Map<String, String> param = new HashMap<>();
        param.put("queryFlag", queryFlag);
        param.put("page", "" + pageIndex);
        // Page size is fixed at ten, and the page number comes from pageIndex as text.
        param.put("recordCount", "10");
        // A call while a request is still running sends nothing.
        if (!requesting2) {
            requesting2 = true;
            httpModel.getWorkOrderList(param, new ObserverResetLoginCallBack() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((BaseEntity) response);
                }

                public void handleResponse(BaseEntity baseEntity) {
                    // The loading state is hidden before any branch, so every response path starts
                    // from the same screen state.
                    hideLoadingState();
                    Order_Entity entity = null;
                    // A response of any other type leaves entity null and takes the error path
                    // below.
                    if (baseEntity instanceof Order_Entity) {
                        entity = (Order_Entity) baseEntity;
                    }
                    if (entity != null) {
                        // Rows are appended only for a success code with a non-empty list. Any
                        // other answer shows the no-data view on page 1 or signals -4 on a later
                        // page.
                        if (ResultCodes.SUCCESS_CODE.equals(entity.getResCode()) && entity.getData() != null && entity.getData().getWorkOrderList() != null && entity.getData().getWorkOrderList().size() > 0) {
                            appendOrderList(entity.getData().getWorkOrderList());
                        } else {
                            if (pageIndex == 1) {
                                showNoDataView();
                            } else {
                                handler.sendEmptyMessage(-4);
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            showErrorState();
                        } else {
                            handler.sendEmptyMessage(-4);
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    // A failed call is handled like a null entity: error state on page 1, -4
                    // otherwise.
                    if (pageIndex == 1) {
                        showErrorState();
                    } else {
                        handler.sendEmptyMessage(-4);
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the guard here, rather than in onSuccess or onFailure, lets the
                    // next load start after either outcome.
                    super.onFinish();
                    dataLoaded = true;
                    requesting2 = false;
                }
            });
        }
    }

    @Override
    protected void initStatusBar() {
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        pullRecyclerView.setLayoutManager(layout);
        super.initStatusBar();
        pullRecyclerView.setLoadingListener(new PullRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initLoadViews();
            }
        });
    }

    @Override
    protected ItemListAdapter<WorkOrderListBean> createAdapter() {
        adapter4 = new WorkOrderAdapter(this.activity);
        return adapter4;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped and the Myapplication entry is set to null, so later posts
        // under KEY_DISPOSE_ORDER do not reach this destroyed fragment.
        messageHandler.removeCallbacksAndMessages(null);
        Myapplication.putHandler(CacheKeys.KEY_DISPOSE_ORDER, null);
        super.onDestroy();
    }
}
