/*
 * Shows the contacts attached to one work order and lets the user chat with or phone each of them.
 * initView builds the list, then loadUserList fetches grouped users through HttpModel. It flattens
 * the groups into one list for OrderUserAdapter and saves each user locally as an EaseUser. The
 * adapter reports taps to userListener. Chat opens ChatActivity directly, while a call passes
 * through PermissionHelper and then a confirmation dialog. phoneNumber is shared with
 * onRequestPermissionsResult so that a call can go ahead once a permission prompt returns.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_order;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.order.OrderUserAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderMessageUserEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.ChatActivity;
import com.mellemex.repairandroidbx.dialog.ConfirmDialog;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMessageUserActivity extends BaseActivity {

    /**
     * Sent unchanged as the "workOrderID" request parameter; getStringExtra gives null when the
     * extra is absent.
     */
    private String workOrderId;
    private ListView listView;
    private OrderUserAdapter userAdapter;
    /**
     * Last number picked through onCallClick, kept so that onRequestPermissionsResult, which
     * receives no bean, can still dial it.
     */
    private String phoneNumber;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_message_user;
    }

    @Override
    protected void initView() {
        super.initView();
        // Created here so that it exists before loadUserList runs at the end of initView.
        httpModel = new HttpModel();
        workOrderId = getIntent().getStringExtra("workOrderID");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("选择工单联系人");
        listView = (ListView) findView(R.id.lv_order_message_user_list);
        listView.setDividerHeight(0);
        userAdapter = new OrderUserAdapter(this);
        listView.setAdapter(userAdapter);
        userAdapter.setOnUserActionListener(userListener);
        this.loadUserList();
    }

    private void loadUserList() {
        Map<String, String> params = new HashMap<>();
        params.put("workOrderID", workOrderId);
        httpModel.getWorkOrderUserList(params, new ObserverResetLoginCallBack(){
            public void handleResponse(BaseEntity response) {
                OrderMessageUserEntity entity = null;
                if(response instanceof OrderMessageUserEntity) {
                    entity = (OrderMessageUserEntity) response;
                }
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // Flattens the response groups into one row list. For example, group A with
                    // two users and group B with one user give three rows. A's first row carries
                    // A's sortName and its second row has showLine set. B's only row gets both the
                    // sortName and showLine, since j is 0 and also size minus 1.
                    List<OrderMessageUserEntity.DataBean.UserListBean> userdata = new ArrayList<>();
                    for (int i = 0; i < entity.getData().size(); i++) {
                        for (int j = 0; j < entity.getData().get(i).getUserList().size(); j++) {
                            OrderMessageUserEntity.DataBean.UserListBean bean =
                                    entity.getData().get(i).getUserList().get(j);
                            // Only the first row of each group carries the group's sortName.
                            if (j == 0) {
                                bean.setSortName(entity.getData().get(i).getSortName());
                            }
                            // The last row of each group is flagged with showLine, so a one-user
                            // group's row is both first and last.
                            if (j == entity.getData().get(i).getUserList().size()-1) {
                                bean.setShowLine(true);
                            }
                            // Each user is stored through UserHelper under userShootCode, with an
                            // empty avatar, before any row is shown; the chat action later passes
                            // the same userShootCode as "userid".
                            EaseUser user = new EaseUser(bean.getUserShootCode());
                            user.setAvatar("");
                            user.setNickname(bean.getUserName());
                            user.setOrgname(bean.getOrgName());
                            user.setPostname(bean.getPositionName());
                            UserHelper.save_updata_data(activity,user);
                            userdata.add(bean);
                        }
                    }
                    // An empty flattened list shows the no-data view, and the adapter is left as
                    // it was.
                    if (userdata.size()>0) {
                        hideLoadingState();
                        userAdapter.setData(userdata);
                    }else {
                        showNoDataView();
                    }
                } else {
                    // A non-success resCode and a request failure both end in the same "加载失败"
                    // error.
                    showError("加载失败");
                }
            }
            @Override
            public void onFailure(String error) {
                showError("加载失败");
            }
            @Override
            public void onSuccess(Object entity) {
                // Casts the result to BaseEntity and routes it through handleResponse, where the
                // success and empty cases are decided.
                handleResponse((BaseEntity) entity);
            }
            @Override
            public void onFinish() {
            }
        });
    }

    private OrderUserAdapter.UserActionListener userListener = new OrderUserAdapter.UserActionListener() {
        @Override
        public void onChatClick(OrderMessageUserEntity.DataBean.UserListBean bean) {
            Intent intent = new Intent();
            intent.setClass(activity, ChatActivity.class);
            intent.putExtra("EXTRA_CHAT_TYPE", 1);
            intent.putExtra("userid", bean.getUserShootCode());
            startActivity(intent);
        }

        @Override
        public void onCallClick(final OrderMessageUserEntity.DataBean.UserListBean bean) {
            // Stored before the request so the value is ready if the answer arrives later through
            // onRequestPermissionsResult; the granted callback reads it again from the same bean.
            phoneNumber = bean.getUserPhone();
            PermissionHelper.requestPermission(activity, PermissionHelper.CODE_CALL_PHONE, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    phoneNumber = bean.getUserPhone();
                    callPhone(phoneNumber);
                }
            });
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 3 leads to callPhone, using the stored phoneNumber; any other granted
        // code does nothing.
        PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case 3:
                        callPhone(phoneNumber);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Does not dial by itself: it only configures the shared ConfirmDialog, calling init before
     * the setters, and the call starts when the user presses confirm.
     */
    private void callPhone(final String phone) {
        ConfirmDialog.init(activity);
        ConfirmDialog.setTitle("提示");
        ConfirmDialog.setMessage("确定拨打电话:" + phone + "吗？");
        ConfirmDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);// 用intent启动拨打电话
                // A phone of "12345" becomes the URI "tel:12345"; the dialog is dismissed only
                // after the call activity has been started.
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
                ConfirmDialog.dismiss();
            }
        });
    }
}
