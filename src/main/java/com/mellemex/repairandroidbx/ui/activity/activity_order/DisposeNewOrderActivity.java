/*
 * Lists the user's own work orders in a pager after loading order search options from the server.
 * It follows the same load, retry and page-sync path as BxWordOrderActivity. Loading starts in
 * onNetworkDisconnected, which retryLoading also calls. A success with non-empty options builds
 * the page first and then installs a search action on the title bar. Only one fragment is built,
 * using queryFlag from the intent, or "1" when that extra is absent. The search action passes
 * queryFlag and the options to SearchOrderActivity.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_order;

import android.app.Fragment;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderDataFilter;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.ui.fragment.fragment_work_order.BxWorkOrderFragment;
import com.allevel.fyviewlibrary.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class DisposeNewOrderActivity extends BaseActivity implements View.OnClickListener {

    private Button btnUnfinished, btnFinished;
    private List<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;
    private OrderDataFilter orderFilter;
    /**
     * Query flag for the page and for search. It is set from the intent, falls back to "1" when
     * missing, and is replaced by page selection.
     */
    private String queryFlag = "1";
    private ViewPager viewPager;
    private boolean loaded = false;

    private void fadeIn(View view) {
        btnUnfinished.setSelected(false);
        btnFinished.setSelected(false);
        view.setSelected(true);
    }

    private void selectPage(int position) {
        switch (position) {
            case 0:
                btnUnfinished.setSelected(true);
                btnFinished.setSelected(false);
                break;
            case 1:
                btnUnfinished.setSelected(false);
                btnFinished.setSelected(true);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispose_order_new;
    }

    @Override
    protected void initView() {
        // Registers this screen in the application's activity list.
        Myapplication.addActivity(this);
        retryEnabled = true;
        btnUnfinished = (Button) findViewById(R.id.bx_gd_btn_wwc);
        btnFinished = (Button) findViewById(R.id.bx_gd_btn_ywc);
        viewPager = (ViewPager) findViewById(R.id.centre_home_viewPager);
        queryFlag = getIntent().getStringExtra("queryFlag");
        // A missing extra falls back to "1", so the fragment and search do not get a null flag
        // from the intent.
        if (queryFlag == null) {
            queryFlag = "1";
        }
    }

    @Override
    protected void initParams() {
        httpModel = new HttpModel();
    }

    @Override
    protected void initData() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("我的工单");
        // A non-empty "contentTitle" extra replaces the default title set just above.
        if (getIntent().getStringExtra("contentTitle") != null && getIntent().getStringExtra("contentTitle").length() > 0) {
            setTitle(getIntent().getStringExtra("contentTitle"));
        }
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        onNetworkDisconnected();
    }

    @Override
    protected void onNetworkDisconnected() {
        // Same search-option request as the two-tab order screen, again with a null request
        // argument.
        httpModel.getWorkOrderSearchOption(null, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }

            public void handleEntity(BaseEntity entity) {
                // Responses that are not an OrderDataFilter leave orderFilter unchanged. On first
                // load it is null, which falls through to showLoadFailed.
                if (entity instanceof OrderDataFilter) {
                    orderFilter = (OrderDataFilter) entity;
                }
                if (orderFilter != null && ResultCodes.SUCCESS.equals(orderFilter.getResCode())) {
                    if (orderFilter.getData() != null && orderFilter.getData().size() > 0) {
                        hideLoadingState();
                        // Pages are built before the search action is installed, so search is
                        // offered only once orderFilter holds data.
                        initLoadViews();
                        initStatusBar();
                    } else {
                        showNoDataView();
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(String err) {
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void initStatusBar() {
        // Search lives on the title bar here rather than on its own icon. It sends the current
        // queryFlag and the loaded options.
        setTitleBarRightIcon(R.mipmap.search_icon);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchOrderActivity.class);
                intent.putExtra("search_data", orderFilter);
                intent.putExtra("queryFlag", queryFlag);
                startActivity(intent);
            }
        });
    }

    private void initLoadViews() {
        fragments = new ArrayList<>();
        // Single page whose flag is queryFlag as read in initView, so getCount returns 1.
        fragments.add(BxWorkOrderFragment.newInstance(0, queryFlag, (ArrayList) orderFilter.getData()));
        pagerAdapter = new TabFragmentAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The first button is marked here, because the listener below is attached after the
        // adapter.
        selectPage(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // A page change posts the matching list key and replaces queryFlag with "5" or
                // "6", overriding the value from the intent.
                switch (i) {
                    case 0:
                        Myapplication.sendMessageToHandler(CacheKeys.UNFINISHED_ORDERS);
                        queryFlag = "5";
                        selectPage(0);
                        break;
                    case 1:
                        Myapplication.sendMessageToHandler(CacheKeys.FINISHED_ORDERS);
                        selectPage(1);
                        queryFlag = "6";
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        showLoading();
    }

    /**
     * Button listeners are attached only once the page exists.
     */
    private void showLoading() {
        btnUnfinished.setOnClickListener(this);
        btnFinished.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An unmatched id falls through to page 0.
        int currItem = 0;
        switch (v.getId()) {
            case R.id.bx_gd_btn_wwc:
                currItem = 0;
                fadeIn(v);
                break;
            case R.id.bx_gd_btn_ywc:
                currItem = 1;
                fadeIn(v);
                break;
        }
        viewPager.setCurrentItem(currItem);
    }
}
