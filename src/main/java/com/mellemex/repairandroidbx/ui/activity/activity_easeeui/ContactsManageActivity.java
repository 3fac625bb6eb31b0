/*
 * Loads the user's added partners from the HTTP API whenever the screen resumes or a retry is
 * requested. Each partner gets an uppercase initial from the pinyin of its name and the list is
 * sorted by that initial, then shown with three fixed entry rows (organization, group management,
 * news) appended after it. A tap on a row is dispatched by its type string: the three marker types
 * open their own screens, and any other type opens a one-to-one chat. The add button opens a
 * full-screen popup whose three choices, like the title-bar buttons, share one click listener, and
 * the side bar scrolls the list to the first row of a touched letter.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.contacts.OrgUserAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.SideBar.PinyinHelper;
import com.mellemex.repairandroidbx.mylibrary.SideBar.SideBar;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.util.PinyinComparator;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:通讯录管理界面
 */

public class ContactsManageActivity extends BaseActivity {
    private SideBar sideBar;
    private ListView listView;
    private TextView dialogText;
    private ImageView addImage;
    private ImageView backImage;
    private ImageView searchImage;
    /**
     * Created anew on each `showPopup`; the popup cases of `clickListener` dismiss it, so those
     * cases are only reached while a popup is showing.
     */
    private PopupWindow popupWindow;
    private PinyinHelper characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Replaced by the server list on each successful load, then given initials and sorted in
     * place.
     */
    private List<PartnerEntity> partners;
    private OrgUserAdapter adapter;
    /**
     * Marker types for the three fixed rows appended after the partners; `itemClickListener`
     * compares row types against them to choose the screen to open.
     */
    private String organizationType = "organization";
    private String groupManageType = "groupmanage";
    private String newsType = "news";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_manage;
    }

    @Override
    protected void initView() {
        httpModel = new HttpModel();
        sideBar = (SideBar) findViewById(R.id.sdb_contacs_manage);
        listView = (ListView) findViewById(R.id.lv_contacs_manage);
        dialogText = (TextView) findViewById(R.id.tv_contacs_manage_dilog);
        addImage = (ImageView) findViewById(R.id.img_contacts_manage_add);
        backImage = (ImageView) findViewById(R.id.img_contacts_manage_back);
        searchImage = (ImageView) findViewById(R.id.img_contacts_manage_search);

        partners = new ArrayList<>();
        adapter = new OrgUserAdapter(this);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        pinyinComparator = new PinyinComparator();
        characterParser = PinyinHelper.getInstance();
        sideBar.setTextView(dialogText);
        listView.setOnItemClickListener(itemClickListener);
        addImage.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        searchImage.setOnClickListener(clickListener);
        // Enables the base class retry flow, which reaches `retryLoading` below and reloads the
        // contacts.
        retryEnabled = true;
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        loadContacts();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent();
            // Reads the type from the adapter's items at the tapped position, so the fixed rows at
            // the end resolve to their marker types.
            String type = adapter.getItems().get(i).getType();
            if (type.equals(organizationType)) {
                intent.setClass(ContactsManageActivity.this, NewOrganizationlistActivity.class);
            } else if (type.equals(groupManageType)) {
                intent.setClass(ContactsManageActivity.this, GroupManageActivity.class);

            } else if (type.equals(newsType)) {
                intent.setClass(ContactsManageActivity.this, InviteNewsActivity.class);
            } else {
                // Any type other than the three markers counts as a partner: the chat opens with
                // chat type 1 and the partner's `pShootCode` as "userid".
                intent.setClass(ContactsManageActivity.this, ChatActivity.class);
                intent.putExtra("EXTRA_CHAT_TYPE", 1);
                intent.putExtra("userid", adapter.getItems().get(i).getpShootCode());
            }
            startActivity(intent);
        }
    };

    /**
     * 显示弹出框
     */
    private void showPopup() {
        // Hides the soft keyboard first so it does not cover the popup.
        KeyboardUtil.hideKeyboard(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_select_grouporpartner, null);
        // Full-screen, focusable popup; the background drawable lets it close on the back key and
        // on touches outside it.
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(addImage, Gravity.BOTTOM, 0, 0);
        //取消
        LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.ll_popup_select_grouporpartner);
        LinearLayout addPartnerLayout = (LinearLayout) view.findViewById(R.id.ll_popup_select_grouporpartner_add_partner);
        LinearLayout openGroupLayout = (LinearLayout) view.findViewById(R.id.ll_popup_select_grouporpartner_open_group);
        cancelLayout.setOnClickListener(clickListener);
        openGroupLayout.setOnClickListener(clickListener);
        addPartnerLayout.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_contacts_manage_back:
                    finish();
                    break;
                case R.id.img_contacts_manage_add:
                    showPopup();
                    break;
                case R.id.ll_popup_select_grouporpartner:
                    popupWindow.dismiss();
                    break;
                case R.id.ll_popup_select_grouporpartner_add_partner:
                    // The "add_partner" type tells the search screen to add partners, while the
                    // title-bar search below opens a different screen with "delete_partner".
                    startActivity(new Intent(ContactsManageActivity.this, SearchPartnerActivity.class).putExtra("type", "add_partner"));
                    popupWindow.dismiss();
                    break;
                case R.id.ll_popup_select_grouporpartner_open_group:
                    startActivity(new Intent(ContactsManageActivity.this, AddGroupActivity.class));
                    popupWindow.dismiss();
                    break;
                case R.id.img_contacts_manage_search:
                    Intent intent = new Intent(ContactsManageActivity.this, SearchAddPartnerActivity.class);
                    intent.putExtra("type", "delete_partner");
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 加载联系人
     */
    private void loadContacts() {
        // The request sends no parameters.
        HashMap<String, String> params = new HashMap<>();
        httpModel.getAddedShootPartnerList(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFinish() {

            }

            public void handleEntity(BaseEntity entity) {
                PartnerOrgUserEntity partnerOrgUserEntity = null;
                if (entity instanceof PartnerOrgUserEntity) {
                    partnerOrgUserEntity = (PartnerOrgUserEntity) entity;
                }
                if (partnerOrgUserEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // On a success code: hide the loading state, replace the partner list, bind
                    // the side bar, sort, then clear and refill the adapter so repeated loads do
                    // not duplicate rows.
                    hideLoadingState();
                    partners = partnerOrgUserEntity.getData().getShootPartnerList();
                    setSideBarListener();
                    sortPartners();
                    adapter.getItems().clear();
                    adapter.addAll(partners);
                    // The three fixed rows are added after the sorted partners, so they always
                    // appear at the end of the list.
                    adapter.add(new PartnerEntity(getResources().getString(R.string.contacts_manager_org), "1", false, "http://p1.so.qhmsg.com/bdr/326__/t01e12b640615779706.jpg", organizationType));
                    adapter.add(new PartnerEntity(getResources().getString(R.string.contacts_manager_group), "1", false, "http://p1.so.qhmsg.com/bdr/326__/t01e12b640615779706.jpg", groupManageType));
                    adapter.add(new PartnerEntity(getResources().getString(R.string.contacts_manager_xxh), "1", false, "http://p1.so.qhmsg.com/bdr/326__/t01e12b640615779706.jpg", newsType));

                } else {
                    // On a non-success code the server's description is shown as a toast and the
                    // adapter keeps its previous rows.
                    ToastUtil.show(partnerOrgUserEntity.getResDesc());
                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure switches the screen to the error state, from which the retry
                // flow calls `loadContacts` again.
                showError("加载失败，请重新加载");
            }

            @Override
            public void onSuccess(Object o) {
                // Every successful response is passed to `handleEntity`, which checks the result
                // code.
                handleEntity((BaseEntity) o);
            }
        });
    }

    /**
     * 设置右侧触摸监听
     */
    public void setSideBarListener() {
        // Installed again on each successful load; a touched letter is turned into the first
        // adapter position with that initial.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no row has that initial, so the list stays where it is;
                // for example, touching "Q" with no Q-initial partners does nothing.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

    }

    /**
     * 按拼音首字母排序联系人
     */
    public void sortPartners() {
        for (int i = 0; i < partners.size(); i++) {
            // Converts the partner's name to pinyin and takes its first character, uppercased, as
            // the sort key.
            String pinyin = characterParser.convert(partners.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                partners.get(i).setInitial(sortString.toUpperCase());
            } else {
                partners.get(i).setInitial("#");
            }
        }
        // Sorts in place with `PinyinComparator`, which orders partners by the initials just
        // assigned.
        Collections.sort(partners, pinyinComparator);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which also gives the first load after `initView` and refreshes
        // the list when the user returns from the add, search or group screens.
        loadContacts();
    }
}
