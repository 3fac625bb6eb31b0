/*
 * Two-tab work-order screen: a non-swipeable pager holds two OrderListFragments, one for the
 * unfinished endpoint and one for the finished endpoint, and the tabs switch only through their
 * two labels. position tracks the current tab so that the search button opens
 * SearchOrderListActivity on the matching endpoint. A ScreenOrderView filter panel reports through
 * a listener: showing and hiding it toggles a dimming background view, and a submitted filter is
 * pushed to both fragments so both tabs stay filtered alike. The title-bar image opens
 * MyOrderListActivity for the user's own orders.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.ui.fragment.OrderListFragment;
import com.mellemex.repairandroidwx.view.NoScrollViewPager;
import com.mellemex.repairandroidwx.view.ScreenOrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表
 */

public class OrderListActivity extends BaseActivity {
    private NoScrollViewPager mViewPager;
    /**
     * Fragment对应的集合
     */
    private List<Fragment> fragments;
    private OrderListFragment fragmentUnFinish;
    private OrderListFragment fragmentFinish;
    /**
     * 数据适配器
     */
    private FragmentPagerAdapter adapter;
    private TextView tv_unfinish;
    private TextView tv_finish;
    private ScreenOrderView screenOrderView;
    private View viewBck;

    /**
     * Holds 0 for the unfinished tab and 1 for the finished tab; it is set only by setBtnUI.
     */
    private int position = 0;//当前viewpage
    private ScreenOrderView.OrderScreenListener onDataAndUiListerner = new ScreenOrderView.OrderScreenListener() {
        @Override
        public void onHidePopupView() {
            viewBck.setVisibility(View.GONE);
        }

        @Override
        public void onShowPopupView() {
            viewBck.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSucced(String format, String odName, String targetBusinessName, String relevantDepartId,
                             String handlerId, String processCriticalId, String relevantDeallerNameLike, String handlerNameLike) {
            // Both fragments receive the same filter values, so switching tabs shows results
            // filtered the same way.
            fragmentUnFinish.setScreenUpdateData(format, odName, targetBusinessName, relevantDepartId,
                    handlerId, processCriticalId, relevantDeallerNameLike, handlerNameLike);
            fragmentFinish.setScreenUpdateData(format, odName, targetBusinessName, relevantDepartId,
                    handlerId, processCriticalId, relevantDeallerNameLike, handlerNameLike);
            // Hides the dimming view once a filter is applied.
            if (viewBck != null) {
                viewBck.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        tv_unfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnUI(0);
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnUI(1);
            }
        });
        setImgReghtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyOrderListActivity.class);
                // These extras use the same keys, "url", "parmas" and "name", that
                // MyOrderListActivity reads.
                intent.putExtra("url", "/form-config/formBusiness/toMyWorkOrder");
                intent.putExtra("parmas", "{}");
                intent.putExtra("name", "我的工单");
                startActivity(intent);
            }
        });
        setImgReght2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchOrderListActivity.class);
                // For example, a search started on tab 1 targets the finished-orders endpoint.
                intent.putExtra("url", position == 0 ? "/form-config/formBusiness/toDealProcessPage" : "/form-config/formBusiness/toDealEndPage");
                intent.putExtra("parmas", "{}");
                startActivity(intent);
            }
        });
        screenOrderView.setOnDataAndUiListerner(onDataAndUiListerner);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("工单");
        mViewPager = (NoScrollViewPager) $(R.id.viewpager_order);
        // Swiping is disabled, so the tab labels are the only way to change pages and position
        // stays in step with the pager.
        mViewPager.setScrollble(false);
        tv_unfinish = (TextView) $(R.id.tv_order_unfinish);
        tv_finish = (TextView) $(R.id.tv_order_finish);
        screenOrderView = (ScreenOrderView) $(com.jph.takephoto.R.id.screen);
        viewBck = $(R.id.viewBck);
        screenOrderView.setActivity(this);

        // Marks the unfinished tab as selected and sets position to 0 before any click.
        setBtnUI(0);
        setImgRightResid(R.mipmap.icon_my_order_list);
        setImgRight2Resid(R.mipmap.icon_search_black);
    }

    //加载Fragment到中间
    @Override
    protected void initdatas() {
        super.initdatas();
        fragments = new ArrayList<>();
        // Each fragment is created with its own endpoint and an empty "{}" params string.
        fragmentUnFinish = OrderListFragment.newInstance("/form-config/formBusiness/toDealProcessPage", "{}");

        fragmentFinish = OrderListFragment.newInstance("/form-config/formBusiness/toDealEndPage", "{}");
        fragments.add(fragmentUnFinish);
        fragments.add(fragmentFinish);
        //设置Adapter
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }


        };
        //设置ViewPager缓存的条目数量
        mViewPager.setOffscreenPageLimit(fragments.size());
        //设置Adapter
        mViewPager.setAdapter(adapter);
    }

    /**
     * 按钮UI
     */
    private void setBtnUI(int pos) {
        // Both labels are cleared before the chosen one is selected; a pos other than 0 or 1
        // leaves both labels unselected.
        tv_unfinish.setSelected(false);
        tv_finish.setSelected(false);
        mViewPager.setCurrentItem(pos);
        position = pos;
        switch (pos) {
            case 0:
                tv_unfinish.setSelected(true);
                break;
            case 1:
                tv_finish.setSelected(true);
                break;
        }
    }


}
