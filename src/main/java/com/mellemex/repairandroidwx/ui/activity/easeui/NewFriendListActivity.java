/*
 * Lists incoming partner requests for the signed-in user and lets the user accept one by tapping
 * it. The list comes from the app server, filtered by the user's id. It is reloaded in full on
 * first load, pull-to-refresh and load-more alike. Accepting sends that row's partner id behind a
 * progress dialog and, when the server reports success, marks the row as agreed and redraws the
 * list.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.FriendAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.easeui.FriendListEntity;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.log.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class NewFriendListActivity extends BaseActivity {
    private FriendAdapter adapter;
    /*********************************点击监听**************************************/
    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object item) {
            agreeXxnumPartner(adapter.getData().get(position).getPartnerId(), position);
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_new_friend_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("新的咻咻伙伴");
        recyclerView = (PullRecyclerView) $(R.id.recyNewFriend);
        setRecyviewLayoutManager(null, R.color.white, 0);
        adapter = new FriendAdapter(mContext);
        recyclerView.setAdapter(adapter);
        httpModel = new ApiModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getUserFriendList();
    }

    /**
     * Refresh and load-more both issue the same request, which sends no page parameter and
     * replaces the whole list through setDataList.
     */
    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        getUserFriendList();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        getUserFriendList();
    }

    /**
     * 获取新的朋友列表
     */
    private void getUserFriendList() {
        Map<String, Object> paramsRequest = new HashMap<>();
        // Falls back to "" when the stored user has no id.
        paramsRequest.put("PartnerIdEQ", PreferenceStore.getUser().getId() != null ? PreferenceStore.getUser().getId() : "");
        httpModel.getUerFriendList(paramsRequest, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onDataError(errorMsg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                FriendListEntity friendListEntity = response instanceof FriendListEntity ? (FriendListEntity) response : null;
                // Content needs the success code, a FriendListEntity and non-null data. An empty
                // list shows the empty state, and any other reply shows the error with the server
                // message.
                if (succedCode.equals(response.getCode()) && friendListEntity != null && friendListEntity.getData() != null) {
                    adapter.setDataList(friendListEntity.getData());
                    if (friendListEntity.getData().size() == 0) {
                        onDataNull(null);
                    } else {
                        onDataSucceed();
                    }
                } else {
                    onDataError(response.getMessage());
                }
            }
        });
    }

    /**
     * 同意添加好友
     */
    private void agreeXxnumPartner(String partnerId, final int position) {
        Map<String, Object> paramsRequest = new HashMap<>();
        paramsRequest.put("partnerId", partnerId);
        // The dialog opens before the request and closes in onFinish.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.agreeXxnumPartner(paramsRequest, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // A FileUploadEntity reply supplies the toast text from its data string, and any
                // other reply shows the response message. Only a success code sets isAgree on the
                // row and refreshes the adapter.
                FileUploadEntity fileUploadEntity = response instanceof FileUploadEntity ? (FileUploadEntity) response : null;
                String message;
                if (fileUploadEntity != null) {
                    if (succedCode.equals(response.getCode())) {
                        adapter.getData().get(position).setIsAgree(true);
                        adapter.notifyDataSetChanged();
                    }
                    message = fileUploadEntity.getData();
                } else {
                    message = response.getMessage();
                }
                ToastUtil.show_toast(message);
            }
        });
    }
}
