/*
 * Shows a paged, pull-to-refresh list of work orders for one tab. Pages are loaded through an
 * OrderListContract presenter, and tapping a row opens the order details screen. initParams reads
 * the tab index, query flag and filter entries from the arguments, builds the presenter, registers
 * messageHandler in Myapplication and sets up the optional filter bar. Every load sends the same
 * six values: page, queryFlag, the tab index as text, keyword, filter param and sort order, so the
 * public setters only take effect on the next load. The presenter answers through onDataLoaded,
 * which starts the list afresh on page 1 or appends later pages and moves pageIndex on.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_work_order;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.ItemListAdapter;
import com.mellemex.repairandroidbx.adapter.order.WorkOrderAdapter;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseRecyclerFragment;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderDataFilterEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.SelectedData;
import com.mellemex.repairandroidbx.model.entity_repairs.WorkOrderListBean;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxOrderParticularsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.SearchOrderActivity;
import com.mellemex.repairandroidbx.view.SelectFlterView;
import com.allevel.fypullrefresh.PullRecyclerView;
import com.allevel.fypullrefresh.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BxWorkOrderFragment extends BaseRecyclerFragment<WorkOrderListBean> implements OrderListContract.View {

    /**
     * Tab position from the "index" argument. It stays 0 when newInstanceByQuery builds the
     * fragment, so that fragment registers under the first-tab handler key.
     */
    private int tabIndex = 0;
    private OrderListContract.Presenter presenter;
    /**
     * Used only when the arguments carry no "queryFlag" entry.
     */
    private String queryFlag = "5";
    private String searchKeyword = "";//搜索条件

    /**
     * Replaced by each filter-bar selection and sent with every later load until the next
     * selection.
     */
    private String filterParam = "";//筛选配置参数串
    private String sortOrder = "";


    //筛选栏部分参数
    private SelectFlterView filterView;
    /**
     * Filter entries from the "search_data" argument; null or an empty list hides the filter bar.
     */
    private ArrayList<OrderDataFilterEntity> filterData;

    private boolean dataLoaded = false;

    private WorkOrderAdapter adapter3;

    /**
     * Static, so one value is shared by every instance. Both factories set it to true, and
     * onNetworkDisconnected only requests data while it is true.
     */
    private static boolean needLoad = true;

    /**
     * Registered in Myapplication from initParams so other screens can post to it. What 200
     * finishes the host activity, if the fragment still has one. What 100 shows the refresh
     * spinner and reloads.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 200:
                        // the handler stays registered after its list screen has closed
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                    case 100:
                        //刷新数据
                        pullRecyclerView.setRefreshing(true);
                        initLoadViews();
                        break;
                }
            }
        }
    };

    /**
     * Setting needLoad here affects every instance, not only the fragment returned.
     */
    public static Fragment newInstance(int index, String queryFlag, ArrayList<OrderDataFilterEntity> searchData) {
        BxWorkOrderFragment fragment = new BxWorkOrderFragment();
        needLoad = true;
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("queryFlag", queryFlag);
        bundle.putSerializable("search_data", searchData);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstanceByQuery(String queryFlag) {
        BxWorkOrderFragment fragment = new BxWorkOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryFlag", queryFlag);
        fragment.setArguments(bundle);
        needLoad = true;
        return fragment;
    }


    private void initFilterView() {
        // One or more entries show the bar and wire its selection listener; otherwise the bar is
        // hidden.
        if (filterData != null && filterData.size() >= 1) {
            filterView = (SelectFlterView) rootView.findViewById(R.id.fv_filter);
            filterView.setVisibility(View.VISIBLE);
            filterView.setFilterData(activity, filterData);
            filterView.setOnSelectedClickListener(new SelectFlterView.OnSelectedClickListener() {
                @Override
                public void onSelected(SelectedData selectedData) {
                    // The new param replaces the previous filter and page 1 is asked for again, so
                    // onDataLoaded clears the old rows and sets pageIndex to 2 if items come back.
                    filterParam = selectedData.getParam();
                    Log.i("param", "param----->" + filterParam);
                    //fetch data again
                    presenter.loadOrderList(1, queryFlag, "" + tabIndex, searchKeyword, filterParam, sortOrder);
                }
            });
        } else {
            //hide filter view
            filterView = (SelectFlterView) rootView.findViewById(R.id.fv_filter);
            filterView.setVisibility(View.GONE);
            // With no filter bar the list's margins are set to zero so it fills that space. The
            // cast requires the list to sit in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullRecyclerView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            pullRecyclerView.setLayoutParams(params);
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_recycler;
    }

    @Override
    public void onDataLoaded(int page, List<WorkOrderListBean> items) {
        // A null list counts as a failed load and an empty list as no more data. Page 1 picks the
        // screen state, while later pages report to the base handler with -1 or -4.
        dataLoaded = true;
        if (items != null) {
            if (items.size() > 0) {
                // The search screen is told about a hit only when a non-empty keyword was used;
                // the no-result callbacks below fire whatever the keyword.
                if (getActivity() instanceof SearchOrderActivity && searchKeyword != null && searchKeyword.length() > 0) {
                    ((SearchOrderActivity) getActivity()).onSearchResultFound();
                }
                itemCount = items.size();
                refreshComplete();
                if (page == 1) {
                    hideLoadingState();
                    clearItems();
                } else {
                    handler.sendEmptyMessage(-1);
                }
                // Example: page 1 with 10 items clears the old rows, appends the 10 and sets
                // itemCount to 10 and pageIndex to 2, so the next load asks for page 2.
                pageIndex = page + 1;
                appendItems(items);
                updateFooter();
            } else {
                //注意处理搜索页面的数据
                if (getActivity() instanceof SearchOrderActivity) {
                    ((SearchOrderActivity) getActivity()).onNoSearchResult();
                }
                if (page == 1) {
                    showNoDataView();
                } else {
                    handler.sendEmptyMessage(-4);
                }
            }
        } else {
            //error
            if (page == 1) {
                if (getActivity() instanceof SearchOrderActivity) {
                    ((SearchOrderActivity) getActivity()).onNoSearchResult();
                }
                showErrorState();
            } else {
                handler.sendEmptyMessage(-4);
            }
        }
    }

    @Override
    public void setPresenter(OrderListContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void initView() {
        // Each argument is read only if present, so the field defaults survive when it is absent.
        if (getArguments() != null && getArguments().containsKey("index")) {
            tabIndex = getArguments().getInt("index");
        }
        if (getArguments() != null && getArguments().containsKey("queryFlag")) {
            queryFlag = getArguments().getString("queryFlag");
        }
        if (getArguments() != null && getArguments().containsKey("search_data")) {
            filterData = (ArrayList<OrderDataFilterEntity>) getArguments().getSerializable("search_data");
        }
    }


    @Override
    protected void initParams() {
        // The arguments must be read first, because the presenter and the handler key below both
        // depend on tabIndex.
        initView();
        presenter = new OrderListPresenter(BxWorkOrderFragment.this, tabIndex);
        // Tab 0 and all other tabs use separate keys, so a second non-first tab replaces the
        // earlier registration under the shared key.
        if (tabIndex == 0) {
            Myapplication.putHandler(CacheKeys.KEY_ORDER_LIST_FIRST_TAB, messageHandler);
        } else {
            Myapplication.putHandler(CacheKeys.KEY_ORDER_LIST_OTHER_TAB, messageHandler);
        }
        super.initParams();
        initFilterView();
    }


    @Override
    protected void initData() {
        // adapter3 is only set in createAdapter, so that must have run before this or the call
        // fails with a null reference.
        adapter3.setOnItemClickListener(new OnItemClickListener<WorkOrderListBean>() {
            @Override
            public void onItemClick(int pos, WorkOrderListBean itemData) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BxOrderParticularsActivity.class);
                // The tapped order's status and ID are the extras the details screen is opened
                // with.
                intent.putExtra("workOrderStatus", itemData.getWorkOrderStatus());
                intent.putExtra("workOrderID", itemData.getWorkOrderID());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onRefreshFinished() {
        // Closes both the shared LoadingDialog and this fragment's own loading state.
        LoadingDialog.dismissDialog();
        hideLoadingState();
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
        if (needLoad) {
            // Asks for the current pageIndex, not page 1, with all current search settings.
            presenter.loadOrderList(pageIndex, queryFlag, "" + tabIndex, searchKeyword, filterParam, sortOrder);
        }
    }

    /**
     * Only stored here; a later load such as fetchData sends it.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    @Override
    protected void initStatusBar() {
        // The vertical layout manager is set before the base setup runs. Pull-to-refresh then
        // reloads through initLoadViews, the same path messageHandler takes for what 100.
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

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    protected ItemListAdapter<WorkOrderListBean> createAdapter() {
        // Kept in adapter3 so initData can attach the row-click listener.
        adapter3 = new WorkOrderAdapter(this.activity);
        return adapter3;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public void fetchData() {
        // Always asks for page 1, so a call after setSearchKeyword, setQueryFlag or setSortOrder
        // replaces the list with results for the new settings.
        presenter.loadOrderList(1, queryFlag, "" + tabIndex, searchKeyword, filterParam, sortOrder);
    }
}
