/*
 * Lets the user pick members to remove from a chat group. The members arrive as JSON in the "data"
 * extra and are parsed with Gson into dataUnSelect; searchNameData filters them by name into the
 * list. Item clicks flip a select flag, and getSelectUserData rebuilds dataSelect and the count on
 * the right button. That button asks for confirmation, then removes each selected member in turn
 * on an io thread and finishes with RESULT_OK when all removals succeed.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.GroupSelectAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.entity.easeui.GroupChatUserselectEntity;
import com.mellemex.repairandroidwx.entity.easeui.GroupUserListEntity;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.lib.szy.pullrefresh.decoration.DividerItemDecoration;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 删除群聊用户类
 */
public class GroupChatDeleteUserActivity extends BaseActivity {
    private GroupSelectAdapter adapter;
    //未选择成员
    private List<GroupChatUserselectEntity> dataUnSelect = new ArrayList<>();
    //选择成员
    private List<GroupChatUserselectEntity> dataSelect = new ArrayList<>();
    //成员输入控件
    private EditText edtMessage;
    //确定按钮
    private TextView tvConfrim;
    private EMGroup emGroup;
    //群聊id
    private String groupId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_group_chat_delete_user;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteGroupDialog();
            }
        });
        // tvConfrim runs the name search; removal is started only from the right button.
        tvConfrim.setOnClickListener(onClickListener);
        adapter.setOnItemClickListener(onItemClickListenerUser);
        setBackOnclickListner(mContext);
        edtMessage.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The group id arrives in the "userId" extra; the empty string is used when it is absent.
        groupId = getIntent().getStringExtra("userId") != null ? getIntent().getStringExtra("userId") : "";
        adapter = new GroupSelectAdapter(mContext);
        // recyclerView is an inherited field, not declared in this class.
        recyclerView = $(R.id.recyFriend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.color.fgx, DensityUtil.dip2px(mContext, 0.6f)));
        recyclerView.setAdapter(adapter);
        edtMessage = $(R.id.edtMessage);
        tvConfrim = $(R.id.tvConfrim);
        setTextRightName("删除");
        setTextRightBackgroud(R.drawable.bg_btn_home_select);
        setTextRightColor(R.color.white);
        setTextTitleName("选择联系人");
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // A missing extra falls back to "[]", so Gson yields an empty list and the screen shows no
        // members.
        String strData = getIntent().getStringExtra("data") != null ? getIntent().getStringExtra("data") : "[]";
        List<GroupUserListEntity.DataBean> data = new Gson().fromJson(strData, new TypeToken<List<GroupUserListEntity.DataBean>>() {
        }.getType());
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // The member's XxId is stored as the entry number, and that number is what
                // removeUserFromGroup sends to the SDK.
                dataUnSelect.add(new GroupChatUserselectEntity(data.get(i).getAvatar(), data.get(i).getName(), data.get(i).getXxId()));
            }
            searchNameData();
        }
    }

    //群成员点击事件
    private PullRefreshListeners.OnItemClickListener onItemClickListenerUser = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object obj) {
            adapter.getData().get(position).setSelect(!adapter.getData().get(position).isSelect());
            adapter.notifyDataSetChanged();
            getSelectUserData();
        }
    };

    //确定按钮点击时执行搜索
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvConfrim) {
                searchNameData();
            }
        }
    };

    //提示删除群聊弹框
    private void showDeleteGroupDialog() {
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("确定删除");
        HintDialogHelper.set_dialog_content(null);
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the removal starts.
                HintDialogHelper.dismiss_dialog();
                removeUserFromGroup();
            }
        });
    }

    //删除群成员
    private void removeUserFromGroup() {
        // With nothing selected, the SDK is never called; a toast asks the user to choose members
        // first.
        if (dataSelect.size() == 0) {
            ToastUtil.show_toast("请先选择要移除的成员");
            return;
        }
        // A snapshot copy, so taps on the main thread that rebuild dataSelect cannot change the
        // list while the io thread walks it.
        final List<GroupChatUserselectEntity> toRemove = new ArrayList<>(dataSelect);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Members are removed one call at a time. If a call throws, the earlier
                    // removals stay done, the rest are skipped and the whole action reports
                    // failure.
                    for (int i = 0; i < toRemove.size(); i++) {
                        EMClient.getInstance().groupManager().removeUserFromGroup(groupId, toRemove.get(i).getNumber());
                    }
                    subscriber.onNext(true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // Only HyphenateException is caught here. Any other exception goes to onError,
                    // which ignores it, so no toast is shown.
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
                    ToastUtil.show_toast("移除群组成员成功");
                    setResult(RESULT_OK);
                    finish();
                } else
                    ToastUtil.show_toast("移除群组成员失败");
            }
        });
    }

    //获取选择的成员数据
    private void getSelectUserData() {
        dataSelect.clear();
        for (int j = 0; j < dataUnSelect.size(); j++) {
            if (dataUnSelect.get(j).isSelect()) {
                dataSelect.add(dataUnSelect.get(j));
            }
        }

        // For example, two selected members show "删除(2)", and none shows plain "删除".
        setTextRightName("删除" + (dataSelect.size() > 0 ? "(" + dataSelect.size() + ")" : ""));
    }

    //群成员输入框事件
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        //输入内容清空时显示全部成员
        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed here, so a field left with only spaces also restores the full
            // list.
            if (edtMessage.getText().toString().trim().length() == 0) {
                searchNameData();
            }
        }
    };

    //群成员搜索
    private void searchNameData() {
        List<GroupChatUserselectEntity> searchData = new ArrayList<>();
        for (int i = 0; i < dataUnSelect.size(); i++) {
            // Case-sensitive substring match on the trimmed query; an empty query matches every
            // member because indexOf returns 0.
            if (dataUnSelect.get(i).getName().indexOf(edtMessage.getText().toString().trim()) > -1)
                searchData.add(dataUnSelect.get(i));
        }
        adapter.setDataList(searchData);
    }
}
