/*
 * Lets the user search the chat groups they have joined by name prefix and open one in
 * ChatActivity. initView sets up the title bar, search view and list, then starts a background
 * fetch of the joined groups, whose result replaces the groups field on the UI thread. Each
 * keyword from the search view is matched locally against groups and the matches replace the
 * adapter's items; an empty keyword clears the list. Until the fetch completes, groups is the
 * empty list created in initView, so any search before then finds nothing.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.chat.GroupListAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.view.SearchDataView;
import com.allevel.util.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索已加入的群组
 *
 */
public class SearchGroupActivity extends BaseActivity {

    private SearchDataView searchView;
    private ListView listView;
    private GroupListAdapter groupAdapter;
    private List<EMGroup> groups;

    /**
     * The position indexes the adapter's items, which hold only the current filtered matches and
     * not the full groups list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("EXTRA_CHAT_TYPE", 2);
            intent.putExtra("userid", groupAdapter.getItems().get(position).getGroupId());
            startActivity(intent);
            // Finishing removes this search screen from the back stack, so leaving the chat does
            // not return here.
            finish();
        }
    };
    private SearchDataView.SearchListener searchListener = new SearchDataView.SearchListener() {
        @Override
        public void onSearch(String keyword) {
            // Matching is a case-sensitive prefix test: keyword "Ab" keeps "Abc" and "Ab" but not
            // "abc" or "xAb". The length check comes first so substring never runs past the end of
            // a shorter name, such as "A" against "Ab".
            if (keyword.length() != 0) {
                //过滤操作
                List<EMGroup> filterGroups = new ArrayList<>();
                for (int i = 0; i < groups.size(); i++) {
                    //筛选出名称以关键字开头的群组
                    if (groups.get(i).getGroupName().length() >= keyword.length() && groups
                            .get(i).getGroupName().substring(0, keyword.length()).equals(keyword)) {
                        filterGroups.add(groups.get(i));
                    }
                }
                //清空盒子，将筛选过的数据重新放进盒子，再刷新
                groupAdapter.getItems().clear();
                groupAdapter.setItems(filterGroups);
                groupAdapter.notifyDataSetChanged();
                hideLoadingState();
                // The toast appears only when a non-empty keyword matches nothing; an empty
                // keyword shows the no-data view instead.
                if (filterGroups.size() == 0) {
                    ToastUtil.show("暂无数据");
                }
            } else {
                groupAdapter.getItems().clear();
                groupAdapter.notifyDataSetChanged();
                showNoDataView();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_group;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("搜索");
        setLeftClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusBarView.setBackgroundColor(getResources().getColor(R.color
                .search_layout_status_d9d9d9));
        searchView = (SearchDataView) findViewById(R.id.searchview_search_device);
        searchView.setEditTextHint("请输入群组名称");
        searchView.attachActivity(this, searchListener);
        listView = (ListView) findViewById(R.id.lv_search_group_list);
        listView.setDividerHeight(0);
        groupAdapter = new GroupListAdapter(SearchGroupActivity.this);
        listView.setAdapter(groupAdapter);
        // Starting with an empty list rather than null lets onSearch loop safely before the server
        // result arrives.
        groups = new ArrayList<>();
        // initStatusBar is the call that starts the joined-group fetch.
        initStatusBar();
        listView.setOnItemClickListener(itemClickListener);
    }

    private void initStatusBar() {
        // Fetches the joined groups off the UI thread because the call goes to the server. The
        // result is handed to onPostExecute, which stores it in groups on the UI thread.
        new AsyncTask<Void, Void, List<EMGroup>>() {
            @Override
            protected List<EMGroup> doInBackground(Void... params) {
                List<EMGroup> fetched;
                try{
                    fetched = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                }catch (HyphenateException e){
                    e.printStackTrace();
                    // If the fetch fails, the result is empty, so later searches just show no
                    // matches.
                    fetched = new ArrayList<>();
                }
                return fetched;
            }

            @Override
            protected void onPostExecute(List<EMGroup> result) {
                // The fetched list is only stored and the current keyword is not re-run, so shown
                // results change only on the next search.
                groups = result;
            }
        }.execute();
    }
}
