/*
 * Shows notices in two tabs, each a NoticeListFragment, with a tab strip above a ViewPager.
 * initdatas first builds the fragments and pager adapter, then builds the tab strip and binds it
 * to the pager so swipes and tab taps stay in sync. Titles and fragments are matched by list
 * position: index 0 is the unread list and index 1 the read list.
 */
package com.mellemex.repairandroidwx.ui.activity.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.ui.fragment.NoticeListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class NoticeListActivity extends BaseActivity {
    private ViewPager mViewPager;
    private    MagicIndicator magicIndicator;
    private FragmentPagerAdapter adapter;
    private List<Fragment> fragments;
    /**
     * Titles are appended in initMagicIndicator, and the navigator's getCount reads this list; its
     * order must match the fragments list.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.mViewPager=(ViewPager)$(R.id.viewpager_home);
        this.magicIndicator=(MagicIndicator)$(R.id.vIndicator);
        setTextTitleName("公告");
        setBackOnclickListner(mContext);
    }
    @Override
    protected void initdatas() {
        super.initdatas();
        initFragment();
        // Runs after initFragment so the pager already has its adapter when the tab strip is bound
        // to it.
        initMagicIndicator();
    }
private  void initFragment(){
    fragments = new ArrayList<>();
    // The boolean passed to newInstance selects the read state: false for the first, unread tab
    // and true for the second, read tab.
    fragments.add(NoticeListFragment.newInstance(false));
    fragments.add(NoticeListFragment.newInstance(true));
    adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem( int i) {
            return fragments.get(i);
        }
    };
    // With the limit equal to the fragment count, 2 here, both pages stay alive, so switching tabs
    // does not rebuild the other list.
    mViewPager.setOffscreenPageLimit(fragments.size());
    mViewPager.setAdapter(adapter);
}
private void initMagicIndicator(){
    mTitleDataList.add("未读");
    mTitleDataList.add("已读");
    CommonNavigator commonNavigator = new CommonNavigator(mContext);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return mTitleDataList == null ? 0 : mTitleDataList.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(getResources().getColor(R.color.homeColor));
            indicator.setMode(1);
            return indicator;
        }

        @Override
        @SuppressLint("NewApi")
        public IPagerTitleView getTitleView(Context context, final int index) {
            net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
            simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext,R.color.gray_66));
            simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext,R.color.homeColor));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            // Each tab gets an equal share of the full screen width. On a 1080-pixel-wide display
            // with two titles, each tab is at least 540 pixels wide; getRealMetrics measures the
            // whole display, including system bars.
            simplePagerTitleView.setMinimumWidth(dm.widthPixels / mTitleDataList.size());
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            simplePagerTitleView.setPadding(20, 0, 20, 0);
            CharSequence cs = mTitleDataList.get(index);
            SpannableStringBuilder ssb = new SpannableStringBuilder(cs);
            simplePagerTitleView.setText(ssb, TextView.BufferType.SPANNABLE);

            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping a title only moves the pager; the tab highlight then follows through
                    // the listener installed by ViewPagerHelper.bind.
                    mViewPager.setCurrentItem(index);

                }
            });
            return simplePagerTitleView;
        }


    });
    magicIndicator.setNavigator(commonNavigator);
    // bind forwards the pager's scroll and selection callbacks to the indicator, so the line and
    // the selected colour track swipes as well as taps.
    ViewPagerHelper.bind(magicIndicator, mViewPager);
}

}
