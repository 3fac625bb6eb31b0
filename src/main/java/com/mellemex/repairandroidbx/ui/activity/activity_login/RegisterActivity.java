/*
 * Shows the registration screen with two tabs, enterprise user and ordinary user, each backed by
 * its own fragment in one shared container. initView sets up a translucent status bar and the
 * title bar, looks up the tab views, adds both fragments and starts with the user fragment
 * visible. Tab clicks go through one shared listener that switches on the clicked view's id. It
 * hides one fragment, shows the other and swaps the tab text colors and indicators. Both fragments
 * stay attached while the activity lives, so switching tabs only toggles their visibility.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_login;

import android.app.FragmentManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.mylibrary.util.StatusBarHelper;
import com.mellemex.repairandroidbx.ui.fragment.fragment_register.EnterpriseRegisterFragment;
import com.mellemex.repairandroidbx.ui.fragment.fragment_register.UserRegisterFragment;

/**
 * 注册Activity页面
 */

public class RegisterActivity extends BaseActivity {

    //注册 TabLayout
    private LinearLayout enterpriseTabLayout;//企业用户
    private LinearLayout userTabLayout;//普通用户

    //FragmentContainer
    private LinearLayout fragmentContainer;

    //TabTitle
    private TextView enterpriseTabText;  //企业用户
    private  TextView userTabText;          //普通用户

    //TabIndicator
    private  View enterpriseTabIndicator;
    private View userTabIndicator;

    //FragmentManager
    private FragmentManager fragmentManager;

    //Fragments
    private EnterpriseRegisterFragment enterpriseFragment;
    private UserRegisterFragment userFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the default status
        // bar; the flag is ORed in so the window flags already set are kept.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
        }
        //状态栏字体及背景色
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setLightStatusBar(true);//true:黑色字体 ,false：白色字体
        statusBarHelper.setStatusBarColor(R.color.title_text_backgroud);
        //自定义toolbar
        super.initView();
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("注册");
        // The title bar's left button behaves like the system back key.
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //TabLayout 标题
        enterpriseTabLayout = (LinearLayout)findViewById(R.id.ll_register_enterprise);
        userTabLayout = (LinearLayout)findViewById(R.id.ll_register_user);

        //Tab 容器
        fragmentContainer = (LinearLayout)findViewById(R.id.ll_register_fragment);

        //Tab 实际标题文字
        enterpriseTabText = (TextView)findViewById(R.id.tv_register_enterprise);
        userTabText = (TextView)findViewById(R.id.tv_register_user);

        //Tab 指示符
        enterpriseTabIndicator = findViewById(R.id.view_register_enterprise);
        userTabIndicator = findViewById(R.id.view_register_user);

        //fragment集合
        fragmentManager = getFragmentManager();
        // Both fragments are created once here and reused by every tab switch.
        enterpriseFragment = new EnterpriseRegisterFragment();
        userFragment = new UserRegisterFragment();

        //默认显示普通用户Tab
        fragmentManager.beginTransaction().add(R.id.ll_register_fragment,enterpriseFragment).commit();
        // Both fragments are added to the same container and then the enterprise one is hidden, so
        // the user tab is what shows first; each step is its own committed transaction, run in the
        // order given.
        fragmentManager.beginTransaction().add(R.id.ll_register_fragment,userFragment).commit();
        fragmentManager.beginTransaction().hide(enterpriseFragment).commit();
        fragmentManager.beginTransaction().show(userFragment).commit();

        //TabLayout切换监听
        enterpriseTabLayout.setOnClickListener(tabClickListener);
        userTabLayout.setOnClickListener(tabClickListener);
    }

    //注册 Tab 切换监听
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two tab layouts register this listener; a click from any other view falls
            // through the switch and does nothing.
            switch (v.getId()){
                case R.id.ll_register_enterprise: //企业用户
                    //Fragment 切换
                    fragmentManager.beginTransaction().hide(userFragment).commit();
                    fragmentManager.beginTransaction().show(enterpriseFragment).commit();
                    //Tab 当前文字颜色和Indicator
                    userTabText.setTextColor(getResources().getColor(R.color.tv_txt_color_666666));
                    // The active tab gets blue text and a visible indicator, and the other gets
                    // grey text and a hidden indicator; the user case below mirrors this.
                    enterpriseTabText.setTextColor(getResources().getColor(R.color.blue));
                    userTabIndicator.setVisibility(View.GONE);
                    enterpriseTabIndicator.setVisibility(View.VISIBLE);

                    break;

                case R.id.ll_register_user://普通用户
                    //Fragment 切换
                    fragmentManager.beginTransaction().hide(enterpriseFragment).commit();
                    fragmentManager.beginTransaction().show(userFragment).commit();
                    //Tab 当前文字颜色和Indicator
                    userTabText.setTextColor(getResources().getColor(R.color.blue));
                    enterpriseTabText.setTextColor(getResources().getColor(R.color.tv_txt_color_666666));
                    userTabIndicator.setVisibility(View.VISIBLE);
                    enterpriseTabIndicator.setVisibility(View.GONE);

                    break;
            }
        }
    };

}
