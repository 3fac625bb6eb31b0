/*
 * Shows the members of one organization as an alphabetical list with a letter side bar. The
 * organization comes from the "orgID" intent extra, and the title comes from "orgName" when
 * present. After a successful fetch, each member gets an initial from the pinyin of their name.
 * The list is then sorted with PinyinComparator and handed to OrgUserAdapter with sections on, and
 * every member is also saved as an EaseUser. Touching a side-bar letter scrolls to that letter's
 * row, tapping a row opens PartnerMessageActivity for that member, and the search row opens
 * SearchOrgUserActivity for the same organization.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.contacts.OrgUserAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.util.PinyinComparator;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.SideBar.PinyinHelper;
import com.mellemex.repairandroidbx.mylibrary.SideBar.SideBar;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.ToastUtil;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationUserListActivity extends BaseActivity {

    private SideBar sideBar;
    private ListView listView;
    private TextView dialogText;
    private List<PartnerEntity> partnerList;

    private OrgUserAdapter adapter;

    private PinyinHelper pinyinHelper;
    private PinyinComparator comparator;

    /**
     * initView overwrites this unconditionally with the "orgID" extra before any request, so the
     * default is never sent, and a missing extra leaves the field null.
     */
    private String orgId = "1";

    private LinearLayout searchLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_user_list;
    }

    @Override
    protected void initView() {
        super.initView();
        Myapplication.addActivity(this);
        httpModel = new HttpModel();
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("联系人");
        // The generic title set just above stays only when no "orgName" extra was passed.
        if (getIntent().getStringExtra("orgName") != null)
            setTitle(getIntent().getStringExtra("orgName"));
        orgId = getIntent().getStringExtra("orgID");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrganizationUserListActivity.this.finish();
            }
        });
        sideBar = (SideBar) findView(R.id.sdb_organization_uer_list);
        listView = (ListView) findView(R.id.lv_organization_uer_list);
        dialogText = (TextView) findView(R.id.tv_organization_uer_list_dilog);
        searchLayout = (LinearLayout) findView(R.id.line_include_search);

        partnerList = new ArrayList<PartnerEntity>();
        adapter = new OrgUserAdapter(this);
        adapter.setShowSection(true);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        comparator = new PinyinComparator();
        pinyinHelper = PinyinHelper.getInstance();
        sideBar.setTextView(dialogText);

        loadOrgUsers();

        listView.setOnItemClickListener(itemClickListener);
        searchLayout.setOnClickListener(searchClickListener);
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.line_include_search:
                    Intent intent = new Intent(activity, SearchOrgUserActivity.class);
                    // The search screen receives the same orgID this list was loaded with.
                    intent.putExtra("orgID", orgId);
                    startActivity(intent);
                    break;
            }
        }
    };

    private void loadOrgUsers() {
        Map<String, String> params = new HashMap<>();
        params.put("orgID", orgId);
        httpModel.getOrgUserList(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                showLoadFailed();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseEntity) result);
            }

            public void handleResponse(BaseEntity baseEntity) {
                PartnerOrgUserEntity partnerOrgUserEntity = null;
                if (baseEntity instanceof PartnerOrgUserEntity) {
                    partnerOrgUserEntity = (PartnerOrgUserEntity) baseEntity;
                }
                if (partnerOrgUserEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // The server's list replaces the placeholder, and a null list is swapped for
                    // an empty one so the sorting and caching below do nothing.
                    partnerList = partnerOrgUserEntity.getData().getOrgUserList();
                    if (partnerList == null)
                        partnerList = new ArrayList<PartnerEntity>();
                    if (partnerList.size() > 0) {
                        hideLoadingState();
                    } else {
                        showNoDataView();
                    }
                    // The side-bar listener is attached only after a successful response has
                    // arrived.
                    setSideBarListener();
                    // Sorting happens before setData, so the adapter receives members that already
                    // carry initials and are in sorted order.
                    sortPartners();
                    adapter.setData(partnerList);
                    if (partnerList != null) {
                        // Cache every user locally so the chat UI can show avatar and name
                        for (int i = 0; i < partnerList.size(); i++) {
                            PartnerEntity partnerEntity = partnerList.get(i);
                            EaseUser user = new EaseUser(partnerEntity.getpShootCode());
                            // The head icon value is appended to ApiConfig.BASE_URL to form the
                            // avatar string.
                            user.setAvatar(ApiConfig.BASE_URL + partnerEntity.getIconHead());
                            user.setNickname(partnerEntity.getUserName());
                            user.setOrgname(partnerEntity.getOrgName());
                            user.setPostname(partnerEntity.getPositionName());
                            // Runs once for every member on each successful load.
                            UserHelper.save_updata_data(activity, user);
                        }
                    }
                } else {
                    ToastUtil.show(partnerOrgUserEntity.getResDesc());
                    showLoadFailed();
                }
            }
        });
    }

    public void setSideBarListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

            @Override
            @SuppressLint("NewApi")
            public void onLetterChanged(String s) {
                // Only the letter's first character is used, and a result of -1 leaves the list
                // where it is.
                int position = adapter.getPositionForLetter(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    /**
     * 排序方法，将name按字母进行排序
     */
    public void sortPartners() {
        // Each member's initial is the uppercased first character of their name's pinyin, or "#"
        // when that character is not A to Z. Example: a pinyin of "li" gives "L", and one starting
        // with "8" gives "#". An empty pinyin makes substring(0, 1) throw.
        for (int i = 0; i < partnerList.size(); i++) {
            // 获取name的拼音
            String pinyin = pinyinHelper.getPinyin(partnerList.get(i).getUserName());
            // 获取拼音的首字母并转成大写
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 判断sortString是否是A-Z的英文字符
            if (sortString.matches("[A-Z]")) {
                partnerList.get(i).setInitial(sortString.toUpperCase());
            } else {
                partnerList.get(i).setInitial("#");
            }
        }
        // Sorts partnerList in place with the pinyin comparator once every initial is set.
        Collections.sort(partnerList, comparator);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent(activity, PartnerMessageActivity.class);
            // The extra "showType" is always true from this screen.
            intent.putExtra("showType", true);
            // The tapped position indexes adapter.getData(), and that member's pShootCode is
            // passed as "userid".
            intent.putExtra("userid", adapter.getData().get(i).getpShootCode());
            startActivity(intent);
        }
    };
}
