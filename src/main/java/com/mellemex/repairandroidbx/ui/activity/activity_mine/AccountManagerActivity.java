/*
 * Shows an organization's package assets as a pie chart and a list, plus its station balances and
 * both totals. Station and org role users see only their own organization, loaded directly by
 * loadAccountInfo. Other roles first fetch a station list, shown as a horizontal list, three text
 * labels and a grid popup, and the first station's organization is loaded. Choosing a station
 * through any of these changes orgId and reloads the account data; the labels and the popup also
 * move the chosen station to the front of the list through initLoadViews. Tapping the assets area
 * or a balance row opens AccountDetailActivity for the current orgId.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.adapter_account.AssetsAdapter;
import com.mellemex.repairandroidbx.adapter.adapter_account.BalanceAdapter;
import com.mellemex.repairandroidbx.adapter.adapter_account.StationGridAdapter;
import com.mellemex.repairandroidbx.adapter.adapter_account.StationListAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_account.AccountEntity;
import com.mellemex.repairandroidbx.model.entity_account.AssetsEntity;
import com.mellemex.repairandroidbx.model.entity_account.BalanceEntity;
import com.mellemex.repairandroidbx.model.entity_account.StationEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.RoleConstants;
import com.mellemex.repairandroidbx.mylibrary.view.view_sector.PieChartView;
import com.allevel.util.ToastUtil;
import com.allevel.fyviewlibrary.view.ListScrollview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心--账户管理
 */

public class AccountManagerActivity extends BaseActivity {

    private LinearLayout orgLayout;//多组织布局
    private TextView org1Text;//组织名称1
    private TextView org2Text;//组织名称2
    private TextView org3Text;//组织名称3
    private TextView orgsButton;//更多组织按钮

    private RecyclerView stationRecyclerView;//网点recycleview

    private StationListAdapter stationListAdapter;
    private LinearLayoutManager layoutManager;

    private PopupWindow stationPopup;
    private StationGridAdapter stationGridAdapter;

    private LinearLayout assetsLayout;//套餐余额布局
    private ListScrollview assetsListView;//套餐余额list
    private ListScrollview balanceListView;//站点余额
    private TextView assetsTotalText;//套餐总额
    private TextView balanceTotalText;//站点总额
    private PieChartView pieChart;

    private AssetsAdapter assetsAdapter;
    private BalanceAdapter balanceAdapter;

    /**
     * Shared station list backing the horizontal list and the three labels, and handed to the
     * popup grid; initLoadViews reorders it in place.
     */
    private List<StationEntity> stationList;
    private List<AssetsEntity> assetsList;
    private List<BalanceEntity> balanceList;




    /**
     * Organization whose account data is loaded and passed on to the detail screen; every station
     * selection path overwrites it.
     */
    private String orgId = "";
    /**
     * Name of the station picked through a label or the popup grid; initLoadViews uses it to find
     * the station to move to the front. Empty until a pick is made.
     */
    private String selectedStationName = "";

    /**
     * Pie slice colors by position: the asset at index i gets pieColors[i].
     */
    private int[] pieColors = {Color.rgb(0, 204, 102), Color.rgb(255, 114, 0), Color
                .rgb(2, 164, 245), Color.rgb(6, 100, 100), Color.rgb(255, 75, 99), Color.rgb(232, 
                76, 100),Color.rgb(232, 76, 100),Color.rgb(191, 98, 89)};

    /**
     * Only wires listeners: the three labels, the more button and the assets area share
     * clickListener, which switches on the view id.
     */
    private void initStatusBar() {

        org1Text.setOnClickListener(clickListener);
        org2Text.setOnClickListener(clickListener);
        org3Text.setOnClickListener(clickListener);
        orgsButton.setOnClickListener(clickListener);
        assetsLayout.setOnClickListener(clickListener);
        balanceListView.setOnItemClickListener(balanceItemClickListener);
        stationListAdapter.setOnStationClickListener(stationClickListener);

    }

    private void initLoadViews() {
        // Finds the position whose name equals selectedStationName; without a break the last match
        // wins, and with no match index stays 0.
        int index = 0;
        for (int i = 0; i < stationList.size(); i++) {
            if (selectedStationName.equals(stationList.get(i).getStationName())) {
                index = i;
            }

        }
        // Moves the found station to the front: inserting it at 0 shifts the original to index+1,
        // which is then removed. For [A, B, C] with C selected this gives [C, A, B, C], then
        // removing index 3 gives [C, A, B]; with index 0 the list ends as it started.
        stationList.add(0, stationList.get(index));
                stationList.remove(index + 1);
        // Labels are refilled after the reorder, so the picked station shows in the first label
        // and the others shift along.
        fillOrgLabels();
        orgId = stationList.get(0).getOrgID();
        // Clears every selection flag and then marks the new first entry, so one station is
        // highlighted before the adapter is refreshed and the account data is reloaded for its
        // orgId.
        for (int i = 0; i < stationList.size(); i++) {
            stationList.get(i).setClick(false);
        }
        stationList.get(0).setClick(true);
        stationListAdapter.setData(stationList);
        loadAccountInfo();
    }

    // Labels with no station to show are left empty.
    private void fillOrgLabels() {
        org1Text.setText(stationList.size() > 0 ? stationList.get(0).getStationName() : "");
        org2Text.setText(stationList.size() > 1 ? stationList.get(1).getStationName() : "");
        org3Text.setText(stationList.size() > 2 ? stationList.get(2).getStationName() : "");
    }




    /**
     * Fetches the stations for the session's role and organization. When at least one comes back,
     * it selects the first, fills the labels and the list and loads that station's account data. A
     * failed call does nothing, and an empty list leaves the labels and the list as they were.
     */
    private void showLoading() {
        Map<String, String> map = new HashMap<>();
        map.put("roleID", UserSession.instance.getRoleId());
        map.put("orgID", UserSession.instance.getOrgId());
        httpModel.getStationList(map, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(Object result) {
                handleEntity((BaseEntity) result);
            }

            public void handleEntity(BaseEntity baseEntity) {
                AccountEntity entity = null;
                if (baseEntity instanceof AccountEntity) {
                    entity = (AccountEntity) baseEntity;
                }
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {

                    stationList = entity.getData().getStationList();
                    if (stationList.size() > 0) {
                        orgId = stationList.get(0).getOrgID();
                        stationList.get(0).setClick(true);
                        fillOrgLabels();
                        stationListAdapter.setData(stationList);
                        loadAccountInfo();
                    }
                } else {
                    // A non-success code shows the server's description as a toast instead of the
                    // failure view.
                    ToastUtil.showToast(entity.getResDesc());
                }
            }
        });
    }

    /**
     * Fetches assets, balances and totals for orgId and rebuilds the pie chart, both lists and
     * both totals from the reply; each station selection path calls this after setting orgId.
     */
    private void loadAccountInfo() {

        Map<String, String> map = new HashMap<>();
        map.put("orgID", orgId);
        httpModel.getAccountInfo(map, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object result) {
                handleEntity((BaseEntity) result);
            }

            public void handleEntity(BaseEntity baseEntity) {
                AccountEntity entity = null;
                if (baseEntity instanceof AccountEntity) {
                    entity = (AccountEntity) baseEntity;
                }
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    hideLoadingState();
                    // The adapters' old rows are cleared and the chart is hidden before the new
                    // data is filled in.
                    assetsAdapter.getData().clear();
                    balanceAdapter.getData().clear();
                    pieChart.setVisibility(View.GONE);
                    //饼状图数据源
                    assetsList = entity.getData().getAssetsList();
                    PieChartView.PieItem[] item = new PieChartView.PieItem[assetsList.size()];
                         //切分扇形所需要的参数
                     for (int i = 0; i < assetsList.size(); i++) {
                        // The color is also stored on the asset entity and then read back for its
                        // slice.
                        assetsList.get(i).setViewcolor(pieColors[i]);
                        // Drops the last three characters of the sum and parses the rest as the
                        // slice value, e.g. "1250.00" becomes 1250; the remaining text must be a
                        // whole number, or Integer.valueOf throws NumberFormatException.
                        String numbers = assetsList.get(i).getAssetsSum().substring(0, (assetsList
                                        .get(i).getAssetsSum().length() - 3));
                        item[i] = new PieChartView.PieItem(assetsList.get(i).getAssetsName(), Integer
                                        .valueOf(numbers), assetsList.get(i).getViewcolor());

                    }

                    pieChart.setPieItems(item);

                    // The chart is shown again only when there is at least one asset; item is
                    // never null here, so the length test decides.
                    if (null!= item&&item.length>0) {
                        pieChart.setVisibility(View.VISIBLE);
                    }
                    assetsAdapter.setData(assetsList);
                    balanceList = entity.getData().getBalanceList();

                    balanceAdapter.setData(balanceList);

                    // An absent or empty total shows as 0.00; the balance total below follows the
                    // same rule.
                    if (null != entity.getData().getTotalAssets()&& entity.getData().getTotalAssets
                            ().length()>0) {
                        assetsTotalText.setText(entity.getData().getTotalAssets());
                    } else {
                        assetsTotalText.setText("0.00");
                    }

                    if (null != entity.getData().getTotalBalance()&&entity.getData().getTotalBalance
                            ().length()>0) {
                        balanceTotalText.setText(entity.getData().getTotalBalance());
                    } else {
                        balanceTotalText.setText("0.00");
                    }

                } else {
                    // On a non-success code the failure view is shown and the previous data stays,
                    // since clearing happens only in the success branch.
                    showLoadFailed();
                }


            }
        });

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    /**
     * Builds a new full-screen popup each time it opens, shown at the bottom of orgsButton's
     * window, with a grid of the stations. The grid only records a pick; confirm applies it
     * through initLoadViews and cancel just dismisses.
     */
    public void showStationPopup(Context context) {

        View contentView = LayoutInflater.from(context).inflate(R.layout
                .popup_show_stations, null);

        stationPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT, true);
        stationPopup.setBackgroundDrawable(new ColorDrawable());
        stationPopup.showAtLocation(orgsButton, Gravity.BOTTOM, 0, 0);

        TextView confirm = (TextView) contentView.findViewById(R.id
                .tv_popup_show_stations_confirm);
        TextView cancel = (TextView) contentView.findViewById(R.id
                .tv_popup_show_stations_cancel);
        GridView gridView = (GridView) contentView.findViewById(R.id
                .grid_popup_show_stations);
        // A new grid adapter is made for each popup, and stationGridItemClickListener works on
        // this instance.
        stationGridAdapter = new StationGridAdapter(activity);
        gridView.setAdapter(stationGridAdapter);
        stationGridAdapter.setData(stationList);
        cancel.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
        gridView.setOnItemClickListener(stationGridItemClickListener);


    }

    @Override
    protected void initView() {
        this.setTitle("账户管理");
        this.setTitleBarBackground(R.mipmap.title_back);
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        assetsListView = (ListScrollview) findView(R.id.lv_account_manager_assets);
        balanceListView = (ListScrollview) findView(R.id.lv_account_manager_balance);

        pieChart = (PieChartView) findView(R.id.pie_account_manager);

        org1Text = (TextView) findView(R.id.tv_account_manager_org1);
        org2Text = (TextView) findView(R.id.tv_account_manager_org2);
        org3Text = (TextView) findView(R.id.tv_account_manager_org3);
        orgsButton = (TextView) findView(R.id.tv_account_manager_orgs);
        orgLayout = (LinearLayout) findView(R.id.ll_account_manager_org_layout);
        stationRecyclerView = (RecyclerView) findView(R.id.recyclerview_account_manager_stations);
        assetsListView.setDividerHeight(0);
        balanceListView.setDividerHeight(0);
        assetsTotalText = (TextView) findView(R.id.tv_account_manager_assets);
        balanceTotalText = (TextView) findView(R.id.tv_account_manager_balance);
        assetsLayout = (LinearLayout) findView(R.id.ll_account_manager_assets);
        assetsAdapter = new AssetsAdapter(this);
        balanceAdapter = new BalanceAdapter(this);

        stationListAdapter = new StationListAdapter(this);
        stationRecyclerView.setAdapter(stationListAdapter);
        layoutManager = new LinearLayoutManager(this);
        // 0 is LinearLayoutManager.HORIZONTAL, so the stations scroll sideways.
        layoutManager.setOrientation(0);
        stationRecyclerView.setLayoutManager(layoutManager);

        balanceListView.setAdapter(balanceAdapter);
        assetsListView.setAdapter(assetsAdapter);






        stationList = new ArrayList<>();
        // httpModel must exist before either branch below issues a request.
        httpModel = new HttpModel();
        // Station and org roles use their own orgId directly and never see the org selector; any
        // other role loads the station list first.
        if (UserSession.instance.getRoleId().equals(RoleConstants.STATION_ROLE)
                || UserSession.instance.getRoleId().equals(RoleConstants.ORG_ROLE)
                ) {
            orgId = UserSession.instance.getOrgId();
            loadAccountInfo();
            orgLayout.setVisibility(View.GONE);
        } else {
            orgLayout.setVisibility(View.VISIBLE);
            showLoading();
        }





        // Listeners are wired after the first request is issued; the views and adapters they use
        // are all created above.
        initStatusBar();

    }

    /**
     * 多组织选择
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the three org labels, the more button, the assets area and the popup's two
            // buttons, told apart by view id.
            switch (v.getId()) {
                case R.id.tv_account_manager_org1:
                    // A label click selects the station whose name it shows. An empty label, as
                    // with fewer than three stations, leaves index 0 unless some station has an
                    // empty name, so the first station is reloaded.
                    selectedStationName = org1Text.getText().toString().trim();
                    initLoadViews();

                    break;
                case R.id.tv_account_manager_org2:
                    selectedStationName = org2Text.getText().toString().trim();
                    initLoadViews();
                    break;
                case R.id.tv_account_manager_org3:
                    selectedStationName = org3Text.getText().toString().trim();
                    initLoadViews();
                    break;
                case R.id.tv_account_manager_orgs:
                    showStationPopup(activity);
                    break;
                case R.id.ll_account_manager_assets:
                    // Opens the detail screen with assetsInputFlag 0 and no assetsType, so
                    // AccountDetailActivity sends 99 as the assets type.
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("orgID", orgId);
                    intent.putExtra("assetsInputFlag", "0");
                    intent.putExtra("titlename","可用费用");
                    startActivity(intent);
                    break;
                case R.id.tv_popup_show_stations_cancel:
                    stationPopup.dismiss();
                    break;
                case R.id.tv_popup_show_stations_confirm:
                    // Confirm uses the name last picked in the grid; with no pick since the popup
                    // opened, selectedStationName keeps its previous value.
                    initLoadViews();
                    stationPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 多组织选择弹出界面
     */
    private AdapterView.OnItemClickListener stationGridItemClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Single selection: all flags are cleared, the tapped cell is marked and remembered by
            // name, and the grid is redrawn; nothing is reloaded until confirm.
            for (int i = 0; i < stationGridAdapter.getData().size(); i++) {
                stationGridAdapter.getData().get(i).setClick(false);
            }

            stationGridAdapter.getData().get(position).setClick(true);
            selectedStationName = stationGridAdapter.getData().get(position).getStationName();
            stationGridAdapter.notifyDataSetChanged();

        }
    };

    private StationListAdapter.OnStationClickListener stationClickListener = new StationListAdapter
            .OnStationClickListener() {
        @Override
        public void onStationClick(int position) {
            // Unlike the labels and the popup, a tap here keeps the list order: it marks the
            // tapped station, scrolls it into view and reloads the account data for its orgId.
            for (int i = 0; i < stationListAdapter.getData().size(); i++) {
                stationListAdapter.getData().get(i).setClick(false);
            }
            stationListAdapter.getData().get(position).setClick(true);
            stationRecyclerView.smoothScrollToPosition(position);
            stationListAdapter.notifyDataSetChanged();

            orgId = stationListAdapter.getData().get(position).getOrgID();
            loadAccountInfo();
        }
    };

    private AdapterView.OnItemClickListener balanceItemClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each balance row opens the detail screen filtered to its own assetsType, with
            // assetsInputFlag 1 and the row's name as the title prefix.
            Intent intent = new Intent(activity, AccountDetailActivity.class);
            intent.putExtra("orgID", orgId);
            intent.putExtra("assetsType",balanceAdapter.getData().get(position).getAssetsType());
            intent.putExtra("assetsInputFlag", "1");
            intent.putExtra("titlename",balanceAdapter.getData().get(position).getAssetsName());
            startActivity(intent);
        }
    };

}
