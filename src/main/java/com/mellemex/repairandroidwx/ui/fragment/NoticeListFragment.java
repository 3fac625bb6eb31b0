/*
 * Pages notices for the logged-in user into a pull-to-refresh RecyclerView through
 * ApiModel.getNoticeList. isReadEQ picks the read or unread list and is sent as a server filter.
 * Shared paging state from BaseFragment (pageNumber, pageSize, isFirstLoadck, isLoading) decides
 * which base hook the response calls: first-load state, refresh or load-more. Initial load,
 * pull-down, load-more and the EventBus refresh string all lead to getOrderList. A tapped notice
 * opens NoticeMessageActivity with its id.
 */
package com.mellemex.repairandroidwx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.notice.NoticeListAdapter;
import com.mellemex.repairandroidwx.base.BaseFragment;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.notice.NoticeListEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.ui.activity.notice.NoticeMessageActivity;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeListFragment extends BaseFragment {
    private NoticeListAdapter adapter;
    /**
     * Stays false unless getBundleData finds a value; it is sent unchanged as the isReadEQ filter.
     */
    private boolean isReadEQ = false;

    /**
     * Stores the read-state flag in the arguments bundle under "isReadEQ", the key that
     * getBundleData reads.
     */
    public static NoticeListFragment newInstance(boolean isReadEQ) {
        Bundle bundle = new Bundle();
        NoticeListFragment fragment = new NoticeListFragment();
        bundle.putBoolean("isReadEQ", isReadEQ);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleData(Bundle savedInstanceState) {
        super.getBundleData(savedInstanceState);
        // The flag is only read when the bundle passed in is non-null; otherwise the field keeps
        // false.
        if (savedInstanceState != null) {
            isReadEQ = savedInstanceState.getBoolean("isReadEQ",false);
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
        setRecyviewLayoutManager(null, R.color.white, 0);
        adapter = new NoticeListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        setOnRefreshListener(true, true);
        // Registered here and unregistered in onDestroy, so onUpdateOrderList only fires while the
        // view exists.
        EventBus.getDefault().register(this);
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // The first request goes out with whatever pageNumber the base class starts from, while
        // isFirstLoadck routes the result to the first-load hooks.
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
        // Load-more and refresh both send getOrderList with whatever pageNumber holds after the
        // base hook has run.
        getOrderList();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        getOrderList();
    }


    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object data) {
            Intent intent = new Intent(mContext, NoticeMessageActivity.class);
            // The notice id is read from the adapter's item at the tapped position.
            intent.putExtra("id", adapter.getItemData(position).getId());
            startActivity(intent);
        }
    };

    //消息刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderList(String action) {
        if (getString(R.string.pf_updateNoticeList).equals(action)) {
            // The loading dialog opens before the isLoading check; it is closed in the request's
            // onFinish.
            AppDialogs.start_NetworkRequests_diolog(mContext);
            if (!isLoading)
                onRefreshData();
        }
    }

    private void getOrderList() {
        Map<String, Object> params = new HashMap<>();
        // Requests the current user's notices that are not drafts, filtered by read state, for one
        // page.
        params.put("userIdEQ", PreferenceStore.getUser().getId());
        params.put("isReadEQ", isReadEQ);
        params.put("isDraftEQ", false);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);

        httpModel.getNoticeList(params, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Failures are routed like a bad response code: a first-load error, a refresh
                // error when on page 1, or otherwise a load-more error.
                if (isFirstLoadck) {
                    onDataError("");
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
                // Closes the dialog opened by onUpdateOrderList, whatever the outcome.
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse result) {
                super.onSuccess(result);
                NoticeListEntity response = null;
                // Any result that is not a NoticeListEntity leaves response null and is handled as
                // a failure below.
                if (result instanceof NoticeListEntity) {
                    response = (NoticeListEntity) result;
                }
                if (response != null && succedCode.equals(response.getCode())) {
                    // First load: a null list is an error and an empty list shows the empty state;
                    // both return early. Otherwise the flag is cleared, the page advances, and the
                    // items are appended at the end of the method. Example: a first page of 10
                    // items moves pageNumber from 1 to 2.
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
                        // On page 1 the adapter data is replaced instead of appended, and the
                        // return skips the append below, so a refresh never duplicates rows.
                        if (pageNumber == 1) {
                            if (response.getData().getList() == null) {
                                onRefreshDataError();
                            } else {
                                onRefreshDataSucceed();
                                adapter.setDataList(response.getData().getList());
                                adapter.notifyDataSetChanged();
                                pageNumber += 1;
                            }
                            return;
                        } else {
                            if (response.getData().getList() == null) {
                                onLoadDataError();
                                return;
                            } else {
                                // A page shorter than pageSize means no more pages. For example,
                                // with pageSize 10, a response of 4 items calls onLoadDataFinish,
                                // and the page still advances.
                                if (response.getData().getList().size() < pageSize) {
                                    onLoadDataFinish();
                                } else {
                                    onLoadDataSucceed();
                                }
                                pageNumber += 1;
                            }
                        }
                    }
                    // Reached only by a successful first load or load-more, which both append to
                    // the rows already shown.
                    adapter.addBottonDatas(response.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // A missing response or a non-success code is routed exactly like onFailure.
                    if (isFirstLoadck) {
                        onDataError("");
                    } else {
                        if (pageNumber == 1) {
                            onRefreshDataError();
                        } else {
                            onLoadDataError();
                        }
                    }
                }
            }
        });
    }
}
