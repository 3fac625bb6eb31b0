/*
 * Base activity that runs a fixed setup sequence in onCreate and leaves empty hooks for
 * subclasses. It sizes the status bar spacer, detects a title bar, binds the shared loading, empty
 * and failure views, and calls onNetworkAvailable or onNetworkUnavailable according to network
 * type. EventBus registration is paired across onCreate and onDestroy. Lifecycle calls and one
 * activity result go to the JPush plugin, and the activity tracks whether it is started. Exiting
 * can be made to need a second back press within two seconds.
 */
package com.mellemex.repairandroidbx.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.util.DeviceUtils;
import com.mellemex.repairandroidbx.util.TitleBarHelper;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.NetworkUtil;
import com.allevel.util.ScreenUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import rx.Observable;

/**
 * onCreate fixes the setup order: layout, restored base URL, beforeCreate(), EventBus, status and
 * title bar, views, data, listeners, load views, then the push plugin.
 */
public abstract class MyBaseactivityActivity extends AppCompatActivity {
	/**
	 * Set to this before super.onCreate, so helpers built during setup can use it.
	 */
	protected Activity activity;
	protected boolean started;
	private boolean doubleBackEnabled;
	private boolean exitPending;
	protected View statusBarView;
	protected TitleBarHelper toolbarHelper;
	/**
	 * Filled by initLoadViews; each is null when the layout lacks its id.
	 */
	public FrameLayout loadLayout;
	public View loadingView;
	public View loadFailView;
	public View noDataView;
	private JPluginPlatformInterface pushInterface;
	// Toolbar
	protected boolean hasToolbar=false;
	/**
	 * 监听EventBus
	 */
	protected boolean eventBusEnabled = false;
	@LayoutRes
	protected abstract int getLayoutId();

	private void initStatusBar(){
		// The spacer is optional; when it exists, its height becomes the system status bar height
		// and it gets the gradient background.
		statusBarView = findViewById(R.id.view_statusbar);
		if(statusBarView != null){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
			statusBarView.setBackgroundResource(R.drawable.bx_viewstatus_bg_gradient);
			statusBarView.setLayoutParams(lp);
		}
		// Init toolbar helper
		toolbarHelper = new TitleBarHelper(activity);
		// no toolbar if there is no title view
		if (toolbarHelper.getTitleView() == null) {
			// The title setters below check hasToolbar, so they do nothing on screens without a
			// title view.
			hasToolbar = false;
		}else{
			hasToolbar = true;
		}
	}

	private void initLoadViews(){
		loadLayout=(FrameLayout) findViewByRes(R.id.layout_load);
		loadingView=findViewByRes(R.id.layout_loading);
		noDataView =findViewByRes(R.id.layout_load_no_data);
		loadFailView =findViewByRes(R.id.layout_load_fail);
		if(loadFailView!=null && loadingView!=null){
		}
		// Network type 0 counts as offline; exactly one of the two hooks runs per onCreate.
		if(NetworkUtil.getNetworkType(activity)!=0){
			onNetworkAvailable();
		}else{
			onNetworkUnavailable();
		}
	}

	/**
	 * Unchecked cast: the caller's target type must match the real view, or a ClassCastException
	 * comes at the assignment.
	 */
	protected <T extends View> T findViewByRes(@IdRes int resId) {
		return (T) findViewById(resId);
	}

	protected void setTitleClickListener(View.OnClickListener clickListener) {
		if (hasToolbar && toolbarHelper != null) {
			toolbarHelper.setTitleClickListener(clickListener);
		}
	}

	protected final void setTitleText(String title) {
		if (hasToolbar && toolbarHelper != null) {
			toolbarHelper.setTitleText(trimText(title));
		}
	}

	protected String trimText(String text) {
		// Null becomes an empty string, so setTitleText never hands null to the helper.
		if (text == null) {
			return "";
		}
		return text.trim();
	}

	/**
	 * Called after setContentView() and before EventBus registration.
	 */
	protected void beforeCreate() {
	}

	protected void setTitleIcon(@DrawableRes int resId) {
		if (hasToolbar && toolbarHelper != null) {
			toolbarHelper.setTitleIcon(resId);
		}
	}

	/**
	 * Empty hooks; onCreate calls initViews, initData and initListeners in that order, after the
	 * title bar is set up and before the network hooks.
	 */
	protected void initViews() {
	}

	protected void initData() {
	}


	protected void initListeners() {
	}

	protected void onNetworkAvailable(){
	}

	protected void onNetworkUnavailable(){
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 10001 goes on to the push plugin.
		if (requestCode == 10001) {

			pushInterface.onActivityResult(MyBaseactivityActivity.this, requestCode, resultCode, data);

		}
	}

	@Override
	public void onBackPressed() {
		// With double-back off, the default back handling runs; with it on, a press while
		// exitPending is set finishes the activity.
		if (!doubleBackEnabled) {
			super.onBackPressed();
		} else if (exitPending) {
			finish();
		} else {
			exitPending = true;
			// An RxJava timer clears exitPending after two seconds, so only a second press within
			// that window exits.
			Observable.just((Object) null).delay(2L, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
				@Override
				public void call(Object o) {
					exitPending = false;
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		// A layout id of 0 skips setContentView; statusBarView then stays null and the spacer step
		// is skipped.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		// Only on recreation from saved state: the base URL is reloaded from UserSession.DOMAIN_NAME
		// and the virtual service is removed.
		if ((savedInstanceState != null)) {
			ApiConfig.setBaseUrl(UserSession.DOMAIN_NAME.get());
			HttpModel.removeVirtualService();
		}
		beforeCreate();
		// eventBusEnabled must be set before this check, in a field initializer or beforeCreate;
		// onDestroy tests the same flag, so changing it later unbalances register and unregister.
		if (eventBusEnabled) {
			EventBus.getDefault().register(this);
		}
		initStatusBar();
		initViews();
		initData();
		initListeners();
		initLoadViews();
		// Created last, but onStart runs only after onCreate returns, so the plugin exists before
		// onStart and onStop use it.
		pushInterface = new JPluginPlatformInterface(getApplicationContext());
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (eventBusEnabled) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

		super.onSaveInstanceState(outState, outPersistentState);

		// Keeps the current base URL in the saved state under base_url.
		outState.putString("base_url", ApiConfig.BASE_URL);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// started is true only between onStart and onStop.
		started = true;
		// 推送
		pushInterface.onStart(MyBaseactivityActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
		// 推送
		pushInterface.onStop(MyBaseactivityActivity.this);
		// Every stop refreshes the app icon badge.
		DeviceUtils.updateBadge(MyBaseactivityActivity.this, "0");
	}
}
