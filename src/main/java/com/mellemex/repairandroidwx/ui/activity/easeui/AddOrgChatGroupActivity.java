/*
 * Lets the user pick organisation members from a fetched list and creates a private Hyphenate
 * group chat with them. initViews builds the member list, the horizontal strip of picked members
 * and the letter side bar, and initdatas loads members through getOrgUserlist into dataUnSelect,
 * which is tagged with pinyin initials and sorted. Each row tap flips the select flag on the
 * shared member objects, and getSelectUserData then rebuilds dataSelect from dataUnSelect and
 * refreshes both lists, the confirm button and the select-all toggle. The confirm button calls
 * addChatGroup, which creates the group on an io thread, then sends a welcome message and finishes
 * on the main thread.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.annotation.SuppressLint;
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
import com.mellemex.repairandroidwx.adapter.GroupSelectHeaderAdapter;
import com.mellemex.repairandroidwx.adapter3.GroupChatUserSelectAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.easeui.GroupChatUserselectEntity;
import com.mellemex.repairandroidwx.entity.easeui.OrgUserListEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.CharacterParser;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.view.SideBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupManager.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners.OnItemClickListener;
import com.szy.lib.network.log.SoftInputUtil;
import com.szy.lib.network.log.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 创建组织群聊
 */
public class AddOrgChatGroupActivity extends BaseActivity {
    private EditText edtMessage;
    private RecyclerView recyGroupUser;
    private GroupChatUserSelectAdapter adapterGroupUser;
    private GroupSelectHeaderAdapter adapterUserSelect;
    private RecyclerView recyUserSelect;
    private TextView tvHigherFirm;
    private TextView tvSelectAll;
    private TextView tvFirmName;
    private SideBar sideBar;
    private TextView tv_dilog;
    /**
     * Full member list in loaded and sorted order; selection lives in each entity's select flag,
     * and search results are filtered lists holding these same objects.
     */
    private List<GroupChatUserselectEntity> dataUnSelect = new ArrayList<>();
    /**
     * Picked members, rebuilt from dataUnSelect by getSelectUserData on every change, so its order
     * follows the member list, not the order of taps; also the header adapter's data.
     */
    private List<GroupChatUserselectEntity> dataSelect = new ArrayList<>();
    private boolean isFirst = true;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add_org_chat_group;
    }


    /**
     * Uses edtMessage and both adapters, so initViews must have assigned them before this runs.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        edtMessage.setOnEditorActionListener(onEditorActionListener);
        edtMessage.addTextChangedListener(textWatcher);
        setBackOnclickListner(mContext);
        adapterGroupUser.setOnItemClickListener(onItemClickListenerUser);
        adapterUserSelect.setOnItemClickListener(onItemClickListenerSelect);
        // The confirm button and the select-all text share one listener, which tells them apart by
        // view id.
        setTextRightOnclickListener(onClickListener);
        tvSelectAll.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("选择联系人");
        httpModel = new ApiModel();
        edtMessage = (EditText) $(R.id.edtMessage);
        tvHigherFirm = (TextView) $(R.id.tvHigherFirm);
        tvSelectAll = (TextView) $(R.id.tvSelectAll);
        tvFirmName = (TextView) $(R.id.tvFirmName);
        setTextRightName("确定");
        setTextRightBackgroud(R.drawable.bg_select_gradinet_corn5);
        setTextRightColor(R.color.white);

        recyGroupUser = (RecyclerView) $(R.id.recyGroupUser);
        LinearLayoutManager manager_group_user = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyGroupUser.setLayoutManager(manager_group_user);
        adapterGroupUser = new GroupChatUserSelectAdapter(mContext);
        recyGroupUser.setAdapter(adapterGroupUser);

        recyUserSelect = (RecyclerView) $(R.id.recyUserSelect);
        adapterUserSelect = new GroupSelectHeaderAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyUserSelect.setLayoutManager(manager);
        recyUserSelect.setAdapter(adapterUserSelect);

        sideBar = (SideBar) $(R.id.sdb_contacs_manage);
        tv_dilog = (TextView) $(R.id.tv_contacs_manage_dilog);
        pinyinComparator = new PinyinComparator();
        characterParser = CharacterParser.getInstance();
        sideBar.setTextView(tv_dilog);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // With a search term present and members already loaded, the term is cleared and the list
        // refiltered locally instead of fetched again; clearing the text also fires textWatcher,
        // which runs the same search.
        if (edtMessage.getText().toString().length() > 0 && dataUnSelect.size() > 0) {
            edtMessage.setText("");
            searchNameData();
        } else {
            getOrgUserlist();
        }
        // The higher organisation label shows only when the "hightName" extra is given.
        tvHigherFirm.setVisibility(getIntent().getStringExtra("hightName") != null ? View.VISIBLE : View.GONE);
        tvHigherFirm.setText("" + getIntent().getStringExtra("hightName"));
        tvFirmName.setText(getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "");
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search IME action filters; returning false leaves the editor's default
            // handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //进行搜索逻辑
                SoftInputUtil.hideSoftInput(edtMessage, mContext);
                searchNameData();
            }
            return false;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field searches with an empty term, which matches every name and so
            // brings back the full list, the side bar and the select-all toggle.
            if (edtMessage.getText().toString().length() == 0) {
                searchNameData();
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_title_right:
                    addChatGroup();
                    break;
                case R.id.tvSelectAll:
                    setAllViewUISelectStatus();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 创建群组
     */
    private void addChatGroup() {
        // Fewer than two picked members is rejected with a toast.
        if (dataSelect.size() < 2) {
            ToastUtil.show_toast("请先选择群组成员");
            return;
        }
        // The group name joins picked names until it reaches 10 characters; the length is checked
        // before appending, so with three 4-character names it becomes 8, then 12, and no later
        // names are added.
        StringBuffer groupname = new StringBuffer();
        String[] selectUser = new String[dataSelect.size()];
        for (int i = 0; i < dataSelect.size(); i++) {
            // Members are passed to the SDK by the xxId values stored as number.
            selectUser[i] = dataSelect.get(i).getNumber();
            if (groupname.length() < 10) {
                groupname.append(dataSelect.get(i).getName());
            }
        }
        AppDialogs.start_NetworkRequests_diolog(mContext);
        // createGroup blocks, so it runs on Schedulers.io and the result is observed on the main
        // thread; a HyphenateException becomes onNext(null), so failure reaches onNext as a
        // failure toast rather than onError.
        Observable.create(new Observable.OnSubscribe<EMGroup>() {
            @Override
            public void call(Subscriber<? super EMGroup> subscriber) {
                EMGroup group = null;
                EMGroupOptions option = new EMGroupOptions();
                // Up to 200 members, in a non-public group where members may invite others.
                option.maxUsers = 200;
                option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;//创建不公开群

                try {
                    group = EMClient.getInstance().groupManager().createGroup(groupname.toString(), "这是报修端的群组", selectUser, "欢迎大家加入群组", option);
                    subscriber.onNext(group);//将群组信息传递到下一个线程
                } catch (HyphenateException e) {
                    subscriber.onNext(null);//将群组信息传递到下一个线程
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EMGroup>() {

                    @Override
                    public void onCompleted() {
                        // Closes the progress dialog opened just before subscribing.
                        AppDialogs.close_NetworkRequests_diolog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show_toast("创建群组异常");
                    }

                    @Override
                    public void onNext(EMGroup emGroup) {
                        // On success a welcome text is sent to the new group, carrying the local
                        // user's nickname, avatar and post when that user record is found; an
                        // EventBus string asks listeners to refresh chats, and the activity
                        // returns result -1 (RESULT_OK) and closes.
                        if (emGroup != null) {
                            EMMessage message = EMMessage.createTxtSendMessage("欢迎大家加入群组", emGroup.getGroupId());
                            message.setChatType(EMMessage.ChatType.GroupChat);
                            EaseUser easeUser = UserHelper.getUserinfo(PreferenceStore.getUser().getXxId(), mContext);
                            if (easeUser != null) {
                                message.setAttribute("nickname", easeUser.getNickname());
                                message.setAttribute("avatar", easeUser.getAvatar());
                                message.setAttribute("posts", easeUser.getPostname());
                            }
                            EMClient.getInstance().chatManager().sendMessage(message);
                            EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));
                            ToastUtil.show_toast("创建群组成功");
                            setResult(-1);
                            finish();
                        } else {
                            ToastUtil.show_toast("创建群组失败");
                        }
                    }
                });
    }


    /*_____________________网络请求___________________________________________*/

    private CharacterParser characterParser;

    /**
     * 获取组织结构人员列表
     */
    private void getOrgUserlist() {
        // Page 1 with page size 99999 fetches all members in one response; nameLK filters by the
        // current search text, and the intent's "key"/"value" pair adds one more parameter, with
        // an empty key and value when absent.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", "1");
        map.put("pageSize", "99999");
        map.put("nameLK", edtMessage.getText().toString());
        map.put(getIntent().getStringExtra("key") != null ? getIntent().getStringExtra("key") : "", getIntent().getStringExtra("value") != null ? getIntent().getStringExtra("value") : "");
        httpModel.getOrgUserList(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // Any response that is not an OrgUserListEntity is handled as an error.
                OrgUserListEntity entity = response instanceof OrgUserListEntity ? ((OrgUserListEntity) response) : null;
                if (succedCode.equals(response.getCode()) && entity != null && entity.getData() != null) {
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        for (int i = 0; i < entity.getData().getList().size(); i++) {
                            OrgUserListEntity.DataBean.ListBean bean = entity.getData().getList().get(i);
                            GroupChatUserselectEntity entity1 = new GroupChatUserselectEntity();
                            entity1.setName(bean.getName());
                            // The company label prefers the org short name and falls back to the
                            // supplier short name; the first post is appended after a middle dot,
                            // as in "Org·Engineer", or just "Org·" with no posts.
                            String firmName = (bean.getOrgSimpleName() != null && bean.getOrgSimpleName().length() > 0) ?
                                    bean.getOrgSimpleName() : bean.getSupplierNameSimple();
                            entity1.setPostName(bean.getPostNames() != null && bean.getPostNames().size() > 0 ?
                                    firmName + "·" + bean.getPostNames().get(0) : firmName + "·");
                            entity1.setUrl(bean.getAvatar());
                            entity1.setNumber(bean.getXxId());
                            dataUnSelect.add(entity1);
                        }
                        // Initials are set and the list sorted before it goes to the adapter, so
                        // side bar lookups match the displayed order.
                        setSideBarText();
                        setSortLetter();
                        adapterGroupUser.setDataList(dataUnSelect);
                        onDataSucceed();
                    } else {
                        onDataNull("");
                    }
                } else {
                    onDataError(null);
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onDataError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }


    /*_________________群成员列表_________________*/
    private OnItemClickListener onItemClickListenerUser = new OnItemClickListener() {
        @Override
        public void Onclick(int i, Object o) {
            // Index i points into the adapter's current, possibly filtered, list; since it holds
            // the same objects as dataUnSelect, the flip changes the master selection, and any
            // search term is then cleared to show the full list again.
            adapterGroupUser.getData().get(i).setSelect(!adapterGroupUser.getData().get(i).isSelect());
            adapterGroupUser.notifyDataSetChanged();
            getSelectUserData();
            if (edtMessage.getText().toString().length() > 0) {
                edtMessage.setText("");
                searchNameData();
            }
        }
    };

    private OnItemClickListener onItemClickListenerSelect = new OnItemClickListener() {
        @Override
        public void Onclick(int i, Object o) {
            // Tapping a picked member in the header finds it in the full list by number and flips
            // its flag, which removes it when the selection is rebuilt.
            for (int k = 0; k < dataUnSelect.size(); k++) {
                if (dataUnSelect.get(k).getNumber().equals(adapterUserSelect.getData().get(i).getNumber())) {
                    dataUnSelect.get(k).setSelect(!dataUnSelect.get(k).isSelect());
                }
            }
            getSelectUserData();
            if (edtMessage.getText().toString().length() > 0) {
                edtMessage.setText("");
                searchNameData();
            }
        }
    };

    /**
     * 获取选择列表
     */
    private void getSelectUserData() {
        dataSelect.clear();
        for (int k = 0; k < dataUnSelect.size(); k++) {
            if (dataUnSelect.get(k).isSelect()) {
                dataSelect.add(dataUnSelect.get(k));
            }
        }
        adapterUserSelect.setDataList(dataSelect);
        // Scrolls the header strip to its end so the latest additions stay visible.
        recyUserSelect.smoothScrollToPosition(adapterUserSelect.getData().size());
        // The confirm label shows the count, e.g. "确定(3)" for three picked members, and plain "确定"
        // for none.
        setTextRightName("确定" + (dataSelect.size() > 0 ? "(" + dataSelect.size() + ")" : ""));
        tv_right.setSelected(dataSelect.size() > 0 ? true : false);
        // Select-all turns into "取消全选" when every loaded member is picked; with an empty list, 0
        // equals 0, so it also reads as selected.
        tvSelectAll.setSelected(dataSelect.size() == dataUnSelect.size());
        tvSelectAll.setText(tvSelectAll.isSelected() ? "取消全选" : "全选");
        adapterUserSelect.notifyDataSetChanged();
        adapterGroupUser.notifyDataSetChanged();
    }

    /**
     * 搜索内容
     */
    private void searchNameData() {
        List<GroupChatUserselectEntity> nameList = new ArrayList<>();
        for (int k = 0; k < dataUnSelect.size(); k++) {
            // Substring match of the trimmed term against each name; an empty term matches
            // everyone.
            if (dataUnSelect.get(k).getName().indexOf(edtMessage.getText().toString().trim()) > -1) {
                nameList.add(dataUnSelect.get(k));
            }
        }
        adapterGroupUser.setDataList(nameList);
        // The side bar and select-all act on the full list, so they are hidden while a search
        // narrows it.
        if (nameList.size() != dataUnSelect.size()) {
            sideBar.setVisibility(View.GONE);
            tvSelectAll.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
            tvSelectAll.setVisibility(View.VISIBLE);
        }
        if (nameList.size() == 0) {
            onDataNull("");
        } else {
            onDataSucceed();
        }
    }

    /**
     * 设置全选状态
     */
    private void setAllViewUISelectStatus() {
        for (int i = 0; i < dataUnSelect.size(); i++) {
            // Sets every member to the opposite of the toggle's state: selects all when not all
            // are picked, otherwise clears all.
            dataUnSelect.get(i).setSelect(!tvSelectAll.isSelected());
        }
        getSelectUserData();
    }


    /**
     * 显示侧边栏文字
     */
    public void setSideBarText() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.TouchingLetterListener() {

            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapterGroupUser.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyGroupUser.scrollToPosition(position);
                }
            }
        });
    }

    private PinyinComparator pinyinComparator;

    /**
     * 设置拼音首字母
     */
    public void setSortLetter() {
        for (int i = 0; i < dataUnSelect.size(); i++) {
            String pinyin = characterParser.getSelling(dataUnSelect.get(i).getName());
            // The first letter of the pinyin spelling, upper-cased, is the initial; e.g. a
            // spelling starting with "w" gives "W", while one starting with a digit or symbol
            // gives "#".
            String sortLetter = pinyin.substring(0, 1).toUpperCase();
            if (sortLetter.matches("[A-Z]")) {
                dataUnSelect.get(i).setInitial(sortLetter.toUpperCase());
            } else {
                dataUnSelect.get(i).setInitial("#");
            }
        }
        // Collections.sort is stable, so members with the same initial keep their load order.
        Collections.sort(dataUnSelect, pinyinComparator);
    }

    /**
     * 根据首字母排序
     */
    private class PinyinComparator implements Comparator<GroupChatUserselectEntity> {
        @Override
        public int compare(GroupChatUserselectEntity arg0, GroupChatUserselectEntity arg1) {
            // Sorts "@" before everything, "#" after everything, and letters alphabetically; equal
            // initials compare as 0.
            if (arg0.getInitial().equals(arg1.getInitial())) {
                return 0;
            } else if (arg0.getInitial().equals("@") || arg1.getInitial().equals("#")) {
                return -1;
            } else if (arg0.getInitial().equals("#") || arg1.getInitial().equals("@")) {
                return 1;
            } else {
                return arg0.getInitial().compareTo(arg1.getInitial());
            }
        }
    }
}
