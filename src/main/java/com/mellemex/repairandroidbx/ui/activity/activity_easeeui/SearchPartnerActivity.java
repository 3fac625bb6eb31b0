/*
 * Looks up users on the server by a shoot-code keyword so one can be opened on
 * PartnerMessageActivity to be added as a partner. initView binds the views and the adapter, and
 * initData attaches the back, clear and search click handlers. A tap on the search area calls
 * initStatusBar, which clears the list and, for non-empty input, calls searchUsers. The
 * searchUsers callback fills the adapter and switches between the hint, no-data and list views.
 * The search runs only on that tap, not as the user types, and the matching is done by the server.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.chat.PartnerListAdapter2;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.allevel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜素好友添加好友
 *
 */
public class SearchPartnerActivity extends BaseActivity {

    private ListView listView;
    private EditText searchEdit;
    private LinearLayout hintLayout,noDataLayout,deleteLayout,searchLayout;
    private PartnerListAdapter2 partnerAdapter;

    /**
     * Opening the row is allowed only when its shoot code differs from the signed-in user's, so a
     * user cannot open their own entry. The "type" extra this screen received is passed on
     * unchanged.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(!partnerAdapter.getItems().get(position).getpShootCode().equals(UserSession
                    .instance.getShootCode())){
                Intent intent = new Intent(SearchPartnerActivity.this, PartnerMessageActivity.class);
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("userid", partnerAdapter.getItems().get(position).getpShootCode());
                startActivity(intent);
            } else{
                ToastUtil.show(ToastMessages.ADD_SELF_MESSAGE);
            }
        }
    };

    /**
     * The keyword is sent as "shootCodeKeyword". Each search builds a new HttpModel and stores it
     * in the inherited httpModel field.
     */
    private void searchUsers(String keyword) {
        Map<String,String> params = new HashMap<>();
        params.put("shootCodeKeyword",keyword);
        httpModel = new HttpModel();
        httpModel.getUserListByShootCode(params, new ObserverResetLoginCallBack() {
            public void handleEntity(BaseEntity response) {
                PartnerOrgUserEntity partnerOrgUserEntity = null;
                if (response instanceof PartnerOrgUserEntity) {
                    partnerOrgUserEntity = (PartnerOrgUserEntity) response;
                }
                // On the success code with non-null data, the reply's users replace the adapter
                // items and the hint is shown. The list or the no-data view is then shown
                // depending on whether the list is empty. With null data, the views are left
                // unchanged.
                if (partnerOrgUserEntity.getResCode().equals(ResultCodes.SUCCESS_CODE)) {
                    if(partnerOrgUserEntity.getData() != null){
                        partnerAdapter.getItems().clear();
                        partnerAdapter.setItems(partnerOrgUserEntity.getData().getUserList());
                        hintLayout.setVisibility(View.VISIBLE);
                        if(partnerOrgUserEntity.getData().getUserList().size() == 0){
                            noDataLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else{
                            noDataLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                } else{
                    // Any other result code shows the hint and the no-data view and hides the
                    // list.
                    hintLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            // A failure changes nothing on screen, and the list stays empty because initStatusBar
            // cleared it before sending the request.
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

    /**
     * Runs the search for the current input, clearing the shown results first in both branches.
     */
    private void initStatusBar() {
        // The input is not trimmed, so "  " has length 2 and is sent to the server as typed. With
        // empty input no request is made, and the hint and no-data views keep their last
        // visibility.
        if (searchEdit.getText().toString().length() != 0) {
            //过滤操作
            partnerAdapter.getItems().clear();
            partnerAdapter.notifyDataSetChanged();
            searchUsers(searchEdit.getText().toString());
        } else {
            partnerAdapter.getItems().clear();
            partnerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_partner;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("添加伙伴");
        listView = (ListView) findView(R.id.lv_search_partner_list);
        searchEdit = (EditText) findView(R.id.edt_search_part_message);
        deleteLayout = (LinearLayout) findView(R.id.line_search_part_delete);
        searchLayout = (LinearLayout) findView(R.id.line_search_part_search);
        hintLayout = (LinearLayout) findView(R.id.line_search_part_hint);
        noDataLayout = (LinearLayout) findView(R.id.line_search_part_nodata);//无数据页面
        listView.setDividerHeight(0);
        partnerAdapter = new PartnerListAdapter2(SearchPartnerActivity.this);
        listView.setAdapter(partnerAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        // The base class setup runs first, then the back, clear and search handlers are attached
        // to views that initView has already found.
        super.initData();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteLayout.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
    }

    /**
     * One listener serves both layouts and dispatches on the view id. Clearing only empties the
     * input, and the current results stay until the next search.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.line_search_part_delete:
                    searchEdit.setText("");
                    break;
                case R.id.line_search_part_search:
                    /**-----获取信息并展示----**/
                    initStatusBar();
                    break;
                default:
                    break;
            }
        }
    };
}
