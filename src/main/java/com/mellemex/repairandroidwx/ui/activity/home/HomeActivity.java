package com.mellemex.repairandroidwx.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.NotificationMessageEntity;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.ui.fragment.FriendListFragment;
import com.mellemex.repairandroidwx.ui.fragment.HomeFragment;
import com.mellemex.repairandroidwx.ui.fragment.MessageListFragment;
import com.mellemex.repairandroidwx.ui.fragment.UserCenterFragment;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.view.NoScrollViewPager;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen: four tabs (home, messages, partners, me) in a NoScrollViewPager. It also takes the
 * app-wide events no other screen subscribes to: closing the session, a log-in on another device,
 * the new-partner count, user-info changes and push messages.
 */
public class HomeActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabs = new ArrayList<>();
    private TextView tv_friend_number;//新伙伴数量

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tab order matches the fragment order.
            viewPager.setCurrentItem(tabs.indexOf(view));
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        httpModel = new ApiModel();
        viewPager = (NoScrollViewPager) $(R.id.vp_home);
        tabs.add((TextView) $(R.id.tv_home_tab_home));
        tabs.add((TextView) $(R.id.tv_home_tab_message));
        tabs.add((TextView) $(R.id.tv_home_tab_friend));
        tabs.add((TextView) $(R.id.tv_home_tab_user));
        tv_friend_number = (TextView) $(R.id.tv_home_tab_friend_number);
        fragments.add(new HomeFragment());
        fragments.add(new MessageListFragment());
        fragments.add(new FriendListFragment());
        fragments.add(new UserCenterFragment());
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        viewPager.setScrollble(false);
        // All four pages stay alive; only the page in front is resumed, so the me tab reloads
        // the stored user each time it is shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setSelectTab(0);
        setNewFriendSize();
        // Home opens after a log-in, a relaunch or a bind: the profile shows the user the server holds now.
        getUserMessage();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        for (TextView tab : tabs) {
            tab.setOnClickListener(onClickListener);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectTab(position);
            }
        });
        EventBus.getDefault().register(this);
    }

    private void setSelectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    /**
     * 新伙伴申请数量
     */
    private void setNewFriendSize() {
        int size = PreferenceStore.getIntData(getString(R.string.pfNewFriendSize));
        tv_friend_number.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        tv_friend_number.setText(size > 99 ? "99+" : String.valueOf(size));
    }

    /**
     * 重新获取用户信息，更新个人中心
     */
    private void getUserMessage() {
        httpModel.getUserInfo(new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                LoginEntity entity = response instanceof LoginEntity ? (LoginEntity) response : null;
                if (succedCode.equals(response.getCode()) && entity != null && entity.getData() != null) {
                    PreferenceStore.saveUser(entity.getData());
                    EventBus.getDefault().post(getString(R.string.pf_update_userMessageUI));
                }
            }
        });
    }

    /**
     * EventBus MAIN 单参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(String message) {
        if (getString(R.string.pf_closeApp).equals(message)) {
            // Logout, a changed password and an unbound organisation: the screen that posts it
            // opens the next one.
            finish();
        } else if (getString(R.string.pf_closeAppLogin).equals(message)) {
            // Logged in on another device: every screen closes and log-in shows the hint.
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("logout", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (getString(R.string.pfNewFriendSize).equals(message)) {
            setNewFriendSize();
        } else if (getString(R.string.pf_update_userMessage).equals(message)) {
            getUserMessage();
        }
    }

    /**
     * 推送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationMessage(NotificationMessageEntity entity) {
        if (entity.getMessage() != null && entity.getMessage().length() > 0) {
            ToastUtil.show_toast(entity.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Started again (back to home after a bind or an urgent repair): show the home tab.
        viewPager.setCurrentItem(0);
    }

    /**
     * The back key keeps the app running in the background.
     */
    @Override
    protected void backFinish() {
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
