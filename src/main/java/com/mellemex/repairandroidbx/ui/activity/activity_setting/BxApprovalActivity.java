/*
 * Shows and sets an approval amount for one station at a time. initView builds a horizontal
 * station list and creates httpModel, then initStatusBar fetches the stations using the session's
 * role and org IDs. On success the first station is marked clicked, its ID goes into
 * selectedStationId, and initLoadViews fetches that station's amount into moneyText. Tapping
 * another station moves the mark and fetches again. The confirm button calls showLoading, which
 * posts the typed amount for selectedStationId. On success it either finishes the page, when the
 * "onback" extra was true, or shows the amount and clears the input.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.adapter_account.StationListAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_account.AccountEntity;
import com.mellemex.repairandroidbx.model.entity_account.StationEntity;
import com.mellemex.repairandroidbx.model.entity_user.ApprovalEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.allevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***************************
 * 类名：BxApprovalActivity
 * 功能：审批金额设置界面
 ***************************/

public class BxApprovalActivity extends BaseActivity implements View.OnClickListener {

    private TextView moneyText;  // 设置审批金额
    private EditText amountEdit;   // 提示请输入
    private TextView confirmButton; //  确认
    private RecyclerView stationList; //   岗位列表
    private StationListAdapter stationAdapter;
    private LinearLayoutManager layoutManager;
    private List<StationEntity> stations;  // 站点数据
    /**
     * Null until the station list arrives; afterwards it is the first station's ID, then the last
     * tapped one. Both the amount query and the amount update send it as "stationID".
     */
    private String selectedStationId;      // 站点ID
    private String title = "审批金额设置";    // 标题
    /**
     * Taken from the "onback" intent extra, default false; it decides what a successful save does.
     */
    private boolean finishAfterSave;  // 设置完成后关闭页面

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approval;
    }

    /**
     * 获取岗位列表
     */
    private void initStatusBar() {

        // The station list is scoped by the logged-in session's role and org IDs.
        Map<String, String> map = new HashMap<String, String>();
        map.put("roleID", UserSession.instance.getRoleId());
        map.put("orgID", UserSession.instance.getOrgId());
        httpModel.getStationList(map, new ObserverResetLoginCallBack() {
            public void handleResponse(BaseEntity baseEntity) {
                AccountEntity stationEntity = null;
                // handleResponse is reached through onSuccess, which casts the raw result to
                // BaseEntity.
                if (baseEntity instanceof AccountEntity) {
                    stationEntity = (AccountEntity) baseEntity;
                }
                if (stationEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    //获取站点信息
                    stations = stationEntity.getData().getStationList();
                    // hideLoadingState runs only on this path, after the adapter has data. An
                    // empty list shows the no-data view, and no amount is fetched.
                    if (stations.size() > 0) {
                        //默认选中第一个岗位
                        StationEntity station = stations.get(0);
                        // With stations [A, B, C], A is marked clicked and its ID becomes
                        // selectedStationId before the amount request is sent.
                        selectedStationId = stations.get(0).getStationID();
                        station.setClick(true);
                        // The adapter must hold the list before initLoadViews, because later
                        // station clicks read entries back through stationAdapter.getData().
                        stationAdapter.setData(stations);
                        //都初始化好了再隐藏加载
                        hideLoadingState();
                        initLoadViews();
                    } else {
                        showNoDataView();
                    }
                } else {
                    // A non-success result code shows the failure state plus the server's
                    // description as a toast.
                    showLoadFailed();
                    ToastUtil.show(stationEntity.getResDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure only shows the failure state, with no toast.
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object e) {
                handleResponse((BaseEntity) e);
            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        // httpModel must exist before initStatusBar sends the first request at the end of this
        // method.
        httpModel = new HttpModel();
        //设置成功后是否关闭页面
        finishAfterSave = getIntent().getBooleanExtra("onback", false);
        //  确认
        confirmButton = (TextView) findView(R.id.tv_approval_confirm);
        //  设置审批金额
        moneyText = (TextView) findView(R.id.tv_approval_money);
        //   提示请输入
        amountEdit = (EditText) findView(R.id.edt_approval_money);
        //岗位
        stationList = (RecyclerView) findView(R.id.recyclerview_account_manager_stations);
        // Stations are laid out horizontally by the layout manager with orientation 0 below.
        stationAdapter = new StationListAdapter(this);
        stationList.setAdapter(stationAdapter);
        //岗位列表横向排列
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(0);
        stationList.setLayoutManager(layoutManager);
        //标题
        setTitleBarBackground(R.mipmap.title_back);
        setTitle(title);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //点击切换站点
        stationAdapter.setOnStationClickListener(stationClickListener);
        //岗位数据
        stations = new ArrayList<>();
        // The fetch starts last, once the adapter and its click listener are in place, since its
        // success path fills the adapter.
        initStatusBar();

    }


    @Override
    protected void initParams() {

        // The "title" extra, when present, replaces the default title that initView puts on the
        // title bar.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
    }

    @Override
    protected void initData() {
        // Confirm clicks go to onClick, which routes them to showLoading.
        confirmButton.setOnClickListener(this);
    }

    /**
     * 岗位点击回调
     */
    private StationListAdapter.OnStationClickListener stationClickListener = new StationListAdapter.OnStationClickListener() {

        @Override
        public void onStationClick(int position) {
            // Every station is unmarked before the tapped one is marked, so at most one entry has
            // click set. notifyDataSetChanged redraws all rows to match.
            for (int i = 0; i < stationAdapter.getData().size(); i++) {
                // 遍历所有的，将图片影藏
                stationAdapter.getData().get(i).setClick(false);
            }
            stationAdapter.getData().get(position).setClick(true);
            stationList.smoothScrollToPosition(position);
            stationAdapter.notifyDataSetChanged();

            // The new station's ID is stored before the amount is fetched, so the query uses it.
            selectedStationId = stationAdapter.getData().get(position).getStationID();
            initLoadViews();
        }
    };


    /**
     * 加载审批金额
     */
    private void initLoadViews() {
        // The dialog is dismissed both in handleResponse and in onFailure.
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("stationID", selectedStationId);

        httpModel.getApprovalAmount(map, new ObserverResetLoginCallBack() {

            public void handleResponse(BaseEntity baseEntity) {
                LoadingDialog.dismiss();
                ApprovalEntity entity = null;
                if (baseEntity instanceof ApprovalEntity) {
                    entity = (ApprovalEntity) baseEntity;
                }
                // A non-success code shows "0.00" instead of keeping the previous station's
                // amount.
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    moneyText.setText(entity.getData().getApprovalAmount());
                } else {
                    moneyText.setText("0.00");
                }
            }

            @Override
            public void onSuccess(Object e) {
                handleResponse((BaseEntity) e);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 提交审批金额
     */
    private void showLoading() {
        // Only empty or whitespace-only input is rejected with a toast. Any other text is sent
        // trimmed.
        if (amountEdit.getText().toString().trim().length() == 0) {
            ToastUtil.show(ToastMessages.AMOUNT_EMPTY);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("approvalAmount", amountEdit.getText().toString().trim());
            map.put("stationID", selectedStationId);
            httpModel.setApprovalAmount(map, new ObserverResetLoginCallBack() {
                public void handleResponse(BaseEntity baseEntity) {

                    // On success the page either closes or shows the new amount. Either way the
                    // server's description is toasted below.
                    if (baseEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                        if (finishAfterSave) {
                            finish();
                        } else {
                            // The display appends ".00" to the trimmed input, so "500" shows as
                            // "500.00".
                            moneyText.setText(amountEdit.getText().toString().trim() + ".00");
                            amountEdit.setText("");
                        }
                    }
                    // The server's description is shown on success and on failure alike. A network
                    // failure shows its own message.
                    ToastUtil.show(baseEntity.getResDesc());
                }

                @Override
                public void onFailure(String msg) {
                    // A network failure toasts the failure message, and the input is kept.
                    ToastUtil.show(msg);
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(Object e) {
                    handleResponse((BaseEntity) e);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is registered with this listener, in initData.
        switch (view.getId()) {
            //确认
            case R.id.tv_approval_confirm:
                showLoading();
                break;
            default:
                break;
        }
    }
}
