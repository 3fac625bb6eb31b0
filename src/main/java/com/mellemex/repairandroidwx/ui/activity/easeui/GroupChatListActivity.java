/*
 * Lists the chat groups the signed-in user has joined and lets the user filter them by name and
 * open one. Each onResume fetches the joined groups from the Hyphenate server on an IO thread;
 * back on the main thread it stores them in data and runs searchNameData. searchNameData copies
 * the groups whose names contain the search text into the adapter and updates the count label.
 * Pressing the keyboard's search key or clearing the field reruns that filter, and tapping a row
 * opens ChatActivity for that group and closes this screen.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.ChatGroupAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.log.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupChatListActivity extends BaseActivity {

    /**
     * Holds the full, unfiltered list from the last successful load. The adapter only ever receives
     * filtered copies, so clearing the search can restore every group from here.
     */
    private List<EMGroup> data = new ArrayList<>();
    private ChatGroupAdapter adapter;
    private TextView tvGroupSize;
    private EditText edtMessage;

    /*********************************点击监听**************************************/
    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object item) {
            Intent mIntent = new Intent(mContext, ChatActivity.class);
            mIntent.putExtra("userId", adapter.getData().get(position).getGroupId());
            mIntent.putExtra("chatType", 2);
            startActivity(mIntent);
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Only the keyboard's search action runs the filter, after hiding the keyboard. Returning
     * false leaves the event unconsumed, so the editor's default handling still runs.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftInputUtil.hideSoftInput(edtMessage, mContext);
                searchNameData();
            }
            return false;
        }
    };

    /**
     * Filters data into a new list by plain substring match on the trimmed search text. For
     * example, "维修" keeps "设备维修群" and drops "项目群". An empty query matches every name because
     * indexOf("") is 0. The adapter, the count label and the choice between content and empty
     * state all follow the filtered list.
     */
    private void searchNameData() {
        List<EMGroup> thisgroup = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getGroupName().indexOf(edtMessage.getText().toString().trim()) > -1) {
                thisgroup.add(data.get(i));
            }
        }
        adapter.setDataList(thisgroup);
        tvGroupSize.setText(thisgroup.size() + "个群组");
        if (thisgroup.size() > 0) {
            onDataSucceed();
        } else {
            onDataNull("没有搜索到群组数据");
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a cleared field triggers the filter, which then restores the full list; typing
            // alone does not filter until search is pressed.
            if (edtMessage.getText().toString().length() == 0) {
                searchNameData();
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The "hide" extra switches to a picker mode, which has no add-group icon and a different
        // title.
        if (!getIntent().getBooleanExtra("hide", false)) {
            setImgRightResid(R.mipmap.icon_firend_add);
            setTextTitleName("群组");
        } else {
            setTextTitleName("选择群组");
        }
        tvGroupSize = (TextView) $(R.id.tvGroupSize);
        recyclerView = (PullRecyclerView) $(R.id.recyGroup);
        edtMessage = (EditText) $(R.id.edtMessage);
        setRecyviewLayoutManager(null, R.color.white, 0);
        adapter = new ChatGroupAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        setImgReghtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddGroupActivity.class));
                finish();
            }
        });
        edtMessage.setOnEditorActionListener(onEditorActionListener);
        edtMessage.addTextChangedListener(textWatcher);
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list after returning from other screens.
        super.onResume();
        getGroupChatList();
    }

    /**
     * 获取群组列表
     */
    private void getGroupChatList() {
        // The blocking server call runs on an IO thread. A HyphenateException becomes a null item,
        // so the main-thread side shows the load error rather than reaching the empty onError.
        Observable.create(new Observable.OnSubscribe<List<EMGroup>>() {
            @Override
            public void call(Subscriber<? super List<EMGroup>> subscriber) {
                try {
                    subscriber.onNext(EMClient.getInstance().groupManager().getJoinedGroupsFromServer());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<EMGroup>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<EMGroup> groups) {
                        if (groups != null) {
                            if (groups.size() == 0) {
                                // An empty result clears data and the adapter, then shows the
                                // empty state.
                                data = groups;
                                adapter.setDataList(groups);
                                onDataNull(null);
                            } else {
                                onDataSucceed();
                                // data is replaced before filtering, so text already in the search
                                // field still applies to the newly loaded list.
                                data = groups;
                                searchNameData();
                            }
                        } else {
                            onDataError("群组列表加载失败");
                        }
                    }
                });
    }
}
