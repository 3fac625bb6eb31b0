/*
 * Loads the current user's partners from the server, lets the user filter them by name and pick
 * members, then creates a private Hyphenate group chat from the picks. Data moves from
 * getAddedShootPartnerList into dataUnSelect, through searchNameData into the vertical candidate
 * list, and through getSelectUserData into dataSelect and the horizontal strip of chosen members.
 * Selection is held only as the isSelect flag on each entry, and both lists show those same
 * entries. The confirm button then calls addChatGroup, which creates the group on a background
 * thread and sends a welcome message on the main thread.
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
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupManager.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners.OnItemClickListener;
import com.lib.szy.pullrefresh.decoration.DividerItemDecoration;
import com.szy.lib.network.log.SoftInputUtil;
import com.szy.lib.network.log.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddGroupActivity extends BaseActivity {
    private RecyclerView recyGroupUser, recyUserSelect;
    private TextView tvSelectGroup, tvSelectFirm;
    private GroupSelectHeaderAdapter adapterUserSelect;
    private GroupSelectAdapter adapterGroupUser;
    /**
     * Master list of every loaded partner, chosen or not; an entry counts as picked only through
     * its isSelect flag.
     */
    private List<GroupChatUserselectEntity> dataUnSelect = new ArrayList<>();
    /**
     * Rebuilt from the flagged entries by getSelectUserData; its size sets the button label and
     * must be at least two for addChatGroup.
     */
    private List<GroupChatUserselectEntity> dataSelect = new ArrayList<>();
    private EditText edtMessage;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add_group;
    }


    /**
     * Vertical list for candidates, horizontal strip for chosen members; httpModel is created here
     * so it exists before initdatas sends the partner request.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("选择联系人");
        recyGroupUser = $(R.id.recyGroupUser);
        tvSelectGroup = $(R.id.tvSelectGroup);
        tvSelectFirm = $(R.id.tvSelectFirm);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyGroupUser.setLayoutManager(linearLayoutManager);
        // The divider is 0.6 dp, converted to pixels for the current screen density.
        recyGroupUser.addItemDecoration(new DividerItemDecoration(mContext, R.color.fgx, DensityUtil.dip2px(mContext, 0.6f)));
        adapterGroupUser = new GroupSelectAdapter(mContext);
        recyGroupUser.setAdapter(adapterGroupUser);

        recyUserSelect = $(R.id.recyUserSelect);
        adapterUserSelect = new GroupSelectHeaderAdapter(mContext);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyUserSelect.setLayoutManager(linearLayoutManager1);
        recyUserSelect.setAdapter(adapterUserSelect);
        httpModel = new ApiModel();
        edtMessage = $(R.id.edtMessage);
    }




    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        adapterUserSelect.setOnItemClickListener(onItemClickListenerSelect);
        adapterGroupUser.setOnItemClickListener(onItemClickListenerUser);
        edtMessage.setOnEditorActionListener(onEditorActionListener);
        edtMessage.addTextChangedListener(textWatcher);

        // The right-hand title text is the confirm button; its label is later rewritten with the
        // selection count.
        setTextRightName("确定");
        setTextRightBackgroud(R.drawable.bg_select_gradinet_corn5);
        setTextRightColor(R.color.white);
        setTextRightOnclickListener(onClickListener);
        tvSelectGroup.setOnClickListener(onClickListener);
        tvSelectFirm.setOnClickListener(onClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getAddedShootPartnerList();
    }

    /**
     * 获取已经添加的拍档列表
     */
    private void getAddedShootPartnerList() {
        // A null user id is sent as an empty string; isPartnerEQ limits the result to partners.
        Map<String, Object> maps = new HashMap<>();
        maps.put("userIdEQ", PreferenceStore.getUser().getId() != null ? PreferenceStore.getUser().getId() : "");
        maps.put("isPartnerEQ", true);
        httpModel.getUerFriendList(maps, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                FriendListEntity searchEntity = null;
                // A response of any other type leaves searchEntity null, so the else branch shows
                // the generic load-failure message.
                if (response instanceof FriendListEntity) {
                    searchEntity = (FriendListEntity) response;
                }
                if (succedCode.equals(response.getCode()) && searchEntity != null && searchEntity.getData() != null) {
                    // The partner's XxNum becomes the entry number, which serves both as the key
                    // for matching chips to entries and as the member id passed to createGroup.
                    for (int i = 0; i < searchEntity.getData().size(); i++) {
                        GroupChatUserselectEntity groupChatUserselectEntity = new GroupChatUserselectEntity();
                        groupChatUserselectEntity.setName(searchEntity.getData().get(i).getPartnerName());
                        groupChatUserselectEntity.setNumber(searchEntity.getData().get(i).getPartnerXxNum());
                        groupChatUserselectEntity.setUrl(searchEntity.getData().get(i).getPartnerAvatar());
                        // Entries are appended to whatever dataUnSelect already holds; nothing is
                        // cleared first.
                        dataUnSelect.add(groupChatUserselectEntity);
                    }
                    // Applies whatever filter text is already in the box to the freshly loaded
                    // list.
                    searchNameData();
                } else {
                    ToastUtil.show_toast(searchEntity != null ? searchEntity.getMessage() : "加载失败，请重新加载");
                }
            }

            @Override
            public void onFailure(String error) {
                onDataError("加载失败，请重新加载");
            }
        });
    }

    /**
     * A tap on a chip in the strip flips isSelect on every master entry whose number matches that
     * chip, so a chip can be removed without knowing its place in the filtered list.
     */
    private OnItemClickListener onItemClickListenerSelect = new OnItemClickListener() {
        @Override
        public void Onclick(int position, Object obj) {
            //取消已经选择的用户
            for (int i = 0; i < dataUnSelect.size(); i++) {
                // Example: the chip at position 0 with number "A1" flips the flag of the
                // dataUnSelect entry numbered "A1" from true to false.
                if (dataUnSelect.get(i).getNumber().equals(adapterUserSelect.getData().get(position).getNumber())) {
                    dataUnSelect.get(i).setSelect(!dataUnSelect.get(i).isSelect());
                }
            }
            searchNameData();
            getSelectUserData();
        }
    };

    /**
     * The position refers to the filtered list the adapter holds. getSelectUserData reads flags
     * from dataUnSelect, so the toggle reaches it only because searchNameData fills the adapter
     * with those same entries.
     */
    private OnItemClickListener onItemClickListenerUser = new OnItemClickListener() {
        @Override
        public void Onclick(int position, Object obj) {
            adapterGroupUser.getData().get(position).setSelect(!adapterGroupUser.getData().get(position).isSelect());
            adapterGroupUser.notifyDataSetChanged();
            getSelectUserData();

            //清空搜索数据，并且搜索保存的数据
            if(edtMessage.getText().toString().length()>0){
                edtMessage.setText("");
                searchNameData();
            }
        }
    };


    /**
     * 获取选中用户集合
     */
    private void getSelectUserData() {
        // Keeps dataUnSelect order, so chips appear in list order rather than in the order they
        // were tapped.
        dataSelect.clear();
        for (int i = 0; i < dataUnSelect.size(); i++) {
            if (dataUnSelect.get(i).isSelect()) {
                dataSelect.add(dataUnSelect.get(i));
            }
        }
        adapterUserSelect.setDataList(dataSelect);
        // Scrolls toward the end of the strip so the newest chip comes into view.
        recyUserSelect.smoothScrollToPosition(adapterUserSelect.getData().size());
        // With three picked the label reads "确定(3)"; with none it is plain "确定".
        setTextRightName("确定" + (dataSelect.size() > 0 ? "(" + dataSelect.size() + ")" : ""));
        // The selected state of the right button follows whether anything is picked.
        tv_right.setSelected(dataSelect.size() > 0);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvSelectGroup:
                    // Both pickers use request code 200; onActivityResult closes this screen when
                    // either returns RESULT_OK.
                    startActivityForResult(new Intent(mContext, GroupChatListActivity.class).putExtra("hide", true), 200);
                    break;
                case R.id.tvSelectFirm:
                    startActivityForResult(new Intent(mContext, OrgListActivity.class).putExtra("addGroup", true), 200);
                    break;

                case R.id.tv_title_right:
                    addChatGroup();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 创建群聊
     */
    private void addChatGroup() {
        // Zero or one pick shows a toast and creates nothing.
        if (dataSelect.size() < 2) {
            ToastUtil.show_toast("请先选择群组成员");
            return;
        }
        StringBuffer groupname = new StringBuffer();
        final String[] selectUser = new String[dataSelect.size()];
        for (int i = 0; i < dataSelect.size(); i++) {
            selectUser[i] = dataSelect.get(i).getNumber();
            // The length is checked before each append, so the name can pass 10 characters. For
            // names of 3, 2, 6 and 1 characters, the lengths after each append are 3, 5 and 11,
            // and the fourth name is skipped.
            if (groupname.length() < 10) {
                groupname.append(dataSelect.get(i).getName());
            }
        }

        //创建群聊
        AppDialogs.start_NetworkRequests_diolog(mContext);
        // createGroup is a blocking network call, so it runs on the io scheduler and results are
        // delivered on the main thread.
        Observable.create(new Observable.OnSubscribe<EMGroup>() {

            @Override
            public void call(Subscriber<? super EMGroup> subscriber) {
                EMGroupOptions option = new EMGroupOptions();
                // Caps the group at 200 members and makes it a private group in which members can
                // invite others.
                option.maxUsers = 200;
                option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                EMGroup group = null;
                try {
                    group = EMClient.getInstance().groupManager().createGroup(groupname.toString(), "这是报修端的群组", selectUser, "欢迎大家加入群组", option);
                    subscriber.onNext(group);
                } catch (HyphenateException e) {
                    // A HyphenateException is turned into a null item, so the failure toast in
                    // onNext shows. onCompleted still follows and closes the progress dialog.
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EMGroup>() {
            @Override
            public void onCompleted() {
                AppDialogs.close_NetworkRequests_diolog();
            }

            // Reached only for errors other than HyphenateException that escape call.
            @Override
            public void onError(Throwable e) {
                ToastUtil.show_toast("创建群组异常");
            }

            @Override
            public void onNext(EMGroup emGroup) {
                // A non-null group means creation succeeded; its id becomes the target of the
                // welcome message.
                if (emGroup != null) {
                    //发送消息
                    //发送一个欢迎进入群聊
                    EMMessage message = EMMessage.createTxtSendMessage("欢迎大家加入群组", emGroup.getGroupId());
                    message.setChatType(EMMessage.ChatType.GroupChat);//设置为群聊
                    // The sender's nickname, avatar and post are looked up locally by the current
                    // user's XxId and attached as extra attributes; they are left out when no
                    // local record exists.
                    EaseUser easeUser = UserHelper.getUserinfo(PreferenceStore.getUser().getXxId(), mContext);
                    if (easeUser != null) {
                        message.setAttribute("nickname", easeUser.getNickname());
                        message.setAttribute("avatar", easeUser.getAvatar());
                        message.setAttribute("posts", easeUser.getPostname());
                    }
                    EMClient.getInstance().chatManager().sendMessage(message);
                    // Posts the update string on EventBus so session lists subscribed to it can
                    // refresh.
                    EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));//更新会话列表
                    ToastUtil.show_toast("创建群组成功");
                    finish();
                } else {
                    ToastUtil.show_toast("创建群组失败");
                }
            }
        });
    }

    //编辑器选中的监听，进行回车之后，进行过滤
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key filters the list; false is returned so the editor still runs its
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftInputUtil.hideSoftInput(edtMessage, mContext);
                searchNameData();
            }
            return false;
        }
    };

    /**
     * Builds a new list from dataUnSelect holding entries whose name contains the trimmed filter
     * text, in their original order. An empty filter matches everything, since indexOf("") is 0.
     */
    private void searchNameData() {
        List<GroupChatUserselectEntity> dataSouce = new ArrayList<>();
        for (int i = 0; i < dataUnSelect.size(); i++) {
            // Example: the name "张三" with filter "三" gives indexOf 1, which is above -1, so it is
            // kept.
            if (dataUnSelect.get(i).getName().indexOf(edtMessage.getText().toString().trim()) > -1) {
                dataSouce.add(dataUnSelect.get(i));
            }
        }
        adapterGroupUser.setDataList(dataSouce);
    }

    /**
     * Typing does not filter by itself; filtering waits for the search key. Only when the box
     * becomes empty is the full list restored at once.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //清空文本之后，直接显示
            if (edtMessage.getText().toString().length() == 0) {
                searchNameData();
            }
        }
    };
}
