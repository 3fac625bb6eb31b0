/*
 * Shows the organization tree so the user can pick recipients for a new notice, and hands the
 * picked organizations back to the calling screen. initView sets up the title bar, the views and
 * an OrgAdapter over the shared items list, then calls loadOrgs. The request callback flattens
 * every data group's orgList into OrgEntity rows, converts them with OrgItemConverter, appends
 * them to items and refreshes the adapter. The adapter reports selection changes through handler
 * message 100, which recounts whether every row is selected and redraws the select-all icon.
 * Tapping the select-all icon writes its toggled state into every row, and the confirm click
 * returns adapter.getSelectedItems() under the "bxOrgInfo" extra.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_send_notice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.notice.OrgAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.OrgEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.OrgTreeEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.view.tree.OrgListItem;
import com.mellemex.repairandroidbx.mylibrary.view.tree.OrgItemConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 新建公告选择组织机构页面
 * */
public class BxNewNoticeSelectOrgActivity extends BaseActivity {
    private ListView listView;
    private OrgAdapter adapter;
    /**
     * The same list instance is given to OrgAdapter, so rows appended in loadOrgs appear after
     * notifyDataSetChanged; showLoading casts each element to OrgEntity.
     */
    private LinkedList<OrgListItem> items = new LinkedList<>();
    /**
     * Overwritten only when the user confirms, with whatever the adapter reports as selected.
     */
    private List<OrgEntity> selectedOrgs = new ArrayList<>();   //选择的机构数据
    private ImageView selectAllIcon,topIcon;
    /**
     * Drives the select-all icon; recomputed from the adapter in initStatusBar and flipped by the
     * select-all click.
     */
    private boolean allSelected = false;
    /**
     * First visible row from the previous onScroll call, used to tell the scroll direction.
     */
    private int lastFirstVisibleItem = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_new_notice_select_org;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("组织机构");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // httpModel is not declared in this class and must be assigned before loadOrgs runs at the
        // end of initView.
        httpModel = new HttpModel();
        setLeftText("确定");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm action sits on the right click listener; it reads the selection from
                // the adapter at this moment.
                selectedOrgs = adapter.getSelectedItems();
                Log.i("selectdata","选中的数据大小："+selectedOrgs.size());
                Intent intent = new Intent();
                // The list is put as a Serializable extra, and the caller reads it back under
                // "bxOrgInfo" in its activity result.
                intent.putExtra("bxOrgInfo",(Serializable) selectedOrgs);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        listView = (ListView) findView(R.id.listview_notice_select_org);
        selectAllIcon = (ImageView) findView(R.id.img_bx_new_notice_select_org_all);
        topIcon = (ImageView) findView(R.id.img_bx_new_notice_select_org_icon);
        // The back-to-top icon stays hidden until the user scrolls back toward the top.
        topIcon.setVisibility(View.GONE);
        selectAllIcon.setOnClickListener(clickListener);
        topIcon.setOnClickListener(clickListener);
        listView.setDividerHeight(0);
        adapter = new OrgAdapter(this,listView,items);
        // OrgAdapter posts to this handler, and only message 100 is acted on, which refreshes the
        // select-all icon.
        adapter.setHandler(handler);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        loadOrgs();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    initStatusBar();
                    break;
            }
        }
    };

    private void initStatusBar(){
        adapter.getItems();
        // Starts true and any unselected row flips it to false; with zero rows it stays true, so
        // the icon shows as checked.
        allSelected = true;
        for (int i=0;i<adapter.getItems().size();i++){
            if (!((OrgEntity) adapter.getItems().get(i)).isSelectck()){
                allSelected = false;
            }
        }
        initLoadViews();
    }
    private void initLoadViews(){
        if (allSelected){
            selectAllIcon.setImageResource(R.mipmap.check_group_true);
        }else {
            selectAllIcon.setImageResource(R.mipmap.check_group_false);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: the first visible row moves from 3 to 5, so the icon hides; it moves from 5
            // to 2, so the icon shows; an equal value leaves it unchanged.
            if (firstVisibleItem > lastFirstVisibleItem){
                //向上
                topIcon.setVisibility(View.GONE);
            }
            if (firstVisibleItem < lastFirstVisibleItem){
                //向下
                topIcon.setVisibility(View.VISIBLE);
            }
            lastFirstVisibleItem = firstVisibleItem;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_bx_new_notice_select_org_all:
                    // This simply inverts the flag.
                    allSelected = !allSelected?true:false;
                    initLoadViews();
                    //将全选状态应用到所有条目
                    showLoading();
                    break;
                case R.id.img_bx_new_notice_select_org_icon:
                    // Refreshes the rows and then jumps to row 0.
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                    break;
            }
        }
    };
    //将全选状态写入每个机构并刷新
    private void showLoading(){
        // Iterates the shared items list rather than adapter.getItems(), and pushes each changed
        // row through updateItem.
        for (int i=0;i<items.size();i++){
            OrgEntity temp = (OrgEntity)items.get(i);
            temp.setSelectck(allSelected);
            adapter.updateItem(temp);
        }
    }

    private void loadOrgs(){
        HashMap<String ,String> params = new HashMap<>();
        // The request is sent with an empty parameter map.
        httpModel.getBxOrgAllInfo(params, new ObserverResetLoginCallBack() {
            public void handleOrgTree(BaseEntity entity) {
                OrgTreeEntity orgTreeEntity = null;
                if (entity instanceof OrgTreeEntity){
                    orgTreeEntity = (OrgTreeEntity) entity;
                }
                if (orgTreeEntity.getResCode().equals(ResultCodes.SUCCESS)){
                    //加载成功
                    List<OrgListItem> tempList = new ArrayList<>();
                    if (orgTreeEntity.getData() != null){
                        for (int i=0;i<orgTreeEntity.getData().size();i++){
                            if (orgTreeEntity.getData().get(i).getOrgList() != null){
                                for (int j=0;j<orgTreeEntity.getData().get(i).getOrgList().size();j++){
                                    OrgTreeEntity.DataBean.OrgListBean temp = orgTreeEntity.getData().get(i).getOrgList().get(j);
                                    // orgID and orgPID are parsed with Integer.valueOf to become
                                    // the node id and parent id, so a non-numeric value throws
                                    // NumberFormatException here; orgID is also kept as a string.
                                    tempList.add(new OrgEntity(Integer.valueOf(temp.getOrgID()),Integer.valueOf(
                                            temp.getOrgPID()),temp.getOrgName(),temp.getOrgID(),temp.getOrgUrl(),temp.getOrgType()));
                                }
                            }
                        }
                        // Either branch still falls through to the conversion below, so an empty
                        // result adds no rows but still refreshes the adapter.
                        if (tempList.size() > 0){
                            //加载成功
                            hideLoadingState();
                        }else {
                            //显示无数据界面
                            showNoDataView();
                        }
                        // Rows are appended, not replaced, so the list holds one load because
                        // loadOrgs runs only once from initView.
                        items.addAll(OrgItemConverter.convertNodes(tempList));
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // A non-success result code shows the same error as a transport failure.
                    showError("加载失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                showError("加载失败");
            }

            @Override
            public void onSuccess(Object response) {
                // handleOrgTree is a plain helper on the anonymous callback; the response is cast
                // to BaseEntity before it is checked for OrgTreeEntity.
                handleOrgTree((BaseEntity) response);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
