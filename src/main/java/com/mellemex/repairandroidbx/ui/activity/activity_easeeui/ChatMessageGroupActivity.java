/*
 * Group settings screen for the group whose id arrives in the "groupid" extra. Each onResume runs
 * fetchGroupInfo, which loads the group and its member ids from the chat SDK on an IO thread. Its
 * result goes to loadGroupMembers, which asks the backend for the members' profiles, fills the
 * grid with action tiles appended, and refreshes the name, member count and mute icon. The click
 * handlers then read the group and muted fields written there, to clear history, rename, toggle
 * mute, or dissolve or leave the group. On success the dissolve and leave tasks go back to
 * BxHomeActivity.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.os.AsyncTask;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.chat.GroupMemberAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.dialog.ConfirmDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.model.SelectedMember;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.allevel.util.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 群成员管理
 *
 */
public class ChatMessageGroupActivity extends BaseActivity{

    /**
     * Profile entries of type "0" followed by one or two action tiles of type "1" and "2"; the
     * list is rebuilt on each successful load.
     */
    private List<SelectedMember> members;
    private GroupMemberAdapter memberAdapter;
    private RecyclerView memberList;

    private TextView groupNameView;
    private TextView deleteMessagesView;
    private TextView deleteGroupView;
    private ImageView muteButton;
    private LinearLayout setNameLayout;

    /**
     * Assigned on an IO thread by fetchGroupInfo and read on the main thread; it is null until the
     * first fetch succeeds, which is why the handlers check it.
     */
    private EMGroup group;

    private String groupId;

    /**
     * Set from group.isMsgBlocked() after each member load, and flipped by toggleMute only after
     * the SDK call succeeds.
     */
    private boolean muted=false;

    /**
     * 群成员管理动作监听
     */
    private GroupMemberAdapter.MemberActionListener memberActionListener=new GroupMemberAdapter.MemberActionListener() {
        @Override
        public void onAction(SelectedMember member) {
            // A type "1" tile opens the add screen and a type "2" tile opens the delete screen;
            // profile entries of type "0" do nothing when tapped.
            if (member.getType().equals("1")) {
                Intent intent=new Intent(activity,GroupAddMemberActivity.class);
                intent.putExtra("groupid",groupId);
                startActivity(intent);
            }
            if (member.getType().equals("2")) {
                Intent intent=new Intent(activity,GroupDeleteMemberActivity.class);
                intent.putExtra("groupid",groupId);
                startActivity(intent);
            }
        }
    };
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_chat_message_delete_messages:
                    clearChatHistory();
                    break;
                case R.id.line_chat_message_group_set_name:
                    // Renaming is open only to the group owner, compared by shoot code; for anyone
                    // else, or before the group is loaded, the tap does nothing.
                    if(group!=null&& UserSession.instance.getShootCode().equals(group.getOwner())) {
                        Intent intent = new Intent(activity, GroupSetNameActivity.class);
                        intent.putExtra("groupid", groupId);
                        startActivity(intent);
                    }
                    break;
                case R.id.img_chat_message_group_shield:
                    toggleMute();
                    break;
                case R.id.tv_chat_message_delete_group:
                    if(group!=null){
                        // The owner dissolves the group; any other member leaves it.
                        if(UserSession.instance.getShootCode().equals(group.getOwner())){
                           dissolveGroup();
                        }else{
                            leaveGroupDialog();
                        }
                    }else{
                        ToastUtil.show("群组信息获取失败，无法进行操作");
                    }
                    break;
                default:break;
            }
        }
    };
    /**
     * shootCodes is a JSON array of shoot codes built by fetchGroupInfo, with the owner included.
     */
    private void loadGroupMembers(String shootCodes){
        Map<String,String> params=new HashMap<>();
        params.put("shootCodeList",shootCodes);
        httpModel=new HttpModel();
        httpModel.getUserByShootCodeList(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handleEntity((BaseEntity)obj);
            }

            @Override
            public void onFinish() {
                hideLoadingState();
            }

            public void handleEntity(BaseEntity entity) {
                PartnerOrgUserEntity partnerOrgUserEntity=null;
                if(entity instanceof PartnerOrgUserEntity){
                    partnerOrgUserEntity=(PartnerOrgUserEntity)entity;
                }
                // A success code fills the grid; any other code shows the server's resDesc as a
                // toast.
                if(partnerOrgUserEntity.getResCode().equals(ResultCodes.SUCCESS)){
                    if(partnerOrgUserEntity.getData().getShootPartnerList()!=null){
                        // A new list replaces the old one on each reply with a partner list, so
                        // the tiles are not appended twice when the screen resumes again.
                        members=new ArrayList<>();
                        for (int i=0;i<partnerOrgUserEntity.getData().getShootPartnerList().size();i++) {
                            SelectedMember member=new SelectedMember();
                            member.setType("0");
                            member.setName(partnerOrgUserEntity.getData().getShootPartnerList().get(i).getUserName());
                            member.setCode(partnerOrgUserEntity.getData().getShootPartnerList().get(i).getpShootCode());
                            member.setPosition(partnerOrgUserEntity.getData().getShootPartnerList().get(i).getPositionName());
                            member.setIcon(partnerOrgUserEntity.getData().getShootPartnerList().get(i).getIconHead());
                            members.add(member);
                        }
                        // The owner gets both the add and delete tiles, and other members only the
                        // add tile. For example, with 4 profiles the owner sees 6 entries and
                        // other members see 5. Without a loaded group nothing is shown, not even
                        // the profiles.
                        if(group!=null){
                            if(UserSession.instance.getShootCode().equals(group.getOwner())) {
                                members.add(new SelectedMember("", "1"));
                                members.add(new SelectedMember("", "2"));
                            }else{
                                members.add(new SelectedMember("", "1"));
                            }
                            groupNameView.setText(group.getGroupName());
                            memberAdapter.setMembers(members);
                            updateMemberCountTitle();

                            // The icon and the muted flag are taken from the server's blocked
                            // state, so a local toggle is resynced on every load.
                            if(group.isMsgBlocked()){
                                muted=true;
                                muteButton.setImageResource(R.mipmap.voice_open);
                            }else {
                                muted=false;
                                muteButton.setImageResource(R.mipmap.voice_down);
                            }
                        }
                    }
                }else{
                    ToastUtil.show(partnerOrgUserEntity.getResDesc());
                }
            }

            // A failed request leaves the grid, name and title as they were.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /***
     * 清除聊天内容
     */
    private void clearChatHistory() {
        ConfirmDialog.show(activity);
        ConfirmDialog.setTitle("清空聊天记录");
        ConfirmDialog.setMessage("确定要删除群聊天记录吗？");
        ConfirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.dismiss();
                // The second argument also deletes the stored messages along with the
                // conversation. The call runs on the UI thread right after the dialog closes, and
                // its boolean result picks the toast.
                if (EMClient.getInstance().chatManager().deleteConversation(groupId, true)) {
                    ToastUtil.show("聊天内容清除成功");
                } else
                   ToastUtil.show("聊天内容清除失败");
            }
        });
    }

    /***
     * 解散群组
     */
    private void dissolveGroup() {
        // Reached only when the current user owns the group; the confirm listener closes the
        // dialog before starting DestroyGroupTask.
        ConfirmDialog.show(activity);
        ConfirmDialog.setTitle("删除并退出");
        ConfirmDialog.setMessage("删除并退出后，将不再接收此群聊信息");
        ConfirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.dismiss();
                    // Runs off the UI thread. onPostExecute reports success only if
                    // destroyGroup did not throw.
                    new DestroyGroupTask().execute(groupId);
            }
        });
    }
    /**
     * 退出群组
     * */
   private void leaveGroupDialog(){
        // Reached for members who are not the owner; apart from that it matches dissolveGroup but
        // starts LeaveGroupTask.
        ConfirmDialog.show(activity);
        ConfirmDialog.setTitle("删除并退出");
        ConfirmDialog.setMessage("删除并退出后，将不再接收此群聊信息");
        ConfirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as dissolving, but it leaves instead. The success toast is shown
                // only if leaving succeeded.
                new LeaveGroupTask().execute(groupId);
                ConfirmDialog.dismiss();
            }
        });
    }

   private void fetchGroupInfo() {
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    // Both SDK calls block, which is why this runs on Schedulers.io(); the result
                    // is delivered on the main thread.
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);

                    List<String> members = new ArrayList<String>();

                    EMCursorResult<String> result = null;
                    // Members are fetched in pages of 20, starting from an empty cursor and
                    // passing each returned cursor into the next call. Paging stops when the
                    // cursor is empty or a page holds fewer than 20. For example, 45 members
                    // arrive in pages of 20, 20 and 5, and the short page ends the loop.
                    do {
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(
                                groupId,
                                result != null ? result.getCursor() : "", 20);
                        members.addAll(result.getData());
                    } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);

                    subscriber.onNext(members);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    subscriber.onNext(null);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> members) {
                        if (members != null) {
                            // The fetched members leave out the owner, who is appended before the
                            // profile lookup.
                            members.add(group.getOwner());
                            loadGroupMembers(new Gson().toJson(members));
                        }
                    }
                });
    }

    private void toggleMute() {
        // The block or unblock runs off the UI thread. The flag and icon change only once the
        // call succeeds, so a failure leaves the old state in place.
        new AsyncTask<Boolean, Void, Boolean>() {
            // Holds the requested state from doInBackground, so onPostExecute applies the same
            // value that was sent to the SDK.
            private boolean target;

            @Override
            protected Boolean doInBackground(Boolean... params) {
                target = params[0];
                try {
                    if (target) {
                        EMClient.getInstance().groupManager().blockGroupMessage(groupId);
                    } else {
                        EMClient.getInstance().groupManager().unblockGroupMessage(groupId);
                    }
                    return true;
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (!ok) {
                    ToastUtil.show("设置失败");
                    return;
                }
                muted = target;
                if (muted) {
                   muteButton.setImageResource(R.mipmap.voice_open);
                } else {
                    muteButton.setImageResource(R.mipmap.voice_down);
                }
            }
        }.execute(!muted);
    }

    private void updateMemberCountTitle() {
        // Does nothing until both a loaded group and a member list exist.
        if (group == null || members == null) return;

        // Subtracts the action tiles added in loadGroupMembers: 2 for the owner and 1 for anyone
        // else. For example, an owner with 6 entries sees a count of 4.
        if(UserSession.instance.getShootCode().equals(group.getOwner())){
            setTitle("聊天信息("+(members.size()-2)+")");
        }else{
            setTitle("聊天信息("+(members.size()-1)+")");
        }

    }

    @Override
    protected void initView() {
        super.initView();
        Myapplication.addActivity(this);
        setTitle("聊天记录");
        setTitleBarBackground(R.mipmap.title_back);
        // groupId has to be set here, because fetchGroupInfo reads it from onResume and the click
        // handlers pass it on.
        groupId = getIntent().getStringExtra("groupid");
        httpModel=new HttpModel();
        memberList = (RecyclerView) findView(R.id.recy_list);
        muteButton = (ImageView) findView(R.id.img_chat_message_group_shield);
        deleteGroupView = (TextView) findView(R.id.tv_chat_message_delete_group);
        deleteMessagesView = (TextView) findView(R.id.tv_chat_message_delete_messages);
        groupNameView = (TextView) findView(R.id.tv_chat_message_see_set_group_name);
        setNameLayout = (LinearLayout) findView(R.id.line_chat_message_group_set_name);

        // Members are laid out five per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        memberList.setLayoutManager(gridLayoutManager);
        memberAdapter = new GroupMemberAdapter(this);
        memberList.setAdapter(memberAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // memberAdapter and the views are created in initView, so initView must run before this
        // method.
        memberAdapter.setActionListener(memberActionListener);
        muteButton.setOnClickListener(clickListener);
        deleteGroupView.setOnClickListener(clickListener);
        deleteMessagesView.setOnClickListener(clickListener);
        setNameLayout.setOnClickListener(clickListener);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_message_group;
    }

    /**
     * Background task to leave this group
     */
    private class LeaveGroupTask extends AsyncTask<String, Void, Void> {
        /**
         * Set on the background thread if leaveGroup throws, and read in onPostExecute on the main
         * thread to choose the toast.
         */
        private boolean failed;

        @Override
        protected Void doInBackground(String... params) {
            try {
                EMClient.getInstance().groupManager().leaveGroup(params[0]);
            } catch (HyphenateException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            super.onPostExecute(value);
            if (failed) {
                ToastUtil.show("群组退出失败");
                return;
            }
            ToastUtil.show("群组退出成功");
            // Once the user has left, the home screen is started and
            // Myapplication.finishAllActivities is called.
            startActivity(new Intent(activity, BxHomeActivity.class));
            Myapplication.finishAllActivities();
        }
    }

    /**
     * Background task to destroy this group
     */
    private class DestroyGroupTask extends AsyncTask<String, Void, Void> {
        /**
         * Set on the background thread if destroyGroup throws, and read in onPostExecute on the
         * main thread to choose the toast.
         */
        private boolean failed;

        @Override
        protected Void doInBackground(String... params) {
            try {
                EMClient.getInstance().groupManager().destroyGroup(params[0]);
            } catch (HyphenateException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            super.onPostExecute(value);
            if (failed) {
                ToastUtil.show("群组解散失败");
                return;
            }
            ToastUtil.show("群组解散成功");
            // Once the group is dissolved, the home screen is started and
            // Myapplication.finishAllActivities is called.
            startActivity(new Intent(activity, BxHomeActivity.class));
            Myapplication.finishAllActivities();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume reloads the grid, name and mute state from the server,
        // including after the add, delete and rename screens close.
        fetchGroupInfo();
    }
}
