/*
 * Searches the members of one organization by user-name prefix and opens a chosen member on
 * PartnerMessageActivity. The organization id arrives in the "orgID" intent extra. initView wires
 * the search view and list, then initStatusBar requests the member list over HTTP. On a successful
 * reply, users is replaced and each member gets an initial letter taken from the pinyin of their
 * name. Each keyword is filtered locally by filterUsers into the adapter, and an empty keyword
 * clears the results. Until the reply arrives, users is the empty list from initView, so searches
 * find nothing.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.contacts.OrgUserAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.SideBar.PinyinHelper;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.view.SearchDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索机构成员
 *
 */
public class SearchOrgUserActivity extends BaseActivity {

    private SearchDataView searchView;
    private ListView listView;
    private OrgUserAdapter userAdapter;
    private PinyinHelper sideBar;
    private List<PartnerEntity> users;
    private String orgId;

    /**
     * The position indexes the adapter's filtered items. The screen is not finished, so going back
     * returns to these results.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, PartnerMessageActivity.class);
            intent.putExtra("showType", true);
            intent.putExtra("userid", userAdapter.getItems().get(position).getpShootCode());
            startActivity(intent);
        }
    };
    private SearchDataView.SearchListener searchListener = new SearchDataView.SearchListener() {
        @Override
        public void onSearch(String keyword) {
            // Both branches clear and redraw the list first, so stale results disappear even when
            // the new filter finds nothing.
            if (keyword.length() != 0) {
                //过滤操作
                userAdapter.getItems().clear();
                userAdapter.notifyDataSetChanged();
                filterUsers(keyword);
            } else {
                userAdapter.getItems().clear();
                userAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Keeps members whose name starts with the keyword, case-sensitive: keyword "Li" keeps "Lisa"
     * and "Li" but not "lisa" or "ALi". The length check stops substring from running past a
     * shorter name.
     */
    private void filterUsers(String keyword) {
        List<PartnerEntity> filterUser = new ArrayList<>();
        // With no list at all, only the no-data view is shown and the adapter stays as the caller
        // left it.
        if (users == null) {
            showNoDataView();
        } else {
            for (int i = 0; i < users.size(); i++) {
                //筛选出名称以关键字开头的成员
                String name = users.get(i).getUserName();
                if (name.length() >= keyword.length() && name.substring(0, keyword.length()).equals(keyword)) {
                    filterUser.add(users.get(i));
                }
            }
            // An empty result shows the no-data view, and any match hides the loading state
            // instead.
            if(filterUser.size() == 0){
                showNoDataView();
            } else{
                hideLoadingState();
            }
            //清空盒子，将筛选过的数据重新放进盒子
            userAdapter.getItems().clear();
            userAdapter.setItems(filterUser);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_org_user;
    }

    @Override
    protected void initView() {
        Myapplication.addActivity(this);
        // If the extra is absent, orgId is null, and HashMap accepts that as the request value.
        orgId = getIntent().getStringExtra("orgID");
        statusBarView.setBackgroundColor(getResources().getColor(R.color
                .search_layout_status_d9d9d9));
        searchView = (SearchDataView) findViewById(R.id.searchview_search_data);
        searchView.setEditTextHint("请输入好友名称");
        searchView.attachActivity(this, searchListener);
        listView = (ListView) findViewById(R.id.lv_search_partner_list);
        listView.setDividerHeight(0);
        userAdapter = new OrgUserAdapter(this);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(itemClickListener);
        sideBar = PinyinHelper.getInstance();
        // An empty list until the server reply arrives keeps filterUsers working on every search
        // in the meantime.
        users = new ArrayList<>();
        initStatusBar();
    }

    /**
     * onSuccess forwards the reply to handleEntity and onFinish hides the loading state. onFailure
     * does nothing, so a failed request leaves users as it was.
     */
    private void initStatusBar() {
        Map<String,String> params = new HashMap<>();
        params.put("orgID",orgId);
        httpModel = new HttpModel();
        httpModel.getOrgUserList(params, new ObserverResetLoginCallBack() {
            public void handleEntity(BaseEntity response) {
                PartnerOrgUserEntity orgUserEntity = null;
                if (response instanceof PartnerOrgUserEntity) {
                    orgUserEntity = (PartnerOrgUserEntity) response;
                }
                // users is replaced only when the result code is the success code and both the
                // data and its member list are non-null; otherwise the earlier list stays.
                if (orgUserEntity.getResCode().equals(ResultCodes.SUCCESS_CODE)
                        && orgUserEntity.getData() != null
                        && orgUserEntity.getData().getOrgUserList() != null) {
                    users = orgUserEntity.getData().getOrgUserList();
                    // The initial is the first pinyin letter in upper case. A name whose pinyin
                    // begins "zhang" gets "Z", while a first character that is not A to Z after
                    // upper-casing, such as "3", gets "#".
                    for(int i = 0; i < users.size(); i++){
                        String temp = sideBar.toPinyin(users.get(i).getUserName()).substring(0, 1).toUpperCase();
                        if (temp.matches("[A-Z]")) {
                            users.get(i).setInitial(temp.toUpperCase());
                        } else{
                            users.get(i).setInitial("#");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {
                hideLoadingState();
            }

            @Override
            public void onSuccess(Object commonEntity) {
                handleEntity((BaseEntity) commonEntity);
            }
        });
    }
}
