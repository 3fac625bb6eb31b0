/*
 * Lets the user pick contacts to add to a chat group through the Hyphenate SDK. initdatas loads
 * the partner list over HTTP into dataUnSelect, then fetches the group and its members on an io
 * thread and marks current members as selected with their click flag cleared. Clicks in either
 * list flip the select flag on entries of dataUnSelect. getSelectUserData then rebuilds
 * dataSelect, the horizontal header strip and the count on the right button, while searchNameData
 * filters dataUnSelect by name into the vertical list. The right button sends every number in
 * dataSelect to the group, adding directly when the logged-in user owns it and inviting otherwise.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.GroupSelectAdapter;
import com.mellemex.repairandroidwx.adapter.GroupSelectHeaderAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.easeui.FriendListEntity;
import com.mellemex.repairandroidwx.entity.easeui.GroupChatUserselectEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.lib.szy.pullrefresh.decoration.DividerItemDecoration;
import com.szy.lib.network.log.SoftInputUtil;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加群聊成员页面
 */
public class GroupChatAddUserActivity extends BaseActivity {
    private GroupSelectAdapter adapterGroupUser;
    private GroupSelectHeaderAdapter adapterUserSelect;
    /**
     * Stays null until getGroupFromServer succeeds; addUsersToGroup returns early while it is
     * null, so confirming before the group loads does nothing.
     */
    private EMGroup emGroup;
    //未选择数据
    private List<GroupChatUserselectEntity> dataUnSelect = new ArrayList<>();
    //选择数据
    private List<GroupChatUserselectEntity> dataSelect = new ArrayList<>();
    //成员列表
    private RecyclerView recyGroupUser;
    //上边已选择成员列表
    private RecyclerView recyUserSelect;
    //群id
    private String groupId;
    //群成员输入控件
    private EditText edtMessage;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_group_chat_add_user;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        adapterUserSelect.setOnItemClickListener(onItemClickListenerSelect);
        adapterGroupUser.setOnItemClickListener(onItemClickListenerUser);
        edtMessage.setOnEditorActionListener(onEditorActionListener);
        edtMessage.addTextChangedListener(textWatcher);
        setTextRightName("确定");
        setTextRightBackgroud(R.drawable.bg_btn_home_select);
        setTextRightColor(R.color.white);
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUsersToGroup();
            }
        });
    }

    //获取选择的成员数据
    private void getSelectUserData() {
        // Rebuilt from the select flags on each call rather than updated per click, so the header
        // strip follows the order of dataUnSelect, not the order of clicks.
        dataSelect.clear();
        for (int j = 0; j < dataUnSelect.size(); j++) {
            if (dataUnSelect.get(j).isSelect()) {
                dataSelect.add(dataUnSelect.get(j));
            }
        }
        adapterUserSelect.setDataList(dataSelect);
        recyUserSelect.smoothScrollToPosition(adapterUserSelect.getData().size());
        // For example, three selected entries give "确定(3)", and none gives plain "确定".
        setTextRightName("确定" + (dataSelect.size() > 0 ? "(" + dataSelect.size() + ")" : ""));
    }

    //将选择的成员添加到群聊
    private void addUsersToGroup() {
        if (emGroup == null) return;
        final String[] newmembers = new String[dataSelect.size()];
        for (int i = 0; i < dataSelect.size(); i++) {
            newmembers[i] = dataSelect.get(i).getNumber();
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The group owner is compared with the logged-in user's XxId; the owner adds
                    // members directly, anyone else sends an invitation with a null reason.
                    if (emGroup.getOwner().equals(PreferenceStore.getUser().getXxId()))
                        EMClient.getInstance().groupManager().addUsersToGroup(groupId, newmembers);
                    else EMClient.getInstance().groupManager().inviteUser(groupId, newmembers, null);//非群主时邀请入群
                    subscriber.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception, from the SDK or from a null owner or user, becomes false
                    // and so a failure toast; onError is never reached.
                    subscriber.onNext(false);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    ToastUtil.show_toast("添加成员成功");
                    // RESULT_OK tells the calling screen that membership changed.
                    setResult(RESULT_OK);
                    finish();
                } else
                    ToastUtil.show_toast("添加成员失败");
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The group id arrives in the "userId" extra; when it is absent the empty string is used.
        groupId = getIntent().getStringExtra("userId") != null ? getIntent().getStringExtra("userId") : "";
        setTextTitleName("选择联系人");
        recyGroupUser = $(R.id.recyGroupUser);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyGroupUser.setLayoutManager(layoutManager);
        recyGroupUser.addItemDecoration(new DividerItemDecoration(mContext, R.color.fgx, DensityUtil.dip2px(mContext, 0.6f)));
        adapterGroupUser = new GroupSelectAdapter(mContext);
        recyGroupUser.setAdapter(adapterGroupUser);

        recyUserSelect = $(R.id.recyUserSelect);
        adapterUserSelect = new GroupSelectHeaderAdapter(mContext);
        LinearLayoutManager layoutManagerSelect = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyUserSelect.setLayoutManager(layoutManagerSelect);
        recyUserSelect.setAdapter(adapterUserSelect);

        // httpModel is an inherited field; it has to exist before getAddedShootPartnerList runs
        // from initdatas.
        httpModel = new ApiModel();
        edtMessage = $(R.id.edtMessage);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getAddedShootPartnerList();
    }

    //获取已经添加的拍档列表
    private void getAddedShootPartnerList() {
        Map<String, Object> map = new HashMap<>();
        // Asks only for friends of the current user that are flagged as partners; a missing user
        // id is sent as the empty string.
        map.put("userIdEQ", PreferenceStore.getUser().getId() != null ? PreferenceStore.getUser().getId() : "");
        map.put("isPartnerEQ", true);
        httpModel.getUerFriendList(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String e) {
                onDataError("加载失败，请重新加载");
            }

            @Override
            public void onSuccess(BaseResponse t) {
                FriendListEntity entity = null;
                if (t instanceof FriendListEntity)
                    entity = (FriendListEntity) t;
                // Needs a success code, a FriendListEntity response and a non-null data list;
                // otherwise the server message, or a generic text, is toasted.
                if (succedCode.equals(t.getCode()) && entity != null && entity.getData() != null) {
                    for (int i = 0; i < entity.getData().size(); i++) {
                        GroupChatUserselectEntity entitySelect = new GroupChatUserselectEntity();
                        entitySelect.setName(entity.getData().get(i).getPartnerName());
                        entitySelect.setNumber(entity.getData().get(i).getPartnerXxNum());
                        entitySelect.setUrl(entity.getData().get(i).getPartnerAvatar());
                        dataUnSelect.add(entitySelect);
                    }
                    // The group is fetched only after dataUnSelect is filled, because marking
                    // existing members matches against it; searchNameData shows the unmarked list
                    // in the meantime.
                    getGroupFromServer();
                    searchNameData();
                } else
                    ToastUtil.show_toast(entity != null ? entity.getMessage() : "加载失败，请重新加载");
            }
        });
    }

    //获取服务器的群数据
    private void getGroupFromServer() {
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    // emGroup is written here on the io thread and read later on the main thread
                    // by addUsersToGroup.
                    emGroup = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    List<String> data = new ArrayList<>();
                    EMCursorResult<String> result = null;
                    // Pages through the members 20 at a time, starting with an empty cursor. With
                    // 45 members the pages hold 20, 20 and 5, and the short third page ends the
                    // loop; an empty cursor also ends it.
                    do {
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId,
                                result != null ? result.getCursor() : "", 20);
                        data.addAll(result.getData());
                    } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);
                    subscriber.onNext(data);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // On failure null is emitted, and onNext then leaves every entry unmarked.
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<String> data) {
                if (data != null) {
                    // Each partner whose number matches a member number is marked selected with
                    // its click flag cleared, so it also appears in the header strip and the
                    // count.
                    for (int i = 0; i < dataUnSelect.size(); i++) {
                        for (int j = 0; j < data.size(); j++) {
                            if (dataUnSelect.get(i).getNumber().equals(data.get(j))) {
                                dataUnSelect.get(i).setClick(false);
                                dataUnSelect.get(i).setSelect(true);
                            }
                        }
                    }
                    // Filtering again redraws the marked rows, and getSelectUserData then
                    // refreshes the strip and the count.
                    searchNameData();
                    getSelectUserData();
                }
            }
        });
    }

    //群成员输入框事件
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Filtering runs only on the keyboard's search action. Returning false leaves the
            // default editor handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftInputUtil.hideSoftInput(edtMessage, mContext);
                searchNameData();
            }
            return false;
        }
    };

    //群成员搜索事件
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing does not filter by itself; clearing the field brings back the full list
            // without waiting for the search action.
            if (edtMessage.getText().toString().length() == 0) {
                searchNameData();
            }
        }
    };

    //数据搜索
    private void searchNameData() {
        List<GroupChatUserselectEntity> searchData = new ArrayList<>();
        for (int i = 0; i < dataUnSelect.size(); i++) {
            // Case-sensitive substring match on the trimmed query; an empty query gives indexOf 0,
            // so every entry is kept.
            if (dataUnSelect.get(i).getName().indexOf(edtMessage.getText().toString().trim()) > -1)
                searchData.add(dataUnSelect.get(i));
        }
        adapterGroupUser.setDataList(searchData);
    }

    //已选择成员点击事件
    private PullRefreshListeners.OnItemClickListener onItemClickListenerSelect = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object obj) {
            // Header positions index the adapter's own data, so the tapped entry is found again in
            // dataUnSelect by number and its flag flipped; for a selected entry this deselects it.
            for (int i = 0; i < dataUnSelect.size(); i++) {
                if (dataUnSelect.get(i).getNumber().equals(adapterUserSelect.getData().get(position).getNumber())) {
                    dataUnSelect.get(i).setSelect(!dataUnSelect.get(i).isSelect());
                }
            }
            searchNameData();
            getSelectUserData();
        }
    };

    //群成员点击事件
    private PullRefreshListeners.OnItemClickListener onItemClickListenerUser = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object obj) {
            // The position indexes the filtered list. This relies on searchNameData giving the
            // adapter the same entry objects as dataUnSelect, so that getSelectUserData sees the
            // flip.
            adapterGroupUser.getData().get(position).setSelect(!adapterGroupUser.getData().get(position).isSelect());
            adapterGroupUser.notifyDataSetChanged();
            getSelectUserData();
        }
    };
}
