/*
 * Shows work orders on two pager pages, unfinished and finished, after first loading order search
 * options from the server. Loading runs through onNetworkDisconnected, which retryLoading also
 * calls. Only a successful response with non-empty option data reveals the search icon and builds
 * the pages; otherwise the no-data or load-failed state is shown. The buttons and the pager stay
 * in step: a button tap moves the pager, and a page change re-selects the button, posts a refresh
 * key to the application handler and updates queryFlag, which search then hands on together with
 * the options.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_order;

import android.app.Fragment;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class BxWordOrderActivity extends BaseActivity implements View.OnClickListener {

    private Button btnUnfinished, btnFinished;
    private ImageView imgBack, imgSearch, imgMyOrder;
    private TextView tvTitle;
    /**
     * Page fragments in page order. The adapter reads this list, so its order fixes which button
     * maps to which page.
     */
    private List<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;
    private OrderDataFilter orderFilter;
    /**
     * Flag handed to SearchOrderActivity. After a page change it holds "5" for the first page and
     * "6" for the second.
     */
    private String queryFlag = "5";
    private ViewPager viewPager;
    private boolean loaded = false;

    /**
     * Clears both buttons and then marks the tapped one, so only that button looks selected.
     */
    private void fadeIn(View view) {
        btnUnfinished.setSelected(false);
        btnFinished.setSelected(false);
        view.setSelected(true);
    }

    /**
     * Matches the button state to a pager index. Indexes other than 0 and 1 change nothing.
     */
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
        return R.layout.activity_bx_gd;
    }

    @Override
    protected void initView() {
        btnUnfinished = (Button) findViewById(R.id.bx_gd_btn_wwc);
        btnFinished = (Button) findViewById(R.id.bx_gd_btn_ywc);
        imgBack = (ImageView) findView(R.id.img_bx_gd_back);
        imgSearch = (ImageView) findView(R.id.img_bx_gd_search);
        imgMyOrder = (ImageView) findView(R.id.img_bx_gd_myorder);
        tvTitle = (TextView) findView(R.id.tv_order_particulars_title);
        viewPager = (ViewPager) findViewById(R.id.centre_home_viewPager);
        // Overwrites the default "5" with the caller's extra, which is null if the caller sent
        // none.
        queryFlag = getIntent().getStringExtra("queryFlag");
        // Inherited flag that lets the base class offer a retry, which lands in retryLoading
        // below.
        retryEnabled = true;
        // The my-order icon is shown only when the extra is exactly "0"; a missing extra hides it.
        if (getIntent().getStringExtra("isHaveMeOrder") != null && getIntent().getStringExtra("isHaveMeOrder").equals("0")) {
            imgMyOrder.setVisibility(View.VISIBLE);
        } else {
            imgMyOrder.setVisibility(View.GONE);
        }
        // Without a non-empty "contentTitle" extra, the layout's own title text stays.
        if (getIntent().getStringExtra("contentTitle") != null && getIntent().getStringExtra("contentTitle").length() > 0) {
            tvTitle.setText(getIntent().getStringExtra("contentTitle"));
        }
    }

    @Override
    protected void initParams() {
        httpModel = new HttpModel();
    }

    @Override
    protected void initData() {
        // All three title icons share actionClickListener, which switches on view id.
        imgBack.setOnClickListener(actionClickListener);
        imgSearch.setOnClickListener(actionClickListener);
        imgMyOrder.setOnClickListener(actionClickListener);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        onNetworkDisconnected();
    }

    @Override
    protected void onNetworkDisconnected() {
        // Null is passed as the request argument. The response's option data is later given to
        // both pages and to search.
        httpModel.getWorkOrderSearchOption(null, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }

            public void handleEntity(BaseEntity entity) {
                // A response of any other type leaves orderFilter as it was. On first load that is
                // null, which then counts as a failure.
                if (entity instanceof OrderDataFilter) {
                    orderFilter = (OrderDataFilter) entity;
                }
                if (orderFilter != null && ResultCodes.SUCCESS.equals(orderFilter.getResCode())) {
                    // Empty or missing option data shows the no-data view and builds no pages, so
                    // the buttons never get click listeners.
                    if (orderFilter.getData() != null && orderFilter.getData().size() > 0) {
                        hideLoadingState();
                        initStatusBar();
                        initLoadViews();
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

    /**
     * The search icon appears only once options exist, since its click sends orderFilter.
     */
    private void initStatusBar() {
        imgSearch.setVisibility(View.VISIBLE);
    }

    private void initLoadViews() {
        fragments = new ArrayList<>();
        // Both pages share the same option list. Index 0 queries with "5" and index 1 with "6".
        fragments.add(BxWorkOrderFragment.newInstance(0, "5", (ArrayList) orderFilter.getData()));
        fragments.add(BxWorkOrderFragment.newInstance(1, "6", (ArrayList) orderFilter.getData()));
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
        // The page listener is attached after the adapter, so the first page's button is marked
        // here.
        selectPage(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change posts its list key to the application handler and sets
                // queryFlag, so a later search uses the visible tab's flag.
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
     * Button listeners are attached only here, after the pages exist, so taps before loading do
     * nothing.
     */
    private void showLoading() {
        btnUnfinished.setOnClickListener(this);
        btnFinished.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An unmatched id falls through with 0 and moves the pager to the first page.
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
        // When the page actually changes, onPageSelected fires and re-syncs the buttons and
        // queryFlag.
        viewPager.setCurrentItem(currItem);
    }

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.img_bx_gd_back:
                    finish();
                    break;
                case R.id.img_bx_gd_search:
                    intent.setClass(activity, SearchOrderActivity.class);
                    // orderFilter goes out as an extra, so OrderDataFilter has to fit one of the
                    // putExtra overloads.
                    intent.putExtra("search_data", orderFilter);
                    intent.putExtra("queryFlag", queryFlag);
                    startActivity(intent);
                    break;
                case R.id.img_bx_gd_myorder:
                    intent.setClass(activity, DisposeNewOrderActivity.class);
                    // The my-order screen always opens with flag "1", which
                    // DisposeNewOrderActivity also uses as its default.
                    intent.putExtra("queryFlag", "1");
                    startActivity(intent);
                    break;
            }
        }
    };
}
