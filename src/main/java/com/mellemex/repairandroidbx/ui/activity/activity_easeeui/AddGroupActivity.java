/*
 * Lets the user pick contacts from a server-loaded list, then either opens a one-to-one chat or
 * creates a chat group with them. initView binds the views and calls loadPartners. Its callback
 * stores allPartners, locks and pre-checks the partner whose code equals the "userid" extra, and
 * fills the list through filterPartners(""). Row taps toggle a check flag that is copied into
 * allPartners and mirrored in selectedMembers, which drives the horizontal selected strip and the
 * confirm label. The handler set in initData builds a group name and calls createGroup2, which
 * creates the group on a worker thread and then opens its chat. Every edit of the search box
 * re-filters the list.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.chat.GroupMemberAdapter2;
import com.mellemex.repairandroidbx.adapter.chat.PartnerAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 选择联系人建群界面
 */
public class AddGroupActivity extends BaseActivity {
    private SideBar sideBar;
    private ListView partnerListView;
    private TextView dialogText;

    private TextView selectGroupText;

    private EditText searchEdit;
    private ImageView searchIcon;
    private LinearLayout hintLayout;
    private TextView hintText;

    private RecyclerView selectedList;
    private PartnerAdapter selectedAdapter;

    /**
     * Full list from the server. getSelectedCodes reads the check flags of these entries, so every
     * toggle made on a list row must also be copied here.
     */
    private List<PartnerEntity> allPartners;

    private GroupMemberAdapter2 partnerAdapter;
    private PinyinComparator initialComparator;
    private PinyinHelper pinyinHelper;

    /**
     * Rebuilt on each filterPartners call from entries of allPartners, then tagged with initials,
     * sorted and handed to the list adapter.
     */
    private List<PartnerEntity> filteredPartners = new ArrayList<>();
    /**
     * Members picked by tapping rows, shown in the horizontal strip. The locked partner from the
     * "userid" extra is never added here, although it is checked in allPartners.
     */
    private List<SelectedMember> selectedMembers = new ArrayList<>();

    /**
     * Set from the "userid" extra in initView. It becomes null when that extra is absent, and the
     * confirm handler uses that null to choose a one-to-one chat.
     */
    private String groupId = "";

    /**
     * Name of the locked partner, appended to the group name when it is non-empty.
     */
    private String selectedName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group;
    }

    @Override
    protected void initView() {
        super.initView();
        httpModel = new HttpModel();
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        allPartners = new ArrayList<>();

        sideBar = (SideBar) findViewById(R.id.sdb_add_group);
        partnerListView = (ListView) findViewById(R.id.lv_add_group);
        partnerListView.setDividerHeight(0);
        dialogText = (TextView) findViewById(R.id.tv_add_group_dilog);

        selectGroupText = (TextView) findView(R.id.tv_add_group_select_group);

        searchEdit = (EditText) findViewById(R.id.edt_add_group_search);
        searchIcon = (ImageView) findView(R.id.img_add_group_search_icon);

        hintLayout = (LinearLayout) findView(R.id.line_add_group_hint_layout);
        hintText = (TextView) findView(R.id.tv_add_group_hint);

        selectedList = (RecyclerView) findView(R.id.recy_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedList.setLayoutManager(layoutManager);
        selectedAdapter = new PartnerAdapter(this);
        selectedList.setAdapter(selectedAdapter);

        setLeftText("确定");
        setTitleRes(R.color.group_title_confirm_color);

        partnerAdapter = new GroupMemberAdapter2(this);
        partnerListView.setAdapter(partnerAdapter);

        initialComparator = new PinyinComparator();
        pinyinHelper = PinyinHelper.getInstance();

        sideBar.setTextView(dialogText);
        // getStringExtra returns null when the extra is missing, so the empty default is replaced
        // by null in that case.
        groupId = getIntent().getStringExtra("userid");
        loadPartners();
        retryEnabled = true;

        boolean isShow = getIntent().getBooleanExtra("isShow", true);
        if (!isShow) {
            selectGroupText.setVisibility(View.GONE);
            setTitle("选择联系人");
        } else {
            selectGroupText.setVisibility(View.VISIBLE);
            setTitle("发起群聊");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group name example: selected A, B, C, D and E with locked name L give
                // "ABCDL...". Only the first four selected names are used, with no separators, and
                // "..." is appended on the group path.
                if (selectedMembers.size() > 0) {
                    StringBuffer namesBu = new StringBuffer();
                    if (null != selectedName && selectedName.length() > 0) {
                        for (int i = 0; i < selectedMembers.size(); i++) {
                            if (i < 4) {
                                namesBu.append(selectedMembers.get(i).getName());
                            }

                        }
                        namesBu.append(selectedName);
                    } else {
                        for (int i = 0; i < selectedMembers.size(); i++) {
                            if (i < 4) {
                                namesBu.append(selectedMembers.get(i).getName());
                            }

                        }
                    }
                    // Exactly one tapped member with no "userid" extra opens a one-to-one chat
                    // (type 1) with that member instead of creating a group.
                    if (selectedMembers.size() == 1 && groupId == null) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ChatActivity.class);
                        intent.putExtra("EXTRA_CHAT_TYPE", 1);
                        intent.putExtra("userid", selectedMembers.get(0).getCode());
                        startActivity(intent);
                        finish();
                    } else {
                        createGroup2(namesBu.append("...").toString());
                    }
                }
            }
        });
        partnerListView.setOnItemClickListener(itemClickListener);
        selectGroupText.setOnClickListener(buttonClickListener);
        hintLayout.setOnClickListener(buttonClickListener);
        setSelectedRemoveListener();
        showLoading();
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        loadPartners();
    }

    /**
     * Position indexes the adapter's current rows, which hold the filtered entries. Rows flagged
     * click_ck_no, which is only the locked partner, ignore taps.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!partnerAdapter.getPartners().get(position).isClick_ck_no()) {
                partnerAdapter.getPartners().get(position).setClick_ck(!partnerAdapter.getPartners().get(position).isClick_ck());
                if (partnerAdapter.getPartners().get(position).isClick_ck()) {
                    selectedMembers.add(new SelectedMember(partnerAdapter.getPartners().get(position).getUserName(), partnerAdapter.getPartners().get(position).getIconHead(), partnerAdapter.getPartners().get(position).getpShootCode()));
                } else {
                    // Unchecking removes the chip whose code matches the row's partner code.
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        if (selectedMembers.get(i).getCode().equals(partnerAdapter.getPartners().get(position).getpShootCode())) {
                            selectedMembers.remove(i);
                        }
                    }
                }
                updateCheckState(partnerAdapter.getPartners().get(position));
                partnerAdapter.notifyDataSetChanged();
                refreshSelected();
            }
        }
    };

    /**
     * Copies the row's check flag onto every allPartners entry with the same code, so that
     * getSelectedCodes agrees with what the list shows.
     */
    private void updateCheckState(PartnerEntity shootPartner) {
        for (int i = 0; i < allPartners.size(); i++) {
            if (allPartners.get(i).getpShootCode().equals(shootPartner.getpShootCode())) {
                allPartners.get(i).setClick_ck(shootPartner.isClick_ck());
            }
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_group_select_group:
                    startActivity(new Intent(activity, GroupManageActivity.class).putExtra("title", "选择一个群"));
                    break;
                case R.id.line_add_group_hint_layout:
                    // Clearing the text fires the search watcher, which calls filterPartners with
                    // an empty keyword and restores the full list.
                    searchEdit.setText("");
                    break;
            }
        }
    };

    /**
     * Keeps the partners whose user name starts with the keyword, compared case-sensitively: "Li"
     * matches "Lin" but not "Ali". The length check stops substring from running past the end of
     * shorter names. An empty or null keyword keeps every partner.
     */
    private void filterPartners(String keyword) {
        filteredPartners.clear();
        if (null != keyword && keyword.length() > 0) {
            for (int i = 0; i < allPartners.size(); i++) {
                if (allPartners.get(i).getUserName().length() >= keyword.length() &&
                        allPartners.get(i).getUserName().substring(0, keyword.length()).equals(keyword)) {
                    filteredPartners.add(allPartners.get(i));
                }
            }
        } else {
            for (int i = 0; i < allPartners.size(); i++) {
                filteredPartners.add(allPartners.get(i));
            }
        }
        // With no matches the rows are cleared and the hint shows the keyword in red.
        if (filteredPartners.size() == 0) {
            partnerAdapter.getPartners().clear();
            partnerAdapter.notifyDataSetChanged();
            hintLayout.setVisibility(View.VISIBLE);
            String hintStr = "没有找到<font color='#FF0000'>“" + keyword + "”</font>相关结果";
            hintText.setText(Html.fromHtml(hintStr));
        } else {
            hintLayout.setVisibility(View.GONE);
            // initLoadViews must run before addPartners so that the adapter receives entries
            // already tagged with initials and sorted. The side-bar listener is registered again
            // on every non-empty pass.
            initStatusBar();
            initLoadViews();
            partnerAdapter.getPartners().clear();
            partnerAdapter.addPartners(filteredPartners);
        }
    }

    private void createGroup2(String groupName) {
        class CreateGroupTask extends AsyncTask<Void, Void, EMGroup> {
            /**
             * Runs on a worker thread because createGroup is a blocking network call. The group
             * allows up to 200 users and uses the private style in which members can invite
             * others. The member codes come from getSelectedCodes.
             */
            @Override
            protected EMGroup doInBackground(Void... arg0) {
                EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                option.maxUsers = 200;
                option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                String reason = "欢迎大家加入群组";
                EMGroup group = null;
                try {
                    group = EMClient.getInstance().groupManager().createGroup(groupName, "这是报修端的群组", getSelectedCodes(), reason, option);
                } catch (HyphenateException e) {
                }
                // The group is null when creation fails. onPostExecute then shows a toast and the
                // screen stays open.
                return group;
            }

            /**
             * Runs on the main thread. It stores a locally built welcome text message in the new
             * group's conversation, marked as sent and successful, so the conversation already has
             * a first message. It then signals "conversationlist" through Myapplication, sets
             * result 102 and opens the group chat (type 2) before closing this screen.
             */
            protected void onPostExecute(EMGroup group) {
                if (group != null) {
                    EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    message.setTo(group.getGroupId());
                    message.setMsgId(UUID.randomUUID().toString());
                    EMTextMessageBody body = new EMTextMessageBody("欢迎大家加入群组");
                    message.addBody(body);
                    message.setStatus(EMMessage.Status.SUCCESS);
                    message.setDirection(EMMessage.Direct.SEND);
                    EMClient.getInstance().chatManager().saveMessage(message);
                    Myapplication.sendMessageToHandler("conversationlist");
                    setResult(102);
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("EXTRA_CHAT_TYPE", 2);
                    intent.putExtra("userid", group.getGroupId());
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast("创建群组失败，请重试");
                }
            }
        }
        new CreateGroupTask().execute();
    }

    private void showLoading() {
        // Registers the search watcher. Only afterTextChanged acts: it trims the text and
        // re-filters on every edit.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterPartners(searchEdit.getText().toString().trim());
            }
        });
    }


    /**
     * Hands the current selection to the strip, scrolls the strip toward its end, and updates the
     * confirm label and the strip width.
     */
    private void refreshSelected() {
        selectedAdapter.setMembers(selectedMembers);
        selectedList.smoothScrollToPosition(selectedAdapter.getMembers().size());
        updateConfirmButton();
    }

    private void setSelectedRemoveListener() {
        // Removing a chip unchecks the matching row in both the adapter list and allPartners
        // before dropping the member, so the list, the strip and getSelectedCodes stay in
        // agreement.
        selectedAdapter.setOnMemberRemovedListener(new PartnerAdapter.OnMemberRemovedListener() {
            @Override
            public void onMemberRemoved(SelectedMember selectedMember) {
                for (int i = 0; i < partnerAdapter.getPartners().size(); i++) {
                    if (partnerAdapter.getPartners().get(i).getpShootCode().equals(selectedMember.getCode())) {
                        partnerAdapter.getPartners().get(i).setClick_ck(false);
                        partnerAdapter.notifyDataSetChanged();
                    }
                }
                for (int i = 0; i < allPartners.size(); i++) {
                    if (allPartners.get(i).getpShootCode().equals(selectedMember.getCode())) {
                        allPartners.get(i).setClick_ck(false);
                    }
                }
                selectedMembers.remove(selectedMember);
                refreshSelected();
                selectedList.smoothScrollToPosition(selectedAdapter.getMembers().size());
            }
        });
    }

    /**
     * With 3 members selected the label reads "确定(3)", and the search icon stays hidden while
     * anything is selected. The strip is 44dp per chip up to five chips (5 gives 220dp) and is
     * capped at 264dp, the width of six chips, beyond that. No selection gives a width of 0.
     */
    private void updateConfirmButton() {
        if (selectedMembers.size() > 0) {
            setLeftText("确定(" + selectedMembers.size() + ")");
            searchIcon.setVisibility(View.GONE);
            setTitleRes(R.color.white);
        } else {
            setLeftText("确定");
            searchIcon.setVisibility(View.VISIBLE);
            setTitleRes(R.color.group_title_confirm_color);
        }
        if (selectedMembers.size() > 5) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedList.getLayoutParams();
            params.width = DensityUtil.dip2px(264, activity);
            selectedList.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedList.getLayoutParams();
            params.width = DensityUtil.dip2px(selectedMembers.size() * 44, activity);
            selectedList.setLayoutParams(params);
        }
    }

    /**
     * Requests the partner list with an empty parameter map. retryLoading calls this again after
     * an error.
     */
    private void loadPartners() {
        HashMap<String, String> params = new HashMap<>();
        httpModel.getAddedShootPartnerList(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleEntity((BaseEntity) result);
            }

            private void handleEntity(BaseEntity resultEntity) {
                PartnerOrgUserEntity entity = null;
                if (resultEntity instanceof PartnerOrgUserEntity) {
                    entity = (PartnerOrgUserEntity) resultEntity;
                }
                // On success this replaces allPartners and shows either the data or the no-data
                // view. It locks and pre-checks the partner whose code equals groupId, then fills
                // the list through filterPartners(""). Any other result code shows the error view
                // and toasts the server's description.
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    allPartners = entity.getData().getShootPartnerList();
                    if(allPartners.size()>0){
                        hideLoadingState();
                    }else{
                        showNoDataView();
                    }
                    for (int i = 0; i < allPartners.size(); i++) {
                        if (null != groupId && allPartners.get(i).getpShootCode().equals(groupId)) {
                            allPartners.get(i).setClick_ck_no(true);
                            allPartners.get(i).setClick_ck(true);
                            selectedName = allPartners.get(i).getUserName();
                        }
                    }
                    filterPartners("");
                } else {
                    showError("加载数据失败，请重新加载");
                    ToastUtil.showToast(entity.getResDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                showError("加载数据失败，请重新加载");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Collects the codes of every checked entry in allPartners, in list order, so the locked
     * partner is included even though it is absent from selectedMembers.
     */
    private String[] getSelectedCodes() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < allPartners.size(); i++) {
            if (allPartners.get(i).isClick_ck()) {
                list.add(allPartners.get(i).getpShootCode());
            }
        }
        String[] ss = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ss[i] = list.get(i);
        }
        return ss;
    }


    /**
     * Touching a side-bar letter jumps the list to the first row for that letter. A position of -1
     * means no row has it, and the list is left where it is.
     */
    public void initStatusBar() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onLetterChanged(String s) {
                int position = partnerAdapter.getPositionForLetter(s.charAt(0));
                if (position != -1) {
                    partnerListView.setSelection(position);
                }
            }
        });
    }

    /**
     * The initial is the uppercased first letter of the name's pinyin. Anything outside A–Z, such
     * as a name starting with a digit, is grouped under "#". The entries are then sorted with
     * PinyinComparator for the side bar and the list sections.
     */
    public void initLoadViews() {
        for (int i = 0; i < filteredPartners.size(); i++) {
            String initial = pinyinHelper.getPinyin(filteredPartners.get(i).getUserName()).substring(0, 1).toUpperCase();
            if (initial.matches("[A-Z]")) {
                filteredPartners.get(i).setInitial(initial.toUpperCase());
            } else {
                filteredPartners.get(i).setInitial("#");
            }
        }
        Collections.sort(filteredPartners, initialComparator);
    }
}
