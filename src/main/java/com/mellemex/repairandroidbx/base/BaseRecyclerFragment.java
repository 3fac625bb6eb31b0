/*
 * Base fragment that shows a paged list in a pull-to-refresh recycler view. The subclass adapter
 * is wrapped in a HeaderAdapter, and the list footer shows loading, network error or end of list.
 * initParams finds the view, and initStatusBar wires the adapter, the bottom listener and the
 * refresh listener. Reaching the bottom sets the footer to Loading and calls fetchData, while a
 * pull-down rewinds to page 1. RecyclerHandler lets queued messages set the footer by code. The
 * refreshing and busy flags keep load-more from starting during a refresh.
 */
package com.mellemex.repairandroidbx.base;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.ItemListAdapter;
import com.allevel.fypullrefresh.BottomListener;
import com.allevel.fypullrefresh.HeaderAdapter;
import com.allevel.fypullrefresh.PullRecyclerView;
import com.allevel.fypullrefresh.StateUtil;
import com.allevel.fypullrefresh.ViewState;
import com.allevel.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<T> extends BaseFragment {
	protected HeaderAdapter refreshAdapter = null;
	protected ArrayList<T> items = null;
	protected boolean refreshing = false;
	protected boolean hasMore = true;
	protected boolean requesting = false;
	protected boolean autoLoad = true;
	protected boolean busy = false;
	/**
	 * pageIndex starts at 1, and initLoadViews sets it back to 1 on every pull-down.
	 */
	protected int pageIndex = 1;
	protected boolean endReached = false;
	protected int startPage = 1;
	/**
	 * Load-more fetches only while itemCount equals pageLimit (both default to 10); any other
	 * count shows the end footer, provided endReached is false and hasMore is true.
	 */
	protected int pageLimit = 10;
	/**
	 * Static, so one page size is shared by every instance of every subclass and passed to
	 * StateUtil in each footer call.
	 */
	protected static int pageSize=10;
	protected int itemCount = 0;
	protected ItemListAdapter<T> adapter;
	protected PullRecyclerView pullRecyclerView;
	protected RecyclerHandler handler = new RecyclerHandler(this);

	/**
	 * Uses the looper of the thread that builds the fragment and holds the fragment weakly, so
	 * queued messages do not keep it alive.
	 */
	public class RecyclerHandler extends Handler {
		private WeakReference<BaseRecyclerFragment> fragmentRef;

		RecyclerHandler(BaseRecyclerFragment fragment) {
			super();
			fragmentRef = new WeakReference<BaseRecyclerFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseRecyclerFragment fragment = fragmentRef.get();
			// Messages are dropped once the fragment is collected or its activity is gone or
			// finishing, so no footer is touched on a dead screen.
			if(fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
				return;
			}
			// Codes: -1 plain footer, -2 redraw through the header adapter, -3 network error with
			// a retry tap, -4 end of list; any other code is ignored.
			switch(msg.what) {
				case -1:
					//显示加载更多
					StateUtil.setFooterState(pullRecyclerView,ViewState.State.Normal);
					break;
				case -2:
					updateFooter();
					break;
				case -3:
					StateUtil.setFooterState(activity, pullRecyclerView,
							pageSize, ViewState.State.NetWorkError, retryListener);
					break;
				case -4:
					StateUtil.setFooterState(activity, pullRecyclerView,
							pageSize, ViewState.State.TheEnd, null);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_pull_recycler;
	}


	protected abstract ItemListAdapter<T> createAdapter();

	@Override
	protected void initParams() {
		// rootView must already hold the pull_recyclerview view, or pullRecyclerView is null and
		// initStatusBar fails at setAdapter.
		pullRecyclerView = (PullRecyclerView) rootView.findViewById(R.id.pull_recyclerview);
		initStatusBar();
	}

	protected void initStatusBar(){
		// The list starts empty, so addAll adds nothing; rows arrive later through appendItems.
		items = new ArrayList<>();
		adapter = createAdapter();
		adapter.addAll(items);
		refreshAdapter = new HeaderAdapter(activity, adapter);
		pullRecyclerView.setAdapter(refreshAdapter);
		pullRecyclerView.setBottomListener(loadMoreListener);
		// A pull-down runs initLoadViews, which marks refreshing and rewinds to page 1.
		pullRecyclerView.setLoadingListener(new PullRecyclerView.LoadingListener(){
			@Override
			public void onRefresh() {
				initLoadViews();
			}
		});
		updateFooter();
	}



	protected void appendItems(List<T> items) {
		adapter.addAll(items);
	}

	private void fetchData() {
		requesting = true;
		// no network
		if(NetworkUtil.getNetworkType(activity) == 0) {
			// The error footer is posted one second later on the calling thread's looper, so the
			// Loading footer set just before stays visible for that second.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					StateUtil.setFooterState(activity, pullRecyclerView,
							pageSize, ViewState.State.NetWorkError, retryListener);
				}
			}, 1000);
		}else{
			// With a connection, loading goes through onNetworkDisconnected, the same call
			// initLoadViews makes.
			onNetworkDisconnected();
		}

	}

	protected void initLoadViews(){
		refreshing = true;
		pageIndex = 1;
		onNetworkDisconnected();
	}

	private BottomListener loadMoreListener = new BottomListener(){
		@Override
		public void onBottom(View view){
			super.onBottom(view);
			// Ignored while busy, during a pull-down, or while the footer already shows Loading,
			// so one bottom hit cannot start a second fetch.
			if (!busy && !refreshing) {
				ViewState.State state = StateUtil.getFooterState(pullRecyclerView);
				Log.i("@ZhangSan", "the state is Loading, just wait.."+state.toString());
				if (state == ViewState.State.Loading) {
					Log.i("@ZhangSan", "the state is Loading, just wait..");
				} else {
					if(itemCount==pageLimit) {
						StateUtil.setFooterState(activity,pullRecyclerView, pageSize, ViewState.State.Loading, null);
						fetchData();
					}else if(!endReached && hasMore){
						StateUtil.setFooterState(activity,
								pullRecyclerView, pageSize,
								ViewState.State.TheEnd, null);
					}
				}
			}
		}
	};

	protected View.OnClickListener retryListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			StateUtil.setFooterState(activity, pullRecyclerView,
					pageSize, ViewState.State.Loading, null);
			fetchData();

		}

	};

	/**
	 * Stops the pull-down header only for a refresh started by initLoadViews; further calls do
	 * nothing until refreshing is set again.
	 */
	public void refreshComplete() {
		if(pullRecyclerView!=null && refreshing) {
			refreshing = false;
			pullRecyclerView.refreshComplete();
		}
	}

	protected void updateFooter(){
		refreshAdapter.refresh();
	}

	protected void clearItems(){
		// Empties the adapter's own list in place; the view is not redrawn here.
		adapter.getData().clear();
	}
}
