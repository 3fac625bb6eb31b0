/*
 * Searches the current user's added contacts by name prefix and opens PartnerMessageActivity for a
 * tapped result. loadAddedPartners fetches the full list once, when the screen starts, into
 * partnerList and tags each entry with a pinyin initial. After that, each keyword from
 * SearchDataView is matched locally against that list, and the adapter's contents are replaced
 * with the matches. Until the fetch returns, partnerList is an empty list, so searches find
 * nothing.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.chat.PartnerListAdapter2;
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

public class SearchAddPartnerActivity extends BaseActivity {

    private SearchDataView searchView;
    private ListView listView;
    private PartnerListAdapter2 partnerAdapter;
    private PinyinHelper pinyinHelper;
    //咻咻好友列表
    private List<PartnerEntity> partnerList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_conversation;
    }

    @Override
    protected void initView() {
        // Gives the status bar the search layout's grey color.
        statusBarView.setBackgroundColor(getResources().getColor(R.color.search_layout_status_d9d9d9));
        searchView = (SearchDataView) findViewById(R.id.searchview_search_data);
        searchView.setEditTextHint("请输入好友名称");
        searchView.attachActivity(this, searchListener);

        listView = (ListView) findViewById(R.id.lv_search_partner_list);
        listView.setDividerHeight(0);
        partnerAdapter = new PartnerListAdapter2(this);
        listView.setAdapter(partnerAdapter);
        listView.setOnItemClickListener(itemClickListener);

        //初始化拼音帮助类
        pinyinHelper = PinyinHelper.getInstance();
        partnerList = new ArrayList<>();

        loadAddedPartners();
    }

    /**
     * Passes the incoming "type" extra on unchanged, and passes the tapped row's pShootCode as
     * "userid", the extra PartnerMessageActivity reads.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, PartnerMessageActivity.class);
            intent.putExtra("type",getIntent().getStringExtra("type"));
            intent.putExtra("userid", partnerAdapter.getDataList().get(position).getpShootCode());
            startActivity(intent);
        }
    };


    /**
     * 搜索框输入监听
     */
    private SearchDataView.SearchListener searchListener = new SearchDataView.SearchListener() {
        @Override
        public void onSearch(String keyword) {

            if (keyword.length() != 0) {
                partnerAdapter.getDataList().clear();
                partnerAdapter.notifyDataSetChanged();

                filterPartners(keyword);
            } else {
                partnerAdapter.getDataList().clear();
                partnerAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Case-sensitive prefix match on the user name: the keyword "张" matches "张三" but not "小张".
     * Names shorter than the keyword are skipped, so substring never runs past the end of a name.
     * No match shows the no-data view; otherwise the loading state is hidden, and the adapter list
     * is replaced either way.
     */
    private void filterPartners(String keyword) {
        List<PartnerEntity> tempList = new ArrayList<>();
        // Covers partnerList being replaced by a null list taken from the server response.
        if (partnerList == null) {
            showNoDataView();
        } else {
            for (int i = 0; i < partnerList.size(); i++) {
                String partnerName = partnerList.get(i).getUserName();
                if (partnerName.length() >= keyword.length()) {
                    if (partnerName.substring(0, keyword.length()).equals(keyword)) {
                        tempList.add(partnerList.get(i));
                    }
                }
            }

            if (tempList.size() == 0) {
                showNoDataView();
            } else {
                hideLoadingState();
            }
            partnerAdapter.getDataList().clear();
            partnerAdapter.addDataList(tempList);
        }

    }


    /**
     * 加载咻咻好友数据
     */
    private void loadAddedPartners() {
        HashMap<String, String> infos = new HashMap<>();
        httpModel = new HttpModel();
        httpModel.getAddedShootPartnerList(infos, new ObserverResetLoginCallBack() {
            public void handleResponse(BaseEntity entity) {

                PartnerOrgUserEntity partnerOrgUserEntity = null;
                if (entity instanceof PartnerOrgUserEntity) {
                    partnerOrgUserEntity = (PartnerOrgUserEntity) entity;
                }

                if (partnerOrgUserEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // Replaces the empty list created in initView; the pinyin loop below runs only
                    // when the response carries a success code.
                    partnerList = partnerOrgUserEntity.getData().getShootPartnerList();
                    //给咻咻好友设置拼音首字母
                    for (int i = 0; i < partnerList.size(); i++) {
                        // Takes the first letter of the name's pinyin and upper-cases it; a letter
                        // from A to Z becomes the initial, and anything else becomes "#". For
                        // example, a name whose pinyin begins with "zh" is tagged "Z".
                        String temp = pinyinHelper.getPinyin(partnerList.get(i).getUserName()).substring(0, 1).toUpperCase();
                        if (temp.matches("[A-Z]")) {//判断是否为A-Z之间的内容
                            partnerList.get(i).setInitial(temp.toUpperCase());
                        } else {
                            partnerList.get(i).setInitial("#");
                        }
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
                // Runs after every request, whether it succeeded or failed, so the loading state
                // never stays on screen.
                hideLoadingState();
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseEntity) o);
            }
        });
    }
}
