/*
 * Loads paged work orders from a URL given by the caller and shows them in a pull-to-refresh list.
 * The request body is the caller's JSON parameter string plus paging and any filters set through
 * setScreenUpdateData. Each request is tagged with requestSeq, so callbacks from a superseded
 * request return early and cannot touch shared state. Results land in the data list that backs the
 * MultiTypeAdapter; BaseFragment's pageNumber and isFirstLoadck pick the first-load, refresh or
 * load-more hooks. A tapped order opens OrderMessageActivity with a Gson-serialized workflow
 * request, and the EventBus string pf_updateOrderList triggers a refresh.
 */
package com.mellemex.repairandroidwx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import me.drakeet.multitype.MultiTypeAdapter;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseFragment;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.binder.OrderListAdapter;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.order.OrderListEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.ui.activity.order.OrderMessageActivity;
import com.google.gson.Gson;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseFragment {
    private MultiTypeAdapter adapter;
    /**
     * The same list is given to adapter.setItems and is only mutated in place, so
     * notifyDataSetChanged reflects every change.
     */
    private List<Object> data = new ArrayList<>();
    private String url = "";
    /**
     * A JSON object string used as the base of every request body. If it cannot be parsed, such as
     * the initial empty string, getOrderList starts from an empty object.
     */
    private String parmas = "";
    /**
     * Incremented for each request; only callbacks whose captured seq still equals it are acted
     * on.
     */
    private int requestSeq;
    //查询条件
    private String firmId;//机构id
    private String deviceId;//设备id
    private String dateStart;//开始时间
    private String dateEnd;//结束时间
    private String repairType;//维修类型
    private String orderStatus;//状态id
    private String moneyStart;//费用开始
    private String moneyEnd;//费用结束

    public static OrderListFragment newInstance(String urlStr, String parmasStr) {
        Bundle bundle = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        bundle.putString("url", urlStr);
        bundle.putString("parmas", parmasStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleData(Bundle savedInstanceState) {
        super.getBundleData(savedInstanceState);
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            parmas = savedInstanceState.getString("parmas");
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (PullRecyclerView) $(R.id.recyclerview_order_list);
        httpModel = new ApiModel();
        setRecyviewLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MultiTypeAdapter();
        // Only OrderListEntity.DataBean.ListBean items are registered, so the rows added to data
        // must be of that class.
        adapter.register(OrderListEntity.DataBean.ListBean.class, new OrderListAdapter(mContext, onItemClickListenerOrder));
        recyclerView.setAdapter(adapter);
        adapter.setItems(data);
        setOnRefreshListener(true, true);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getOrderList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        getOrderList();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Empties the list before the request so the old rows vanish while the refresh is loading.
        data.clear();
        adapter.notifyDataSetChanged();
        getOrderList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderList(String action) {
        if (getString(R.string.pf_updateOrderList).equals(action)) {
            AppDialogs.start_NetworkRequests_diolog(mContext);
            if (!isLoading)
                onRefreshData();
        }
    }

    private OrderListAdapter.OnOrderItemClickListener onItemClickListenerOrder = new OrderListAdapter.OnOrderItemClickListener() {
        @Override
        public void onClick(OrderListEntity.DataBean.ListBean listBean) {
            Intent intent = new Intent(mContext, OrderMessageActivity.class);
            BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
            // Null ids are replaced with empty strings so each key still appears in the Gson
            // output, which leaves out null fields by default.
            baseRequestEntity.setBusinessModelId(listBean.getBusinessId() != null ? listBean.getBusinessId() : "");//业务模型id
            baseRequestEntity.setActivitiModelId(listBean.getFlowModelId() != null ? listBean.getFlowModelId() : "");//工作流模型
            baseRequestEntity.setNodeId(listBean.getNodeId() != null ? listBean.getNodeId() : "");//节点id
            baseRequestEntity.setProcessInstanceId(listBean.getProcessInstanceId() != null ? listBean.getProcessInstanceId() : "");//流程id
            baseRequestEntity.setDataKey(listBean.getDatakey() != null ? listBean.getDatakey() : "");//datakey
            baseRequestEntity.setFormType("0");//formtype 表单情景
            // The target screen gets a route path plus the request entity serialized as JSON.
            intent.putExtra("path", "/workflow/page/show");//前端页面路由
            intent.putExtra("params", new Gson().toJson(baseRequestEntity));
            startActivity(intent);
        }
    };

    private void getOrderList() {
        JSONObject params = null;
        try {
            params = new JSONObject(parmas);
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures fall back to an empty object, so the request still carries paging and
            // filters.
            params = new JSONObject();
        }
        try {
            // put replaces any pageNumber or pageSize already in the caller's parameters.
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            //参数列表
            if (checkMessageNoDataNull(firmId))
                params.put("createOrgEQ", firmId);
            if (checkMessageNoDataNull(deviceId))
                params.put("deviceIdEQ", deviceId);
            // dateStart is sent with " 00:00:00" appended and dateEnd with " 23:59:59", so both
            // end days are covered in full.
            if (checkMessageNoDataNull(dateStart))
                params.put("createTimeGT", dateStart + " 00:00:00");
            if (checkMessageNoDataNull(dateEnd))
                params.put("createTimeLT", dateEnd + " 23:59:59");
            if (checkMessageNoDataNull(repairType))
                params.put("repairTypeEQ", repairType);
            if (checkMessageNoDataNull(orderStatus)) {
                // A comma-separated status string becomes a JSON array: "3,5" is sent as
                // statusIdIN ["3","5"].
                String[] ids = orderStatus.split(",");
                JSONArray array = new JSONArray();
                for (int i = 0; i < ids.length; i++)
                    array.put(ids[i]);
                params.put("statusIdIN", array);
            }
            if (checkMessageNoDataNull(moneyStart))
                params.put("totalMoneyGT", moneyStart);
            if (checkMessageNoDataNull(moneyEnd))
                params.put("totalMoneyLT", moneyEnd);
        } catch (JSONException e) {
            // If a put fails, the error is printed and the request goes out with the keys added
            // before the failure.
            e.printStackTrace();
        }
        // Set here and cleared only in the onFinish of the newest request, which keeps
        // onUpdateOrderList from starting an overlapping refresh.
        isLoading = true;
        // Each callback compares this captured value with requestSeq. For example, if a filter
        // change sends request 5 while request 4 is in flight, request 4's callbacks return early,
        // including its onFinish, so only request 5 closes the dialog and clears isLoading.
        final int seq = ++requestSeq;
        httpModel.getOrderList(url, params.toString(), new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                if (seq != requestSeq)
                    return;
                if (isFirstLoadck) {
                    onDataError(message);
                } else {
                    if (pageNumber == 1) {
                        onRefreshDataError();
                    } else {
                        onLoadDataError();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (seq != requestSeq)
                    return;
                AppDialogs.close_NetworkRequests_diolog();
                isLoading = false;
            }

            @Override
            public void onSuccess(BaseResponse result) {
                super.onSuccess(result);
                if (seq != requestSeq)
                    return;
                OrderListEntity response = null;
                if (result instanceof OrderListEntity) {
                    response = (OrderListEntity) result;
                }

                // First load follows the same routing as in the notice list. Later responses split
                // on pageNumber: page 1 replaces the rows, any other page appends them.
                if (response != null && succedCode.equals(response.getCode())) {
                    if (isFirstLoadck) {
                        if (response.getData().getList() == null) {
                            onDataError("");
                            return;
                        } else {
                            if (response.getData().getList() != null && response.getData().getList().size() == 0) {
                                onDataNull("");
                                return;
                            } else {
                                onDataSucceed();
                                isFirstLoadck = false;
                                pageNumber += 1;
                            }
                        }
                    } else {
                        if (pageNumber == 1) {
                            if (response.getData().getList() == null) {
                                onRefreshDataError();
                                return;
                            } else {
                                onRefreshDataSucceed();
                                // Replaces the rows and returns before the shared append below, so
                                // a refresh shows exactly one page. An empty page then switches to
                                // the empty-data state.
                                data.clear();
                                data.addAll(response.getData().getList());
                                adapter.notifyDataSetChanged();
                                pageNumber += 1;
                                if (response.getData().getList() != null && response.getData().getList().size() == 0) {
                                    onDataNull(null);
                                } else {
                                    onDataSucceed();
                                }
                                return;
                            }
                        } else {
                            if (response.getData().getList() == null) {
                                onLoadDataError();
                                return;
                            } else {
                                // A page shorter than pageSize ends load-more. For example, with
                                // pageSize 10, a response of 3 items calls onLoadDataFinish, then
                                // appends them.
                                if (response.getData().getList().size() < pageSize) {
                                    onLoadDataFinish();
                                } else {
                                    onLoadDataSucceed();
                                }
                                pageNumber += 1;
                            }
                        }
                    }
                    // Reached only by a successful first load or load-more; both append the page
                    // to data.
                    data.addAll(response.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 查询条件筛选数据并请求数据
     */
    public void setScreenUpdateData(String firmId, String deviceId, String dateStart, String dateEnd, String repairType, String orderStatus, String moneyStart, String moneyEnd) {
        this.firmId = firmId;
        this.deviceId = deviceId;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.repairType = repairType;
        this.orderStatus = orderStatus;
        this.moneyStart = moneyStart;
        this.moneyEnd = moneyEnd;
        // Resetting pageNumber to 1 while isFirstLoadck stays false after the first load makes the
        // response take the refresh path, which replaces the rows.
        this.pageNumber = 1;
        // Clears the adapter's items, the data list handed to setItems, so stale rows vanish
        // before the filtered request.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        AppDialogs.start_NetworkRequests_diolog(mContext);
        getOrderList();
    }

    /**
     * 检查查询条件中是否有数据
     */
    private boolean checkMessageNoDataNull(String info) {
        // Returns true for any non-empty string, including one made only of spaces; null and ""
        // count as no data.
        if (info != null && info.length() > 0)
            return true;
        return false;
    }
}
