/*
 * Lets the user choose members of a chat group and remove them through the Hyphenate SDK. Loading
 * is a chain of steps. loadGroupInfo fetches the group off the main thread. loadGroupMembers pages
 * through the member ids and appends the logged-in user's code. fetchUsersByShootCodes then turns
 * those codes into PartnerEntity rows through the app's HTTP model. allMembers keeps every loaded
 * row and its selection flag, and filterMembers rebuilds filteredMembers for the list on each
 * search edit. selectedMembers mirrors the chosen rows for the horizontal strip and the title-bar
 * count. Confirming removes each flagged row of allMembers from the group, then closes the screen.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.chat.GroupMemberAdapter2;
import com.mellemex.repairandroidbx.adapter.chat.PartnerAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.dialog.ConfirmDialog;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.SideBar.PinyinHelper;
import com.mellemex.repairandroidbx.mylibrary.SideBar.SideBar;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.model.SelectedMember;
import com.mellemex.repairandroidbx.util.PinyinComparator;
import com.allevel.util.DensityUtil;
import com.allevel.util.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 删除群成员
 */
public class GroupDeleteMemberActivity extends BaseActivity {

    /**
     * Every member row loaded from the server. syncMemberSelection and the strip's remove listener
     * copy each flag change back here, and removeSelectedMembers reads the flags only from this
     * list.
     */
    private List<PartnerEntity> allMembers;
    /**
     * Rows of allMembers that match the current search prefix. Each filterMembers call rebuilds it
     * from scratch, then initLoadViews gives the rows initials and sorts them before they reach
     * the adapter.
     */
    private List<PartnerEntity> filteredMembers;
    private ListView memberListView;
    private GroupMemberAdapter2 memberAdapter;

    private TextView letterHintView;
    private SideBar sideBar;
    private PinyinHelper pinyinHelper;
    private PinyinComparator pinyinComparator;
    private EditText searchEditText;
    private LinearLayout searchHintLayout;
    private TextView searchHintText;
    private ImageView searchIcon;
    private RecyclerView selectedRecycler; // 已经选择的群成员的横向排列recycler
    private PartnerAdapter selectedAdapter;
    /**
     * Chosen members shown in the horizontal strip. Entries are matched to list rows by shoot
     * code, and the size of this list sets the title-bar label and the strip width.
     */
    private List<SelectedMember> selectedMembers = new ArrayList<SelectedMember>();
    /**
     * Read from the "groupid" intent extra in initView; every SDK call on this screen passes it.
     */
    private String groupId = "";
    /**
     * Assigned on the background threads of both loaders; only the copy returned by the first
     * fetch is checked for a name.
     */
    private EMGroup group;

    //点击清空文本
    private View.OnClickListener clearSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the no-result hint empties the search box. The text watcher then
                // refilters with an empty keyword, which restores the full list.
                case R.id.line_add_group_hint_layout:
                    searchEditText.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    //点击群成员
    private AdapterView.OnItemClickListener memberItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // 不可选的成员和当前用户自己不能被选中
            if (memberAdapter.getData().get(i).isClick_ck_no() == false && !memberAdapter.getData().get(i).getpShootCode()
                    .equals(UserSession.instance.getShootCode())) {
                // Toggles the flag on the adapter's row. The branch below keeps the strip in step
                // with the new value.
                memberAdapter.getData().get(i).setClick_ck(!memberAdapter.getData().get(i).isClick_ck());
                if (memberAdapter.getData().get(i).isClick_ck() == true) {
                    // 选中
                    selectedMembers.add(new SelectedMember(memberAdapter.getData().get(i).getUserName(), memberAdapter
                            .getData().get(i).getIconHead(), memberAdapter.getData().get(i).getpShootCode()));
                } else {
                    // 取消选中
                    for (int j = 0; j < selectedMembers.size(); j++) {
                        // Unselecting drops the strip entry whose shoot code matches the tapped
                        // row.
                        if (selectedMembers.get(j).getShootCode().equals(memberAdapter.getData().get(i).getpShootCode())) {
                            selectedMembers.remove(j);
                        }
                    }
                }
                // Copies the toggled flag onto the matching allMembers row. The list and the strip
                // then redraw, and the title-bar count updates.
                syncMemberSelection(memberAdapter.getData().get(i));
                memberAdapter.notifyDataSetChanged();
                refreshSelectedView();
            }
        }
    };

    /**
     * Sets the flag on each allMembers row that has the same shoot code as entity. This keeps the
     * master list in step with the object the adapter holds.
     */
    private void syncMemberSelection(PartnerEntity entity) {
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getpShootCode().equals(entity.getpShootCode())) {
                allMembers.get(i).setClick_ck(entity.isClick_ck());
            }
        }
    }

    private void filterMembers(String keyword) {
        filteredMembers.clear();

        if (keyword != null && keyword.length() > 0) {
            for (int i = 0; i < allMembers.size(); i++) {
                // Names shorter than the keyword are skipped so that substring(0,
                // keyword.length()) stays inside the name.
                if (allMembers.get(i).getUserName().length() < keyword.length()) {
                    continue;
                }
                // The match is an exact, case-sensitive prefix. With keyword "Li", "Lisa" matches,
                // but "Oli" and "L" do not.
                if (allMembers.get(i).getUserName().substring(0, keyword.length()).equals(keyword)) {
                    filteredMembers.add(allMembers.get(i));
                }
            }
        } else {
            // An empty or null keyword copies every row. The first load arrives here through
            // filterMembers("").
            for (int i = 0; i < allMembers.size(); i++) {
                filteredMembers.add(allMembers.get(i));
            }
        }

        if (filteredMembers.size() == 0) {
            memberAdapter.getData().clear();
            memberAdapter.notifyDataSetChanged();
            searchHintLayout.setVisibility(View.VISIBLE);
            // The keyword is HTML-escaped before it goes inside the red font tag, so a character
            // such as < in the search text shows literally instead of being parsed by
            // Html.fromHtml.
            String hintText = "没有找到" + "<font color='#FF0000'>" + "“" + TextUtils.htmlEncode(String.valueOf(keyword))
                    + "”" + "</font>" + "相关结果";
            searchHintText.setText(Html.fromHtml(hintText));
        } else {
            // When nothing matches, the rows are cleared and the hint is shown. Otherwise the
            // sidebar is re-bound, the matches are sorted, and the adapter content is replaced.
            searchHintLayout.setVisibility(View.GONE);
            initStatusBar();
            initLoadViews();
            memberAdapter.getData().clear();
            memberAdapter.addData(filteredMembers);
        }
    }


    /**
     * shootCodes is the JSON array built in loadGroupMembers, sent as the "shootCodeList"
     * parameter. This call also replaces the httpModel field with a fresh instance.
     */
    private void fetchUsersByShootCodes(String shootCodes) {
        Map<String, String> params = new HashMap<>();
        params.put("shootCodeList", shootCodes);
        httpModel = new HttpModel();
        httpModel.getUserByShootCodeList(params, new ObserverResetLoginCallBack() {
            public void handleResult(BaseEntity baseEntity) {

                PartnerOrgUserEntity userEntity = null;
                if (baseEntity instanceof PartnerOrgUserEntity) {
                    userEntity = (PartnerOrgUserEntity) baseEntity;
                }
                if (userEntity.getResCode().equals(ResultCodes.SUCCESS_CODE)) {
                    if (userEntity.getData().getShootPartnerList() != null) {
                        // Appends the returned partners to allMembers rather than replacing them,
                        // then shows the whole list through an empty filter.
                        allMembers.addAll(userEntity.getData().getShootPartnerList());
                        filterMembers("");
                        hideLoadingState();
                    }
                } else {
                    // For a non-success code, the server's description is shown as a toast and no
                    // rows are added.
                    ToastUtil.show(userEntity.getResDesc());
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((BaseEntity) o);
            }

            @Override
            public void onFailure(String e) {
                ToastUtil.show(e);
            }

            @Override
            public void onFinish() {
                hideLoadingState();
            }

        });
    }

    /**
     * Opens a confirmation dialog. Removal starts only when the user confirms.
     */
    private void showLoading() {
        ConfirmDialog.show(activity);
        ConfirmDialog.setTitle("提示");
        ConfirmDialog.setMessage("确定删除吗？");
        ConfirmDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeSelectedMembers only starts its background task, so the dialog closes
                // while removal is still running.
                removeSelectedMembers();
                ConfirmDialog.dismiss();
            }
        });
    }

    private void setupSearchWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refilters after every edit using the trimmed text, so leading or trailing spaces
                // do not affect the match.
                filterMembers(searchEditText.getText().toString().trim());
            }
        });
    }

    /**
     * Pushes the selection into the strip adapter, scrolls the strip toward its end, and updates
     * the title label and strip width.
     */
    private void refreshSelectedView() {
        selectedAdapter.setMembers(selectedMembers);
        selectedRecycler.smoothScrollToPosition(selectedAdapter.getMembers().size());
        updateDeleteButton();
    }

    /**
     * When a member is removed from the strip, its flag is cleared by shoot code in both the
     * adapter rows and allMembers. The member is then dropped from selectedMembers.
     */
    private void setupRemoveListener() {
        selectedAdapter.setOnMemberRemovedListener(new PartnerAdapter.OnMemberRemovedListener() {
            @Override
            public void onMemberRemoved(SelectedMember member) {
                for (int i = 0; i < memberAdapter.getData().size(); i++) {
                    if (memberAdapter.getData().get(i).getpShootCode().equals(member.getShootCode())) {
                        memberAdapter.getData().get(i).setClick_ck(false);
                        memberAdapter.notifyDataSetChanged();
                    }
                }

                for (int i = 0; i < allMembers.size(); i++) {
                    if (allMembers.get(i).getpShootCode().equals(member.getShootCode())) {
                        allMembers.get(i).setClick_ck(false);
                    }
                }

                // List.remove(Object) drops the first entry that is equal to member under
                // SelectedMember's equals.
                selectedMembers.remove(member);
                refreshSelectedView();
                selectedRecycler.smoothScrollToPosition(selectedAdapter.getMembers().size());
            }
        });
    }

    /**
     * The label reads "删除(n)" while n members are chosen, and the search icon stays hidden until
     * the selection is empty again.
     */
    private void updateDeleteButton() {
        if (selectedMembers.size() > 0) {
            setLeftText("删除(" + selectedMembers.size() + ")");
            searchIcon.setVisibility(View.GONE);
        } else {
            setLeftText("删除");
            searchIcon.setVisibility(View.VISIBLE);
        }

        // The strip is 44 dp wide per chosen member for up to five members, and a fixed 264 dp
        // from six on. For example, 3 gives 132 dp, 7 gives 264 dp and 0 gives zero width.
        if (selectedMembers.size() > 5) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedRecycler.getLayoutParams();
            params.width = DensityUtil.dip2px(264, activity);
            selectedRecycler.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedRecycler.getLayoutParams();
            params.width = DensityUtil.dip2px(44 * selectedMembers.size(), activity);
            selectedRecycler.setLayoutParams(params);
        }
    }

    /**
     * Shows a loading dialog, then calls removeUserFromGroup on a background thread, one member at
     * a time, for each flagged row in allMembers.
     */
    private void removeSelectedMembers() {
        LoadingDialog.show(activity);
        class DeleteMembersTask extends AsyncTask<Void, Void, Void> {
            /**
             * Set in doInBackground and read in onPostExecute. AsyncTask's callback ordering makes
             * the background write visible on the main thread.
             */
            private boolean failed;

            @Override
            protected Void doInBackground(Void... voids) {

                for (int i = 0; i < allMembers.size(); i++) {
                    if (allMembers.get(i).isClick_ck() == true) {
                        try {
                            EMClient.getInstance().groupManager().removeUserFromGroup(groupId, allMembers.get(i)
                                    .getpShootCode());
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            Log.i("azy", "抛出异常");
                            failed = true;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LoadingDialog.dismiss();
                if (failed) {
                    ToastUtil.show("部分成员删除失败");
                }
                // The screen closes whether or not any removal failed.
                finish();
            }
        }
        new DeleteMembersTask().execute();
    }

    /**
     * Fetches the group first. Members are loaded only if a group with a non-null name came back.
     * On an exception, the load-failed view is shown.
     */
    private void loadGroupInfo() {
        class LoadGroupTask extends AsyncTask<Void, Void, EMGroup> {
            @Override
            protected EMGroup doInBackground(Void... voids) {

                try {
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    return null;
                }
                return group;
            }

            @Override
            protected void onPostExecute(EMGroup s) {
                super.onPostExecute(s);
                // A group returned with a null name neither loads members nor shows the failure
                // view.
                if (s != null && s.getGroupName() != null) {
                    loadGroupMembers();
                } else if (s == null) {
                    showLoadFailed();
                }
            }
        }
        new LoadGroupTask().execute();
    }

    /**
     * Runs on the io scheduler and delivers the collected member ids on the main thread. The first
     * page is requested with an empty cursor, and each later page uses the cursor of the previous
     * result.
     */
    private void loadGroupMembers() {
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    List<String> totalMembers = new ArrayList<String>();
                    EMCursorResult<String> result = null;

                    // 分页拉取全部群成员，每页 20 个
                    do {
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, result != null ?
                                result.getCursor() : "", 20);
                        totalMembers.addAll(result.getData());
                    }
                    while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);
                    subscriber.onNext(totalMembers);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // A failure is passed on as null instead of through onError, so onNext shows
                    // the load-failed view.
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
                    public void onNext(List<String> s) {
                        if (s != null) {
                            // Adds the logged-in user's shoot code to the fetched ids, so that
                            // user's row is looked up too. Taps on that row are ignored.
                            s.add(UserSession.instance.getShootCode());
                            if (s.size() == 0) {
                                showNoDataView();
                            } else {
                                // The ids are serialized as a JSON array of strings, such as
                                // ["a","b"].
                                fetchUsersByShootCodes(new Gson().toJson(s));
                            }
                        } else {
                            showLoadFailed();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_delete_member;
    }

    /**
     * Wires the views, reads the group id, and builds the horizontal strip and the member list. It
     * starts loading last, so every field used by the load callbacks already exists.
     */
    @Override
    protected void initView() {
        super.initView();
        httpModel = new HttpModel();
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("删除成员");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        groupId = getIntent().getStringExtra("groupid");

        sideBar = (SideBar) findViewById(R.id.sdb_group_setmessage);
        memberListView = (ListView) findViewById(R.id.lv_group_setmessage);
        memberListView.setDividerHeight(0);
        letterHintView = (TextView) findViewById(R.id.tv_group_setmessage_dilog);
        searchEditText = (EditText) findViewById(R.id.edt_add_group_search);

        searchHintLayout = (LinearLayout) findView(R.id.line_add_group_hint_layout);
        searchHintText = (TextView) findView(R.id.tv_add_group_hint);
        searchIcon = (ImageView) findView(R.id.img_add_group_search_icon);
        selectedRecycler = (RecyclerView) findView(R.id.recy_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);
        selectedAdapter = new PartnerAdapter(this);
        selectedRecycler.setAdapter(selectedAdapter);

        setLeftText("删除"); // 删除成员，没有选择任何人员的时候
        allMembers = new ArrayList<PartnerEntity>();
        filteredMembers = new ArrayList<PartnerEntity>();
        memberAdapter = new GroupMemberAdapter2(this);
        memberListView.setAdapter(memberAdapter);
        pinyinComparator = new PinyinComparator();
        pinyinHelper = PinyinHelper.getInstance();
        sideBar.setTextView(letterHintView);
        loadGroupInfo();  // 加载群信息
    }

    @Override
    protected void initData() {
        super.initData();
        // The title bar's right click opens the delete confirmation.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
            }
        });
        setupRemoveListener();
        setupSearchWatcher();
        memberListView.setOnItemClickListener(memberItemClickListener);
        searchHintLayout.setOnClickListener(clearSearchClickListener);
    }

    /**
     * Binds sidebar letter touches to the list. The list jumps to the first row whose initial
     * matches the first character of the touched letter, and a position of -1 leaves it where it
     * is.
     */
    public void initStatusBar() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onLetterChanged(String s) {
                //该字母首次出现的位置
                int position = memberAdapter.getPositionForLetter(s.charAt(0));
                if (position != -1) {
                    memberListView.setSelection(position);
                }
            }
        });
    }

    public void initLoadViews() {
        for (int i = 0; i < filteredMembers.size(); i++) {
            // Takes the first character of the name's pinyin and uppercases it. A letter from A to
            // Z is kept, and anything else becomes "#". For example, a pinyin starting "zhang"
            // gives "Z", and one starting with a digit gives "#".
            String initial = pinyinHelper.getPinyin(filteredMembers.get(i).getUserName()).substring(0, 1).toUpperCase();
            if (initial.matches("[A-Z]")) {
                filteredMembers.get(i).setInitial(initial.toUpperCase());
            } else {
                filteredMembers.get(i).setInitial("#");
            }
        }

        // Sorts in place, before filterMembers copies the rows into the adapter.
        Collections.sort(filteredMembers, pinyinComparator); //排序
    }

}
