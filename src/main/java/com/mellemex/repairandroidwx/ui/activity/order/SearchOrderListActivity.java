/*
 * Searches work orders by keyword and pages through the results. Pressing the keyboard's search
 * action shows a loading dialog and refreshes. Each request merges pageNumber, pageSize and the
 * current text into the parmas JSON and posts it to url. BaseActivity's isFirstLoadck and
 * pageNumber decide whether a response is handled as the first load, a refresh (page 1) or a
 * load-more. Tapping an order opens OrderMessageActivity with a workflow request built from that
 * order's ids.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.binder.OrderListAdapter;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.order.OrderListEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.google.gson.Gson;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.szy.lib.network.log.SoftInputUtil;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchOrderListActivity extends BaseActivity {
    private EditText edtMessage;
    private TextView tvConfrim;
    /**
     * The same list is handed to adapter.setItems, so changing it and notifying is enough to
     * redraw.
     */
    private List<Object> data = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private String url = "";
    private String parmas = "";
    /**
     * Set just before a request is sent and cleared in onFinish; while true, new searches and page
     * requests are dropped.
     */
    private boolean isLoading = false;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the text and the shown results, but leaves pageNumber and isFirstLoadck as
            // they were.
            if (v.getId() == R.id.tvConfrim){
                edtMessage.setText("");
                data.clear();
                adapter.notifyDataSetChanged();
                return;
            }
        }
    };

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                // A search pressed while a request is in flight is ignored without showing a
                // dialog. Returning false lets the default editor handling continue.
                if (!isLoading){
                    //隐藏键盘
                    SoftInputUtil.hideSoftInput(edtMessage,mContext);
                    AppDialogs.start_NetworkRequests_diolog(mContext);
                    onRefreshData();
                }
            }
            return false;
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_order_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvConfrim.setOnClickListener(onClickListener);
        setBackOnclickListner(mContext);
        edtMessage.setOnEditorActionListener(onEditorActionListener);
        setOnRefreshListener(true,true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("搜索");
        edtMessage = (EditText) $(R.id.edtMessage);
        tvConfrim = (TextView) $(R.id.tvConfrim);
        recyclerView = (PullRecyclerView) $(R.id.recyclerview_order_list);

        httpModel = new ApiModel();

        setRecyviewLayoutManager(null);
        adapter = new MultiTypeAdapter();
        adapter.register(OrderListEntity.DataBean.ListBean.class,new OrderListAdapter(mContext,onItemClickListenerOrder));
        recyclerView.setAdapter(adapter);
        adapter.setItems(data);
        // Defaults used when no extras are passed. The params extra key is spelled "parmas", so
        // senders must use that spelling.
        url = "/form-config/formBusiness/toDealProcessPage";
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }
        parmas = "{}";
        if (getIntent().getStringExtra("parmas") != null) {
            parmas = getIntent().getStringExtra("parmas");
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        getOrderList();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        getOrderList();
    }

    private void getOrderList() {

        JSONObject jsonObject = null;
        try {
            // Invalid parmas JSON falls back to an empty object, so the paging keys are still
            // sent.
            jsonObject = new JSONObject(parmas);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        try {
            // put replaces any pageNumber, pageSize or searchKey already in parmas, so the
            // screen's own paging always wins.
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("searchKey", edtMessage.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built first, but a call made while another is in flight, such as a
        // pull-to-refresh during a search, returns here unsent.
        if (isLoading) {
            return;
        }
        isLoading = true;
        httpModel.getOrderList(url, jsonObject.toString(), new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // Picks which screen state shows the failure: the whole-screen error on first
                // load, the refresh error for page 1, otherwise the load-more error.
                if (isFirstLoadck) {
                    onDataError("");
                } else if (pageNumber == 1) {
                    onRefreshDataError();
                } else {
                    onLoadDataError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared here rather than in onSuccess or onFailure, so the gate reopens on
                // either outcome and the dialog always closes.
                isLoading = false;
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                OrderListEntity entity = null;
                if (response instanceof OrderListEntity) {
                    entity = (OrderListEntity) response;
                }

                if (entity != null && succedCode.equals(entity.getCode())) {
                    // First load: a null list shows the error state and an empty list the no-data
                    // state; otherwise it falls through to the append below. pageNumber is
                    // advanced so the next request asks for the following page.
                    if (isFirstLoadck) {
                        if (entity.getData().getList() == null) {
                            onDataError("");
                            return;
                        }

                        if (entity.getData().getList().size() == 0) {
                            onDataNull("");
                            return;
                        }

                        onDataSucceed();
                        isFirstLoadck = false;
                        pageNumber++;
                    } else {

                        // A refresh replaces the whole list and returns early, skipping the shared
                        // append.
                        if (pageNumber == 1) {
                            if (entity.getData().getList() == null) {
                                onRefreshDataError();
                                return;
                            }

                            onRefreshDataSucceed();
                            data.clear();
                            data.addAll(entity.getData().getList());
                            adapter.notifyDataSetChanged();
                            pageNumber++;
                            return;
                        }

                        if (entity.getData().getList() == null) {
                            onLoadDataError();
                            return;
                        }

                        // A short page marks the end. With pageSize 10, a page of 7 items calls
                        // onLoadDataFinish.
                        if (entity.getData().getList().size() < pageSize) {
                            onLoadDataFinish();
                        } else {
                            onLoadDataSucceed();
                        }

                        pageNumber++;

                    }

                    // Reached only by the first load and by load-more pages.
                    data.addAll(entity.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //orderlistAdapter的点击事件
    private OrderListAdapter.OnOrderItemClickListener onItemClickListenerOrder = new OrderListAdapter.OnOrderItemClickListener() {
        @Override
        public void onClick(OrderListEntity.DataBean.ListBean bean) {

            Intent intent = new Intent(mContext, OrderMessageActivity.class);
            BaseRequestEntity entity = new BaseRequestEntity();
            // Null ids become empty strings, and formType is always "0"; the entity is passed to
            // the detail screen as JSON in the params extra.
            entity.setBusinessModelId(bean.getBusinessId() != null ? bean.getBusinessId() : "");
            entity.setActivitiModelId(bean.getFlowModelId() != null ? bean.getFlowModelId() : "");
            entity.setNodeId(bean.getNodeId() != null ? bean.getNodeId() : "");
            entity.setProcessInstanceId(bean.getProcessInstanceId() != null ? bean.getProcessInstanceId() : "");
            entity.setDataKey(bean.getDatakey() != null ? bean.getDatakey() : "");
            entity.setFormType("0");
            intent.putExtra("path", "/workflow/page/show");
            intent.putExtra("params", new Gson().toJson(entity));
            startActivity(intent);
        }
    };
}
