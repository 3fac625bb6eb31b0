/*
 * Lists the groups the signed-in user has joined. The list reloads from the Hyphenate server each
 * time the screen resumes and each time the base class calls retryLoading. Tapping a row opens
 * ChatActivity for that group, and tapping the search bar opens SearchGroupActivity. The adapter
 * data is replaced only when the server returns a non-empty list, and failures fall back to the
 * base class's error view.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.chat.GroupListAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表
 */
public class GroupManageActivity extends BaseActivity {

    private ListView groupListView;
    private GroupListAdapter groupAdapter;
    private LinearLayout searchLayout;

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the search bar's id is handled, and it opens the group search screen.
                case R.id.line_include_search:
                    startActivity(new Intent(GroupManageActivity.this, SearchGroupActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener groupClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent(GroupManageActivity.this, ChatActivity.class);
            // The group id travels under the "userid" extra, together with chat type 2.
            intent.putExtra("EXTRA_CHAT_TYPE", 2);
            intent.putExtra("userid", groupAdapter.getData().get(i).getGroupId());
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected void initView() {
        super.initView();
        Myapplication.addActivity(this);
        setTitleBarBackground(R.mipmap.title_back);
        // Uses a non-empty "title" extra as the title; otherwise the title falls back to "群组".
        if (getIntent().getStringExtra("title") != null && getIntent().getStringExtra("title").length() > 0) {
            setTitle(getIntent().getStringExtra("title"));
        } else {
            setTitle("群组");
        }
        groupListView = (ListView) findView(R.id.lv_group_manager_list);
        searchLayout = (LinearLayout) findView(R.id.line_include_search);

        groupListView.setDividerHeight(0);
        groupAdapter = new GroupListAdapter(this);
        groupListView.setAdapter(groupAdapter);

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchLayout.setOnClickListener(searchClickListener);
        retryEnabled = true;

        groupListView.setOnItemClickListener(groupClickListener);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // Each retry runs a new task, because an AsyncTask instance can execute only once.
        new LoadJoinedGroupsTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so groups joined or left
        // elsewhere show up. This is also the first load, since initView starts none.
        new LoadJoinedGroupsTask().execute();
    }

    /**
     * Queries the server on a background thread and updates the views in onPostExecute on the main
     * thread.
     */
    private class LoadJoinedGroupsTask extends AsyncTask<Void, Void, List<EMGroup>> {

        @Override
        protected List<EMGroup> doInBackground(Void... voids) {

            List<EMGroup> joinedGroups;
            try {
                // On an SDK exception null is returned, so failures show the error view, not the
                // no-groups view.
                joinedGroups = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
            } catch (HyphenateException e) {
                e.printStackTrace();
                joinedGroups = null;
            }
            return joinedGroups;
        }

        @Override
        protected void onPostExecute(List<EMGroup> s) {
            // The error view appears when loading failed or the SDK returns null. An empty list leaves the
            // adapter untouched and shows the no-data message.
            if (s != null) {
                if (s.size() > 0) {
                    // Clearing before adding keeps repeated resumes from stacking duplicate rows.
                    groupAdapter.getData().clear();
                    groupAdapter.addData(s);
                    hideLoadingState();
                } else {
                    showNoData(ToastMessages.NO_GROUPS);
                }
            } else {
                showError("");
            }
        }
    }
}
