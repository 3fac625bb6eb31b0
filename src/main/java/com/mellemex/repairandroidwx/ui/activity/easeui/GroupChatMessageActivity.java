/*
 * Shows one group's details: its members in a horizontal list, a per-group notification toggle,
 * and actions to add or remove members, rename, clear history, and leave or disband. initdatas
 * fetches the group and pages through its member ids on an IO thread, storing the group in
 * emGroup. It then asks the app server for the member profiles that fill the adapter, and shows
 * the owner-only controls. emGroup is shared by that load, the click handler and destroyGroup.
 * When a child screen started with request code 1012 returns RESULT_OK, or a clear or leave
 * succeeds, this screen returns RESULT_OK and closes.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.GroupMemberAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.easeui.GroupUserListEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseSharedUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupChatMessageActivity extends BaseActivity {

    private ImageView imgAddUser;
    private ImageView imgDeleteUser;
    private ImageView imgSelectNotice;
    private TextView tvGroupName;
    private TextView tvClean;
    private TextView tvLogoutGroup;
    private View viewGroupName;
    /**
     * Group id from the "userId" extra, or "" when the extra is absent. It keys every SDK call and
     * the ring setting.
     */
    private String groupId;
    /**
     * Filled by getGroupFromServer on a background thread. It is null until then, or if that fetch
     * failed, which is why the click handler and the result toasts check it.
     */
    private EMGroup emGroup;
    private RecyclerView recyUserSelect;
    private GroupMemberAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("聊天详情");
        imgAddUser = (ImageView) $(R.id.imgAddUser);
        imgDeleteUser = (ImageView) $(R.id.imgDeleteUser);
        imgSelectNotice = (ImageView) $(R.id.imgSelectNotice);
        tvGroupName = (TextView) $(R.id.tvGroupName);
        tvClean = (TextView) $(R.id.tvClean);
        viewGroupName = $(R.id.viewGroupName);
        tvLogoutGroup = (TextView) $(R.id.tvLogoutGroup);
        recyUserSelect = (RecyclerView) $(R.id.recyUserSelect);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyUserSelect.setLayoutManager(mLayoutManager);
        adapter = new GroupMemberAdapter(mContext);
        recyUserSelect.setAdapter(adapter);
        groupId = getIntent().getStringExtra("userId") != null ? getIntent().getStringExtra("userId") : "";
        httpModel = new ApiModel();
        // The ring flag is stored per current user's XxId and group. An enabled flag shows
        // voice_down, a disabled one voice_open.
        imgSelectNotice.setImageResource(EaseSharedUtils.isEnableMsgRing(mContext, PreferenceStore.getUser().getXxId(), groupId) ? R.mipmap.voice_down : R.mipmap.voice_open);
    }

    /**
     * Actions handled in place return early. The navigation cases break out of the switch into the
     * shared startActivityForResult with code 1012. Their extras are added only once emGroup is
     * loaded, so an early tap opens the child screen without them.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tvLogoutGroup:
                    destroyGroup(groupId);
                    return;
                case R.id.imgAddUser:
                    intent = new Intent(mContext, GroupChatAddUserActivity.class);
                    if (emGroup != null) {
                        intent.putExtra("name", emGroup.getGroupName());
                        intent.putExtra("userId", emGroup.getGroupId());
                    }
                    break;
                case R.id.imgDeleteUser:
                    intent = new Intent(mContext, GroupChatDeleteUserActivity.class);
                    if (emGroup != null) {
                        intent.putExtra("name", emGroup.getGroupName());
                        intent.putExtra("userId", emGroup.getGroupId());
                        // The remove-member screen also receives the currently shown member
                        // profiles, serialized to JSON from the adapter.
                        intent.putExtra("data", new Gson().toJson(adapter.getData()));
                    }
                    break;
                case R.id.tvGroupName:
                    intent = new Intent(mContext, ChangChatGroupNameActivity.class);
                    if (emGroup != null) {
                        intent.putExtra("name", emGroup.getGroupName());
                        intent.putExtra("id", emGroup.getGroupId());
                    }
                    break;
                case R.id.tvClean:
                    // Deletes the group's local conversation, with true also removing its
                    // messages. It then returns RESULT_OK so the caller can refresh.
                    EMClient.getInstance().chatManager().deleteConversation(groupId, true);
                    setResult(RESULT_OK);
                    finish();
                    return;
                case R.id.imgSelectNotice:
                    // Flips the stored flag, then reads it back to choose the icon, so the icon
                    // always reflects what was saved.
                    EaseSharedUtils.setEnableMsgRing(
                            mContext,
                            PreferenceStore.getUser().getXxId(),
                            groupId,
                            !EaseSharedUtils.isEnableMsgRing(mContext, PreferenceStore.getUser().getXxId(), groupId));
                    imgSelectNotice.setImageResource(EaseSharedUtils.isEnableMsgRing(mContext, PreferenceStore.getUser().getXxId(), groupId) ?
                            R.mipmap.voice_down :
                            R.mipmap.voice_open);
                    return;
                default:
                    return;
            }
            startActivityForResult(intent, 1012);
        }
    };

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        tvLogoutGroup.setOnClickListener(onClickListener);
        imgAddUser.setOnClickListener(onClickListener);
        imgDeleteUser.setOnClickListener(onClickListener);
        tvGroupName.setOnClickListener(onClickListener);
        tvClean.setOnClickListener(onClickListener);
        imgSelectNotice.setOnClickListener(onClickListener);
    }

    /**
     * 群主解散群组，其他成员退出群组
     */
    private void destroyGroup(final String groupId) {
        // Runs on an IO thread. It fetches the group if it is not yet loaded, then the owner
        // (current XxId equal to getOwner()) disbands it and anyone else leaves. A true or false
        // item drives the toast. Exceptions other than HyphenateException end in onError, which
        // shows only the matching failure toast.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    if (emGroup == null) {
                        emGroup = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    }
                    if (!PreferenceStore.getUser().getXxId().equals(emGroup.getOwner())) {
                        EMClient.getInstance().groupManager().leaveGroup(groupId);
                    } else {
                        EMClient.getInstance().groupManager().destroyGroup(groupId);
                    }
                    subscriber.onNext(true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    subscriber.onNext(false);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.show_toast(emGroup != null && PreferenceStore.getUser().getXxId().equals(emGroup.getOwner()) ?
                                "群组解散失败" : "群组退出失败");
                    }

                    @Override
                    public void onNext(Boolean o) {
                        ToastUtil.show_toast(emGroup != null && PreferenceStore.getUser().getXxId().equals(emGroup.getOwner()) ?
                                (o ? "群组解散成功" : "群组解散失败") :
                                (o ? "群组退出成功" : "群组退出失败"));
                        // Only success closes the screen with RESULT_OK, so the caller can refresh
                        // its group list.
                        if (o) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_group_chat_message;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child started with 1012 that reports RESULT_OK closes this screen too, passing
        // RESULT_OK upward.
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getGroupFromServer();
    }

    /**
     * 获取群组信息及成员列表
     */
    private void getGroupFromServer() {
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    emGroup = EMClient.getInstance().groupManager().getGroupFromServer(
                            groupId
                    );
                    List<String> members = new ArrayList<>();
                    EMCursorResult<String> result = null;
                    // 分页拉取成员，每页20个，直到没有下一页
                    do {
                        result =
                                EMClient.getInstance().groupManager().fetchGroupMembers(
                                        groupId,
                                        result != null ? result.getCursor() : "", 20);
                        members.addAll(result.getData());
                    } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);
                    subscriber.onNext(members);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // A null item makes onNext skip the profile request; emGroup keeps whatever
                    // the first call set.
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs after onNext. The rename row and the remove-member
                        // control appear only when the current user owns the group.
                        if (emGroup != null) {
                            viewGroupName.setVisibility(emGroup.getOwner().equals(
                                    PreferenceStore.getUser().getXxId()
                            ) ? View.VISIBLE : View.GONE);
                            tvGroupName.setVisibility(emGroup.getOwner().equals(
                                    PreferenceStore.getUser().getXxId()
                            ) ? View.VISIBLE : View.GONE);
                            imgDeleteUser.setVisibility(emGroup.getOwner().equals(
                                    PreferenceStore.getUser().getXxId()
                            ) ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        if (strings != null) {
                            // Adds the owner's id when the fetched pages do not contain it, so the
                            // profile request always covers the owner.
                            if (strings.indexOf(emGroup.getOwner()) < 0) {
                                strings.add(emGroup.getOwner());
                            }
                            findUsersByXxNums(strings);
                        }
                    }
                });
    }

    /**
     * 根据成员账号获取用户信息
     */
    private void findUsersByXxNums(List<String> strings) {
        // Joins the ids with commas, so ["a","b","c"] becomes "a,b,c", sent as the xxNums
        // parameter.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < strings.size(); i++) {
            if (i > 0)
                stringBuffer.append(",");
            stringBuffer.append(strings.get(i));
        }
        Map<String, Object> paramsRequest = new HashMap<>();
        paramsRequest.put("xxNums", stringBuffer);
        httpModel.findUsersByXxNums(paramsRequest, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // The adapter is filled only when the code matches succedCode and the response is
                // a GroupUserListEntity carrying data. Any other reply, or a failure, leaves the
                // list as it was.
                GroupUserListEntity groupUserListEntity = response instanceof GroupUserListEntity ? (GroupUserListEntity) response : null;
                if (succedCode.equals(response.getCode())) {
                    if (groupUserListEntity != null) {
                        if (groupUserListEntity.getData() != null && groupUserListEntity.getData() != null) {
                            adapter.setDataList(groupUserListEntity.getData());
                        }
                    }
                }
            }
        });
    }
}
