/*
 * Builds the home screen as one scrolling list. On first load and on each pull-to-refresh it
 * fetches the layered function resources and turns each non-empty group into a module row. It then
 * appends one function row and fetches the first page of pending orders, which are appended after
 * it, or an empty-order placeholder when there are none. Every row lives in the shared `data`
 * list, which the MultiTypeAdapter renders by each element's class, while `orderList` remembers
 * which rows are orders so a later response can swap them out. A string EventBus event reloads
 * only the orders, taps on module items open an activity chosen by callFlag, and scrolling fades
 * in the title bar background.
 */
package com.mellemex.repairandroidwx.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.MultiTypeAdapter;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseFragment;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.binder.HomeFunctionViewBinder;
import com.mellemex.repairandroidwx.binder.HomeModelViewBinder;
import com.mellemex.repairandroidwx.binder.HomeOrderNullViewBinder;
import com.mellemex.repairandroidwx.binder.OrderListAdapter;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewHomeFaunctionEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewHomeModelEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewHomeOrderNullEntity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.home.FunctionEntity;
import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;
import com.mellemex.repairandroidwx.entity.order.OrderListEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.ui.activity.device.DeviceClassListActivity;
import com.mellemex.repairandroidwx.ui.activity.device.StationMessgaeActivity;
import com.mellemex.repairandroidwx.ui.activity.home.EmployGuideActivity;
import com.mellemex.repairandroidwx.ui.activity.home.FirmUserListActivity;
import com.mellemex.repairandroidwx.ui.activity.home.FunctionHintActivity;
import com.mellemex.repairandroidwx.ui.activity.notice.NoticeListActivity;
import com.mellemex.repairandroidwx.ui.activity.order.MyOrderListActivity;
import com.mellemex.repairandroidwx.ui.activity.order.OrderListActivity;
import com.mellemex.repairandroidwx.ui.activity.order.OrderMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.order.RepairDeviceSelectActivity;
import com.mellemex.repairandroidwx.ui.activity.order.SelectRepairTypeActivity;
import com.mellemex.repairandroidwx.view.ObservableScrollView;
import com.google.gson.Gson;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshHomeHeader;
import com.szy.lib.network.log.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    private MultiTypeAdapter adapter;
    /**
     * Handed to the adapter once in initViews and then changed in place, with notifyDataSetChanged
     * after each change, so it must not be reassigned or the adapter would keep rendering the old
     * list.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Order rows currently inside data, kept so the next order response can removeAll exactly
     * these before adding the new page.
     */
    private List<OrderListEntity.DataBean.ListBean> orderList = new ArrayList<>();
    /**
     * Module rows from the last successful function response, cleared and rebuilt together with
     * data.
     */
    private List<ViewHomeModelEntity> modeList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;
    private ImageView imgMessage;
    private TextView tvOrgName;
    private View viewTop;
    private RelativeLayout relaBottom;
    /**
     * A single instance re-added by reference, so indexOf and remove on data find it and at most
     * one function row is ever present.
     */
    private ViewHomeFaunctionEntity viewHomeFaunctionEntity;
    /**
     * One shared placeholder instance, so it can be located and removed by identity once orders
     * arrive.
     */
    private ViewHomeOrderNullEntity viewHomeOrderNullEntity = new ViewHomeOrderNullEntity();

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The right-hand title icon opens the usage guide screen.
        setImgReghtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EmployGuideActivity.class));
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("维修e点通");
        setImgRightResid(R.mipmap.home_help);
        // This view's scroll offset drives the title bar fade set up in initRefreshLayout.
        scrollView = (ObservableScrollView) $(com.jph.takephoto.R.id.scrollView);
        imgMessage = (ImageView) $(R.id.imgMessage);
        tvOrgName = (TextView) $(R.id.tvOrgName);
        viewTop = $(R.id.viewTop);
        relaBottom = (RelativeLayout) $(R.id.relaBottom);
        recyclerView = (RecyclerView) $(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        httpModel = new ApiModel();
        adapter = new MultiTypeAdapter();
        // The adapter chooses a binder by the runtime class of each element in data, so every
        // class ever added to data needs a registration here.
        adapter.register(ViewHomeModelEntity.class, new HomeModelViewBinder(mContext, onItemClickListener));
        adapter.register(ViewHomeOrderNullEntity.class, new HomeOrderNullViewBinder(mContext));
        adapter.register(ViewHomeFaunctionEntity.class, new HomeFunctionViewBinder(mContext));
        adapter.register(OrderListEntity.DataBean.ListBean.class, new OrderListAdapter(mContext, onItemClickListenerOrder, false));
        recyclerView.setAdapter(adapter);
        // The adapter keeps this list reference, which is why later code mutates data and only
        // calls notifyDataSetChanged.
        adapter.setItems(data);
        // Paired with the unregister in onDestroy so onUpdateOrderList stops receiving events once
        // the fragment is gone.
        EventBus.getDefault().register(this);
        initRefreshLayout();
        // The bar starts fully transparent and the scroll listener raises its alpha.
        relaBottom.getBackground().setAlpha(0);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Created before onRefreshData so the success callback always has a non-null function row
        // to add.
        viewHomeFaunctionEntity = new ViewHomeFaunctionEntity();
        onRefreshData();
        // Falls back to a placeholder label when the stored user has no organisation short name.
        tvOrgName.setText(PreferenceStore.getUser().getOrgSimpleName()!=null?PreferenceStore.getUser().getOrgSimpleName():"暂无");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Reloading the function groups also chains into getOrderList on success, so one refresh
        // reloads both sections.
        getHomeFunctionsList();
    }

    private void getHomeFunctionsList() {
        // Emptied only when a successful response arrives, right before the rows are rebuilt.
        // The adapter is told about the change only in onFinish.
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setParentId("-1");
        httpModel.getHomeFunctionsList("/basic/getLayeredResource", new Gson().toJson(entity), new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String error) {
                // On failure data is left as it was, so the previous rows stay on screen.
                ToastUtil.show_toast(error);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                FunctionEntity entity = null;
                if (data instanceof FunctionEntity)
                    entity = (FunctionEntity) data;
                // Rows are rebuilt only for a FunctionEntity with the success code and non-null
                // data; any other response leaves data untouched, and a non-success entity has its
                // message shown.
                if (entity != null && succedCode.equals(entity.getCode()) && entity.getData() != null) {
                    // Clearing also drops old order rows and the placeholder; for example [M1, M2,
                    // F, O1, O2] becomes [M1', M2', F] here, and getOrderList then appends the new
                    // orders.
                    HomeFragment.this.data.clear();
                    modeList.clear();
                    // Groups appear in the map's iteration order, and null or empty groups are
                    // skipped so no empty module row is shown.
                    for (List<HomeFunctionEntity.DataBean> list : entity.getData().values()) {
                        if (list != null && list.size() > 0) {
                            ViewHomeModelEntity viewHomeModelEntity = new ViewHomeModelEntity(list);
                            HomeFragment.this.data.add(viewHomeModelEntity);
                            modeList.add(viewHomeModelEntity);
                        }
                    }
                    // Remove-then-add keeps one copy of the function row and places it after all
                    // module rows.
                    if (HomeFragment.this.data.indexOf(viewHomeFaunctionEntity) > -1)
                        HomeFragment.this.data.remove(viewHomeFaunctionEntity);
                    HomeFragment.this.data.add(viewHomeFaunctionEntity);
                    // Orders are requested only after the module and function rows are in place,
                    // so order rows always land after the function row.
                    getOrderList();
                } else if (entity != null) ToastUtil.show_toast(entity.getMessage());
            }

            @Override
            public void onFinish() {
                // Runs for every outcome in this callback, so the list is redrawn, the refresh
                // header is finished and the progress dialog is closed even when nothing changed.
                HomeFragment.this.adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(true);
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }

    private void getOrderList() {
        JSONObject requestMsg = new JSONObject();
        try {
            // Only the first page of ten pending orders is requested; there is no paging on this
            // screen.
            requestMsg.put("pageSize", 10);
            requestMsg.put("pageNumber", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpModel.getOrderList("/form-config/formBusiness/toDealProcessPage", requestMsg.toString(), new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                OrderListEntity e = null;
                if (data instanceof OrderListEntity)
                    e = (OrderListEntity) data;
                // A failed or malformed response changes nothing, so the old order rows or
                // placeholder remain.
                if (e != null && succedCode.equals(e.getCode()) && e.getData() != null && e.getData().getList() != null) {
                    // The placeholder is taken out first so that at most one can exist after
                    // either branch below adds or skips it.
                    if (HomeFragment.this.data.indexOf(viewHomeOrderNullEntity) > 0)
                        HomeFragment.this.data.remove(viewHomeOrderNullEntity);
                    if (e.getData().getList().size() == 0) {
                        // With an empty page the old orders are dropped and the placeholder shown;
                        // for example [M, F, O1, O2] becomes [M, F, placeholder].
                        HomeFragment.this.data.removeAll(orderList);
                        orderList.clear();
                        HomeFragment.this.data.add(viewHomeOrderNullEntity);
                    } else {
                        // Old order rows are replaced by the new page at the end of data; for
                        // example three old orders and two new ones leave two order rows and
                        // orderList.size() of 2.
                        HomeFragment.this.data.removeAll(orderList);
                        HomeFragment.this.data.addAll(e.getData().getList());
                        orderList.clear();
                        orderList.addAll(e.getData().getList());
                        // The function row is given the new order count only while it sits in data
                        // at a position past the first.
                        if (viewHomeFaunctionEntity != null && HomeFragment.this.data.indexOf(viewHomeFaunctionEntity) > 0)
                            viewHomeFaunctionEntity.setListSize(orderList.size());
                    }
                    // Notifies here because this callback's onFinish does not refresh the adapter
                    // itself.
                    HomeFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initRefreshLayout() {
        // Only pull-to-refresh is enabled; load-more stays off because only the first order page
        // is ever fetched.
        refreshLayout.setRefreshHeader(new PullRefreshHomeHeader(mContext));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // A pull reloads everything through onRefreshData, not just the orders.
                onRefreshData();
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                Log.i("onScrollChanged", ": 滑动距离：" + y);
                // fade in the title bar background while scrolling past the top view
                int h = viewTop.getHeight();
                // The h > 0 check avoids dividing by zero before viewTop has been laid out; a zero
                // height or a scroll at or above the top leaves the bar transparent.
                if (y > 0 && h > 0) {
                    if (y > h) {
                        relaBottom.getBackground().setAlpha(255);
                    } else {
                        // Alpha grows linearly with integer division: for h = 200 and y = 100 it
                        // is 100 * 255 / 200 = 127, about half opaque, and any y beyond h clamps
                        // to 255.
                        relaBottom.getBackground().setAlpha(y * 255 / h);
                    }
                }else{
                    relaBottom.getBackground().setAlpha(0);
                }
            }
        });

        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Delivered on the main thread because the handler opens a dialog and the order callbacks
     * touch the adapter and refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderList(String name) {
        // Only a string equal to the pf_updateOrderList resource triggers a reload; the dialog
        // opened here is closed in getOrderList's onFinish.
        if (getString(R.string.pf_updateOrderList).equals(name)) {
            AppDialogs.start_NetworkRequests_diolog(mContext);
            getOrderList();
        }
    }

    /**
     * Missing order fields are sent as empty strings so the serialized request always carries
     * every key, with formType fixed to "0".
     */
    private OrderListAdapter.OnOrderItemClickListener onItemClickListenerOrder = new OrderListAdapter.OnOrderItemClickListener() {
        @Override
        public void onClick(OrderListEntity.DataBean.ListBean entity) {
            Intent intent = new Intent(mContext, OrderMessageActivity.class);
            BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
            baseRequestEntity.setBusinessModelId(entity.getBusinessId() != null ? entity.getBusinessId() : "");
            baseRequestEntity.setActivitiModelId(entity.getFlowModelId() != null ? entity.getFlowModelId() : "");
            baseRequestEntity.setNodeId(entity.getNodeId() != null ? entity.getNodeId() : "");
            baseRequestEntity.setProcessInstanceId(entity.getProcessInstanceId() != null ? entity.getProcessInstanceId() : "");
            baseRequestEntity.setDataKey(entity.getDatakey() != null ? entity.getDatakey() : "");
            baseRequestEntity.setFormType("0");
            intent.putExtra("path", "/workflow/page/show");
            intent.putExtra("params", new Gson().toJson(baseRequestEntity).toString());
            startActivity(intent);
        }
    };

    private long clickTime = 0;
    private HomeModelViewBinder.HomeModelItemClickListener onItemClickListener = new HomeModelViewBinder.HomeModelItemClickListener() {
        @Override
        public void onItemClick(HomeFunctionEntity.DataBean bean) {
            // ignore repeated taps within one second
            long currentTime = System.currentTimeMillis();
            // For example, after a tap at 1000 ms a tap at 1500 ms is ignored; ignored taps do not
            // update clickTime, so a tap at 2100 ms is accepted.
            if (clickTime > 0 && (currentTime - clickTime) < 1000)
                return;
            clickTime = currentTime;
            Intent intent = new Intent();
            // A null callFlag becomes an empty string so the switch does not throw, and it then
            // falls through to the default branch.
            switch (bean.getCallFlag() != null ? bean.getCallFlag() : "") {
                case "9":
                    intent.setClass(mContext, NoticeListActivity.class);
                    break;
                case "0":
                    intent.setClass(mContext, SelectRepairTypeActivity.class);
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("path", bean.getPath());
                    intent.putExtra("params", bean.getParams());
                    break;
                case "1":
                // Flags "1" and "2" share one screen, started for a result with request code 100
                // and returning early so the final startActivity is skipped.
                case "2":
                    intent.setClass(mContext, RepairDeviceSelectActivity.class);
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("callFlag", bean.getCallFlag());
                    intent.putExtra("path", bean.getPath());
                    intent.putExtra("params", bean.getParams());
                    startActivityForResult(intent, 100);
                    return;
                case "3":
                    intent.setClass(mContext, OrderListActivity.class);
                    break;
                case "4":
                    intent.setClass(mContext, MyOrderListActivity.class);
                    // This branch uses the extra keys "url" and "parmas" rather than "path" and
                    // "params", so the receiving activity must read these exact keys.
                    intent.putExtra("url", bean.getPath());
                    intent.putExtra("parmas", bean.getParams());
                    intent.putExtra("name", bean.getName());
                    break;
                case "14":
                    intent.setClass(mContext, MyOrderListActivity.class);
                    // Same as flag "4" plus the workOrder extra set to true.
                    intent.putExtra("workOrder", true);
                    intent.putExtra("url", bean.getPath());
                    intent.putExtra("parmas", bean.getParams());
                    intent.putExtra("name", bean.getName());
                    break;
                case "10":
                    intent.setClass(mContext, StationMessgaeActivity.class);
                    intent.putExtra("name", bean.getName());
                    break;
                case "11":
                    intent.setClass(mContext, FirmUserListActivity.class);
                    intent.putExtra("name", bean.getName());
                    break;
                case "12":
                    intent.setClass(mContext, DeviceClassListActivity.class);
                    intent.putExtra("name", bean.getName());
                    break;
                default:
                    // Any flag not listed above, including a missing one, opens the hint screen
                    // with only the item name.
                    intent.setClass(mContext, FunctionHintActivity.class);
                    intent.putExtra("name", bean.getName());

            }
            startActivity(intent);
        }
    };
}
