/*
 * Builds the repair app's home screen: a list of work orders under a header with an image banner,
 * a rolling notice line and a grid of function buttons. initStatusBar sets up the list and calls
 * fetchData, which inflates the header, wires its views and listeners and requests the function
 * list. Three requests share httpModel2: loadHomeData fills the order list, banner, notices and
 * organization name and then calls loadCornerMarks, which stores badge counts in UserSession and
 * BadgeUtils. messageHandler is registered with the application under HOME_HANDLER, and onResume
 * posts message 100 to it to reload everything. Grid and notice taps pick the activity to open
 * from fields of the tapped entry.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.ItemListAdapter;
import com.mellemex.repairandroidbx.adapter.home.FunctionGridAdapter;
import com.mellemex.repairandroidbx.adapter.order.WorkOrderAdapter;
import com.mellemex.repairandroidbx.base.BaseRecyclerFragment;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspected.InspectHomeActivity;
import com.mellemex.repairandroidbx.inspect.common.HttpUploader;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_home.CornerEntity;
import com.mellemex.repairandroidbx.model.entity_home.HomeEntity;
import com.mellemex.repairandroidbx.model.entity_home.HomeFunctionEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.WorkOrderListBean;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.view.LooperTextView;
import com.mellemex.repairandroidbx.mylibrary.view.NoScrollGridView;
import com.mellemex.repairandroidbx.ui.activity.activity_home.SeeSystemNoticeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_home.StatisticsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxOrderParticularsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxWordOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_order.DisposeNewOrderActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_repair.StartRepairsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_send_notice.BxNoticeActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_setting.EmployGuideActivity;
import com.mellemex.repairandroidbx.utils.ConnectionHelper;
import com.mellemex.repairandroidbx.utils.BadgeUtils;
import com.mellemex.repairandroidbx.util.DeviceUtils;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.view.LoopBannerView;
import com.allevel.fypullrefresh.HeaderView;
import com.allevel.fypullrefresh.NetworkStatus;
import com.allevel.fypullrefresh.PullHelper;
import com.allevel.fypullrefresh.PullRecyclerView;
import com.allevel.fypullrefresh.listener.ItemClickListener;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.DensityUtil;
import com.allevel.util.Logger;
import com.allevel.util.ScreenInfo;
import com.allevel.util.ToastUtil;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维修的首页
 */

public class Fragment_bx_home extends BaseRecyclerFragment<WorkOrderListBean> implements View.OnClickListener {
    private NoScrollGridView functionGrid;
    private HeaderView headerView;
    private TextView orgNameText;
    public LoopBannerView bannerView;
    private View bannerLayout;
    private LinearLayout bannerViewPager;
    private LinearLayout pointsLayout;
    private ArrayList<View> pointViews;
    private LooperTextView noticeLooper;
    private FunctionGridAdapter functionAdapter;
    private WorkOrderAdapter workOrderAdapter;
    private String cacheFlag = "false";
    /**
     * Shared by the home-data, corner-mark and function-list requests, and handed to
     * HttpUploader.start in onResume.
     */
    private HttpModel httpModel2 = new HttpModel();
    private boolean isLoading = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bx_home;
    }

    /**
     * Replaces the list rather than appending to it; a null or empty list turns off further paging
     * and shows the adapter's empty view.
     */
    public void showWorkOrders(List<WorkOrderListBean> mList) {
        refreshComplete();
        if (mList == null || mList.size() < 1) {

            hasMore = false;
            workOrderAdapter.hideLoadingView();
            workOrderAdapter.showEmptyView();

        } else {

            hasMore = true;
            workOrderAdapter.hideLoadingView();
            workOrderAdapter.hideEmptyView();
            hideLoadingState();
            // Items are cleared before appendItems, so each reload shows only the orders from the
            // latest response.
            workOrderAdapter.getItems().clear();
            appendItems(mList);
            updateFooter();
        }
    }


    @Override
    protected void initParams() {
        super.initParams();

    }

    @Override
    protected void initData() {

        // A non-empty product type gives a title of the form name(type); otherwise the fixed 客户版
        // label goes in the brackets.
        if (UserSession.PRODUCT_TYPE.get().length() > 0) {
            setTitle(UserSession.PRODUCT_NAME.get() + "(" + UserSession.PRODUCT_TYPE.get() + ")");
        } else {
            setTitle(UserSession.PRODUCT_NAME.get() + "(客户版)");
        }

        workOrderAdapter.setOnItemClickListener(new ItemClickListener<WorkOrderListBean>() {
            @Override
            public void onItemClick(int position, WorkOrderListBean item) {
                Intent intent = new Intent();
                // The detail screen opens only when ConnectionHelper.checkNetwork returns true, and it gets
                // the item's status and ID.
                if (ConnectionHelper.checkNetwork(getActivity(), true) == true) {

                    intent.setClass(getActivity(), BxOrderParticularsActivity.class);
                    intent.putExtra("workOrderStatus", item.getWorkOrderStatus());
                    intent.putExtra("workOrderID", item.getWorkOrderID());
                    startActivity(intent);
                }


            }
        });


    }

    /**
     * Shows the error state after a 2000 ms delay, posted on a Handler created on the calling
     * thread.
     */
    @Override
    protected void onNetworkConnected() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showErrorState();
            }
        }, 2000);
    }

    @Override
    protected void onNetworkDisconnected() {
        loadHomeData();
    }


    @Override
    protected void initStatusBar() {
        // The layout manager is set before super.initStatusBar and fetchData, so the header view
        // added in fetchData goes into a list that is already laid out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullRecyclerView.setLayoutManager(layoutManager);
        super.initStatusBar();
        fetchData();
        // autoLoad is cleared here, so the loading view is shown only once, and onResume's reload
        // check (autoLoad false) is met from then on.
        if (autoLoad == true) {
            autoLoad = false;
            workOrderAdapter.showLoadingView();
        }


        //添加监听
        pullRecyclerView.setLoadingListener(new PullRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initLoadViews();
                loadFunctionList();
            }
        });
    }

    @Override
    protected ItemListAdapter<WorkOrderListBean> createAdapter() {
        workOrderAdapter = new WorkOrderAdapter(activity);
        return workOrderAdapter;
    }


    /**
     * Copies the URLs into partlist and hides the indicator dots when at most one image exists. It
     * then builds a new LoopBannerView that uses the dot views as its page markers, starts it
     * looping and swaps it in as the only child of bannerViewPager.
     */
    private void showBanner(final Context context, List<String> list) {
        List<String> partlist = new ArrayList<>();
        if (list == null || list.size() < 1) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            partlist.add(list.get(i));
        }
        if (partlist.size() <= 1) {
            pointsLayout.setVisibility(View.GONE);
        } else {
            pointsLayout.setVisibility(View.VISIBLE);
        }
        setupBannerPoints(list.size());
        bannerView = new LoopBannerView(activity.getApplication(), activity, pointViews, R.mipmap.main_banner_bg_pic_white, R.mipmap.main_banner_bg_pic_active, null);
        // The banner height is the screen width divided by 2.5, truncated. For example, a 1080 px
        // wide screen gives 432 px.
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(ScreenInfo.screenWidth, (int) (ScreenInfo.screenWidth / 2.5)));
        bannerView.setImageUrl(partlist);
        bannerView.startLoop();
        bannerViewPager.removeAllViews();
        bannerViewPager.addView(bannerView);
    }

    /**
     * Rebuilds both pointViews and pointsLayout from scratch, so repeated reloads do not pile up
     * dots. Each dot is 8 dp square and only the first starts with the active image.
     */
    private void setupBannerPoints(int size) {
        pointViews = new ArrayList<View>();
        pointsLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(8, activity),
                    DensityUtil.dp2px(8, activity));
            params.setMargins(10, 0, 10, 10);
            ImageView pointView = new ImageView(activity);
            if (i == 0) {
                pointView.setBackgroundResource(R.mipmap.main_banner_bg_pic_active);
            } else {
                pointView.setBackgroundResource(R.mipmap.main_banner_bg_pic_white);
            }
            pointView.setLayoutParams(params);
            pointViews.add(pointView);
            pointsLayout.addView(pointView);
        }
    }

    /**
     * Screen size is measured first if either dimension is still 0, because both containers are
     * sized from ScreenInfo.screenWidth. The size is set even when list is null, and only then
     * does the method return early.
     */
    private void setupBanner(List<String> list) {
        if (ScreenInfo.screenHeight == 0 || ScreenInfo.screenWidth == 0) {
            DensityUtil.initScreenSize(activity);
        }
        // 父布局为 RelativeLayout
        bannerViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ScreenInfo.screenWidth, (int) (ScreenInfo.screenWidth / 2.5)));
        bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenInfo.screenWidth, (int) (ScreenInfo.screenWidth / 2.5)));
        if (list == null) {
            return;
        }
        showBanner(activity, list);
    }

    /**
     * 加载角标信息标记work_order_corner_mark新工单角标, notice_corner_mark 最新通知角标,approve_corner_mark 待审核角标
     */
    private void loadCornerMarks(String OrgID) {
        // The organization ID comes either from the home-data response or, when that request fails
        // or messageHandler receives message 100, from UserSession.
        Map<String, String> params = new HashMap<>();
        params.put("orgID", OrgID);
        httpModel2.getCornerMark(params,  new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object value) {
                CornerEntity entity = null;
                if (value instanceof CornerEntity) {
                    entity = (CornerEntity) value;
                }
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {


                //数据初始化
                    BadgeUtils.setBadgeCount(CacheKeys.WORK_ORDER_BADGE,Integer.valueOf( entity.getData().getWorkOrderCornerMark()));
                    UserSession.workOrderBadge.set(Integer.valueOf(entity.getData().getWorkOrderCornerMark()));
                    BadgeUtils.setBadgeCount(CacheKeys.NOTICE_BADGE,Integer.valueOf( entity.getData().getNoticeCornerMark()));
                    UserSession.noticeBadge.set(Integer.valueOf(entity.getData().getNoticeCornerMark()));
                    BadgeUtils.setBadgeCount(CacheKeys.APPROVE_BADGE,Integer.valueOf( entity.getData().getApproveCornerMark()));
                    UserSession.approveBadge.set(Integer.valueOf(entity.getData().getApproveCornerMark()));
                    UserSession.contactBadge.set(Integer.valueOf(entity.getData().getContactCornerMark()));
                    // The chat badge comes from the chat client's unread message count, not from
                    // the server response.
                    BadgeUtils.setBadgeCount(CacheKeys.CHAT_BADGE, EMClient.getInstance().chatManager().getUnreadMessageCount());

                    // The contact badge is read back from UserSession, which was set two lines
                    // above from the response.
                    BadgeUtils.setBadgeCount(CacheKeys.CONTACT_BADGE, UserSession.contactBadge.get().intValue());
                    Myapplication.getHandler(CacheKeys.MAIN_HANDLER);
                    DeviceUtils.updateBadge(getActivity(),"0");
                }   else {
                    ToastUtil.show(entity.getResDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                UserSession.workOrderBadge.set(Integer.valueOf(0));
                UserSession.noticeBadge.set(Integer.valueOf(0));
                UserSession.approveBadge.set(Integer.valueOf(0));
                UserSession.contactBadge.set(Integer.valueOf(0));

            }

            @Override
            public void onFinish() {
            }
        });


    }

    /**
     * 加载首页数据
     */
    private void loadHomeData() {
        //请求数据
        Map<String, String> params = new HashMap<>();
        // The notice line stays unclickable while the request runs and becomes clickable again
        // only if the response carries at least one notice title.
        noticeLooper.setClickable(false);
        params.put("appCode", "flyoil_1");
        httpModel2.get_home_data(params,new ObserverResetLoginCallBack() {

            @Override
            public void onSuccess(Object value) {

                HomeEntity entity = null;
                if (value instanceof HomeEntity) {
                    entity = (HomeEntity) value;
                }
                // On success the method fills the work orders, the header title, the banner, the
                // right-hand organization text, the badge counts and the notice titles, in that
                // order.
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {

                    showWorkOrders(entity.getData().getWorkOrderList());
                    orgNameText.setText(entity.getData().getWorkOrdertitle());

                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < entity.getData().getBannerImageList().size(); i++) {
                        // URLs that already start with "http" are kept as they are; any other path
                        // is prefixed with ApiConfig.BASE_URL. For example, "/img/a.png" becomes
                        // BASE_URL + "/img/a.png".
                        if (entity.getData().getBannerImageList().get(i).getBannerImageUrl().startsWith("http")) {
                            list.add(entity.getData().getBannerImageList().get(i).getBannerImageUrl());
                        } else {
                            list.add(ApiConfig.BASE_URL + entity.getData().getBannerImageList().get(i).getBannerImageUrl());
                        }
                    }
                    // An empty list is not passed on: one fixed entry is added, so showBanner
                    // builds a one-image banner with its dot row hidden.
                    if (list.size() == 0) {
                        list.add("htttp://www.sssssss");
                    }
                    setupBanner(list);
                    // Names longer than five characters are cut to five and followed by "...". For
                    // example, "ABCDEFG" becomes "ABCDE...". A null name is passed to setRightText
                    // as is.
                    if (entity.getData().getOrgName() != null && entity.getData().getOrgName().length() > 5) {
                        setRightText(entity.getData().getOrgName().substring(0, 5) + "...");
                    } else {
                        setRightText(entity.getData().getOrgName());
                    }

                    loadCornerMarks(entity.getData().getOrgID());

                    List<String> mlist = new ArrayList<>();
                    for (int i = 0; i < entity.getData().getSystemNoticeList().size(); i++) {
                        mlist.add(entity.getData().getSystemNoticeList().get(i).getNoticeTitle());
                    }
                    // systemNotices keeps the full notice objects in the same order as the titles,
                    // so a position in the notice line maps to a notice ID in noticeClickListener.
                    systemNotices = entity.getData().getSystemNoticeList();
                    noticeLooper.setTipList(mlist);
                    if (mlist.size() > 0)
                        noticeLooper.setClickable(true);
                    else
                        noticeLooper.setClickable(false);
                } else {
                    //服务器错
                    ToastUtil.show(entity.getResDesc());
                }

            }

            @Override
            public void onFailure(String msg) {
                List<String> list = new ArrayList<>();
                if (list.size() == 0) {
                    list.add("htttp://www.sssssss");
                }
                setupBanner(list);
                loadCornerMarks(UserSession.instance.getOrgId());
                showWorkOrders(null);
            }

            @Override
            public void onFinish() {
                refreshComplete();
            }

        });
    }

    private List<HomeEntity.DataBean.SystemNoticeListBean> systemNotices;
    /**
     * Registered with Myapplication in fetchData. Message 100 reloads badges, home data and
     * functions, and message 200 reloads only the function list. Note that loadHomeData also calls
     * loadCornerMarks, so message 100 requests badges twice.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {
                case 100:
                    loadCornerMarks(UserSession.instance.getOrgId());
                    loadHomeData();
                    loadFunctionList();
                    break;
                case 200:
                    loadFunctionList();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Reads the tapped entry from the adapter's current data list at the tapped position.
     */
    private AdapterView.OnItemClickListener functionItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeFunctionEntity.DataBean.FunctionListBean entity = functionAdapter.getDataList()
                    .get(position);
            String functionName = entity.getFunctionName();

            // If either the bind flag or the signature flag is "1", the bind tip dialog is shown
            // and no screen opens.
            if (entity.getBindFlag().equals("1")) {//员工状态为1未绑定时，不能报单
                LoadingDialog.showBindTip(activity);
                return;
            }
            if (entity.getSignatureFlag().equals("1")) {//未做电子签名
                LoadingDialog.showBindTip(activity);
                return;
            }


            Intent intent = new Intent();
            intent.putExtra("contentTitle", entity.getContentTitle());
            // The function name works as a code. Codes "1", "2", "3", "7" and "8" open fixed
            // screens, and "2" and "3" also pass a queryFlag. Any other value opens
            // StatisticsActivity with the name itself passed as the "url" extra.
            switch (functionName) {
                case "1":// 开始报修
                    intent.setClass(getActivity(), StartRepairsActivity.class);
                    startActivity(intent);
                    break;
                case "2":// 报修受理
                    intent.setClass(activity, DisposeNewOrderActivity.class);
                    intent.putExtra("queryFlag", "7");
                    intent.putExtra("finishFlag", "0");
                    startActivity(intent);
                    break;
                case "3":// 报修工单
                    intent.setClass(activity, BxWordOrderActivity.class);
                    intent.putExtra("queryFlag", "5");
                    intent.putExtra("isHaveMeOrder", entity.getIsHaveMeOrder());
                    startActivity(intent);
                    break;
                case "7":// 报修相关通知
                    intent.setClass(activity, BxNoticeActivity.class);
                    startActivity(intent);
                    break;

                case "8":// 巡检功能
                    intent.setClass(activity, InspectHomeActivity.class);
                    startActivity(intent);
                    break;
                default:
                    intent.setClass(activity, StatisticsActivity.class);
                    intent.putExtra("url", entity.getFunctionName());
                    startActivity(intent);
                    break;

            }

        }
    };

    /**
     * Must run before loadHomeData, because it assigns the header views (noticeLooper,
     * bannerViewPager, pointsLayout, orgNameText) that the home-data callbacks write to.
     */
    protected void fetchData() {
        headerView = new HeaderView(activity, R.layout.include_header_home);
        bannerLayout = headerView.findViewById(R.id.include_banner);
        functionGrid = (NoScrollGridView) headerView.findViewById(R.id.grid_include_header_home_list);
        orgNameText = (TextView) headerView.findViewById(R.id.tv_inlude_home_listname);
        functionAdapter = new FunctionGridAdapter(getActivity());
        functionGrid.setAdapter(functionAdapter);
        functionGrid.setOnItemClickListener(functionItemClickListener);

        noticeLooper = (LooperTextView) headerView
                .findViewById(R.id.looperview);

        bannerViewPager = (LinearLayout) bannerLayout
                .findViewById(R.id.banner_viewpager);
        pointsLayout = (LinearLayout) bannerLayout.findViewById(R.id.ll_points);

        PullHelper.addHeaderView(pullRecyclerView, headerView);

        setTitleBarBackground(R.mipmap.home_help);
        noticeLooper.setOnClickListener(this);
        // 查看帮助手册
        setTitleBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployGuideActivity.class);
                startActivity(intent);
            }
        });
        // Puts messageHandler under HOME_HANDLER, so any code that looks up that key can post
        // messages 100 or 200 to trigger reloads.
        Myapplication.putHandler(CacheKeys.HOME_HANDLER, messageHandler);
        loadFunctionList();
    }

    private void loadFunctionList() {

        Map<String, String> params = new HashMap<>();
        params.put("clientFlag", "0");
        httpModel2.getHomeFunctionsList(params,new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object value) {

                HomeFunctionEntity entity = null;
                if (value instanceof HomeFunctionEntity) {
                    entity = (HomeFunctionEntity) value;
                }
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // The server's button count sets the number of grid columns, and it is parsed
                    // from a string.
                    functionGrid.setNumColumns(Integer.valueOf(
                            entity.getData().getButtonNumber()));
                    // The grid is replaced only when the response has at least one function. An
                    // empty or null list leaves the previous buttons in place.
                    if (entity.getData().getFunctionList() != null
                            && entity.getData().getFunctionList().size() > 0) {
                        functionAdapter.getDataList().clear();
                        functionAdapter.addItems(entity.getData().getFunctionList());
                        // functionBadge is reset to 0 and then summed over all functions. Marks
                        // that fail to parse are skipped through the catch. For example, marks
                        // "2", "x" and "3" give 5.
                        UserSession.functionBadge.set(Integer.valueOf(0));
                        {
                            for (int i = 0; i < entity.getData().getFunctionList().size(); i++) {
                                try {
                                    UserSession.functionBadge.set(Integer.valueOf(Integer.valueOf(entity.getData().getFunctionList().get(i).getCornerMark()) + UserSession.functionBadge.get()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.show(entity.getResDesc());
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void onClick(View v) {

        // A tap on the notice line registers noticeClickListener with the LooperTextView;
        // navigation happens in that listener's onItemClick.
        switch (v.getId()) {
            case R.id.looperview:

                noticeLooper.setonItemclick(noticeClickListener);
                break;
            default:
                break;
        }
    }

    /**
     * 通告点击监听
     */
    private LooperTextView.OnItemClickListener noticeClickListener = new LooperTextView.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Intent intent;
            // Opens a notice only when the position is within systemNotices. A null list, a
            // negative position or one beyond the end does nothing.
            if (null != systemNotices && systemNotices.size() > position && position > -1) {
                intent = new Intent(); // 系统通知
                intent.setClass(activity, SeeSystemNoticeActivity.class);
                intent.putExtra("noticeID", systemNotices.get(position).getNoticeID());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs only when autoLoad is false. A network type of 0 shows a toast instead;
        // otherwise message 100 reloads the screen and HttpUploader is started with the shared
        // HttpModel.
        if (autoLoad == false) {
            if (NetworkStatus.getNetworkType(activity) == 0) {
                    Toast.makeText(activity, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                messageHandler.sendEmptyMessage(100);
                HttpUploader.start(httpModel2);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("Fragment_bx_home", "onSaveInstanceState---->");
    }

}
