/*
 * Hosts four notice lists, BxNoticeFragment.newInstance(0) to (3), in a ViewPager, and keeps the
 * tab TextViews and their underline indicators in step with the current page. A page can change
 * through a tab click, a swipe, or message 100, 200, 300 or 400 sent to the handler registered in
 * Myapplication under NOTICE_HANDLER. Each selected page also forwards CacheKeys.pageKey(position)
 * through Myapplication and calls selectPage, which calls refreshComplete on every page and
 * highlights the matching tab. initData relies on the views found in initView, and onDestroy
 * removes the handler registration.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_send_notice;

import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.base.BaseRecyclerFragment;
import com.mellemex.repairandroidbx.ui.fragment.fragment_home.Fragment_bx_home;
import com.mellemex.repairandroidbx.ui.fragment.fragment_notice.BxNoticeFragment;
import com.allevel.fyviewlibrary.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:客户端公告_主页面
 */
public class BxNoticeActivity extends BaseActivity implements View.OnClickListener{
    private TextView wdTab,ydTab,yfsTab,cgxTab;
    private View wdIndicator,ydIndicator,yfsIndicator,cgxIndicator;
    private ViewPager viewPager;
    /**
     * Set from onPageSelected to the position of the page the user moved to.
     */
    private int currentTabIndex;
    private Fragment_bx_home homeFragment;
    /**
     * Pages in tab order; the position equals both the BxNoticeFragment argument and the tab
     * index.
     */
    private List<Fragment> fragments;

    private TabFragmentAdapter pagerAdapter;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_gg;
    }

    @Override
    protected void initView() {
        wdTab = (TextView) findViewById(R.id.bx_gg_btn_wd);
        ydTab = (TextView) findViewById(R.id.bx_gg_btn_yd);
        yfsTab = (TextView) findViewById(R.id.bx_gg_btn_yfs);
        cgxTab = (TextView) findViewById(R.id.bx_gg_btn_cgx);
        wdIndicator = findViewById(R.id.line_gg_btn_wd);
        ydIndicator = findViewById(R.id.line_gg_btn_yd);
        yfsIndicator = findViewById(R.id.line_gg_btn_yfs);
        cgxIndicator = findViewById(R.id.line_gg_btn_cgx);
        viewPager = (ViewPager) findViewById(R.id.centre_home_viewPager);
        // Registering the handler lets other screens switch this pager by sending message codes;
        // it is cleared again in onDestroy.
        Myapplication.putHandler(CacheKeys.NOTICE_HANDLER,handler);
    }

    @Override
    protected void initData() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("公告");
        // A non-empty contentTitle extra replaces the default title.
        if (getIntent().getStringExtra("contentTitle") != null&&getIntent().getStringExtra("contentTitle").length()>0){
            setTitle(getIntent().getStringExtra("contentTitle"));
        }
        //设置左边button
        setLeftText("创建公告");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The right button opens BxSNActivity.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BxNoticeActivity.this,BxSNActivity.class);
                startActivity(intent);
            }
        });
        // initStatusBar builds the pages and the pager and highlights tab 0; initLoadViews then
        // attaches the tab click listeners.
        initStatusBar();
        initLoadViews();
    }


    @Override
    protected void onDestroy() {
        // Clearing the registration before the activity is torn down means Myapplication no longer
        // hands out this activity's handler.
        Myapplication.putHandler(CacheKeys.NOTICE_HANDLER, null);
        super.onDestroy();
    }

    /**
     * Maps message codes to pages: 100 goes to 1, 200 to 2, 300 to 3 and 400 to 0, and any other
     * code is ignored; the page change then updates the tabs through onPageSelected.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null){
                switch (msg.what){
                    case 100:
                        viewPager.setCurrentItem(1);
                        break;
                    case 200:
                        viewPager.setCurrentItem(2);
                        break;
                    case 300:
                        viewPager.setCurrentItem(3);
                        break;
                    case 400:
                        viewPager.setCurrentItem(0);
                        break;
                }
            }
        }
    };

    /**
     * Function:切换状态
     * @param view
     */
    private void fadeIn(View view){
        // Clears all four tabs before selecting the given view; callers pair it with showIndicator
        // so the underline matches.
        wdTab.setSelected(false);
        ydTab.setSelected(false);
        cgxTab.setSelected(false);
        yfsTab.setSelected(false);
        view.setSelected(true);
    }
    private void showIndicator(View v){
        // Hides every underline so only the passed indicator is shown.
        wdIndicator.setVisibility(View.GONE);
        ydIndicator.setVisibility(View.GONE);
        yfsIndicator.setVisibility(View.GONE);
        cgxIndicator.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
    }

    //设置页面
    private void selectPage(int index){
        // Every page is cast to BaseRecyclerFragment, so all entries in fragments must be that
        // type or the cast throws ClassCastException.
        for (int i=0;i<fragments.size();i++){
            BaseRecyclerFragment fragment = (BaseRecyclerFragment)fragments.get(i);
            fragment.refreshComplete();
        }
        // An index outside 0 to 3 finishes the refreshes but changes no tab.
        switch (index){
            case 0:
                wdTab.setSelected(true);
                ydTab.setSelected(false);
                cgxTab.setSelected(false);
                yfsTab.setSelected(false);
                showIndicator(wdIndicator);
                break;
            case 1:
                wdTab.setSelected(false);
                ydTab.setSelected(true);
                cgxTab.setSelected(false);
                yfsTab.setSelected(false);
                showIndicator(ydIndicator);
                break;
            case 2:
                wdTab.setSelected(false);
                yfsTab.setSelected(true);
                ydTab.setSelected(false);
                cgxTab.setSelected(false);
                showIndicator(yfsIndicator);
                break;
            case 3:
                wdTab.setSelected(false);
                ydTab.setSelected(false);
                yfsTab.setSelected(false);
                cgxTab.setSelected(true);
                showIndicator(cgxIndicator);
                break;
        }
    }

    /**
     * Function:初始化公告页面及ViewPager
     */
    private void initStatusBar(){
        homeFragment = new Fragment_bx_home();
        fragments = new ArrayList<>();
        fragments.add(BxNoticeFragment.newInstance(0));
        fragments.add(BxNoticeFragment.newInstance(1));
        fragments.add(BxNoticeFragment.newInstance(2));
        fragments.add(BxNoticeFragment.newInstance(3));


        // Uses the framework FragmentManager, matching the android.app.Fragment pages.
        pagerAdapter = new TabFragmentAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // Overridden with an empty body, so the base adapter's destroy handling does not run
            // for pages that leave the pager.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // Highlights tab 0 directly, because setting the adapter alone does not fire
        // onPageSelected for the first page.
        selectPage(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
                // Sends the page's key through Myapplication so any handler stored under that key
                // learns which page became current.
                Myapplication.sendMessageToHandler(CacheKeys.pageKey(position));
                switch (position){
                    case 0:
                        selectPage(0);
                        break;
                    case 1:
                        selectPage(1);
                        break;
                    case 2:
                        selectPage(2);
                        break;
                    case 3:
                        selectPage(3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    //设置标签点击监听
    private void initLoadViews(){
        wdTab.setOnClickListener(this);
        ydTab.setOnClickListener(this);
        cgxTab.setOnClickListener(this);
        yfsTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays 0 for an id not handled below, which sends the pager to the first page.
        int index = 0;
        switch (view.getId()){
            case R.id.bx_gg_btn_wd:
                index = 0;
                fadeIn(view);
                showIndicator(wdIndicator);
                break;
            case R.id.bx_gg_btn_yd:
                index = 1;
                fadeIn(view);
                showIndicator(ydIndicator);
                break;
            case R.id.bx_gg_btn_yfs:
                index = 2;
                fadeIn(view);
                showIndicator(yfsIndicator);
                break;
            case R.id.bx_gg_btn_cgx:
                index = 3;
                fadeIn(view);
                showIndicator(cgxIndicator);
                break;
        }
        // If the index differs from the current page, onPageSelected runs and repeats the
        // highlighting through selectPage; clicking the current tab only uses the highlighting
        // done above.
        viewPager.setCurrentItem(index);
    }
}
