/*
 * Shows an organization tree built from two requests: station organizations first, then suppliers,
 * merged into one list of tree nodes. The station request's onFinish starts the supplier request,
 * and both supplier outcomes end in setdataUI. setdataUI sorts the collected nodes with
 * TreeBuilder and hands them to the adapter through a shared linked list. Suppliers are converted
 * to station-type beans and placed under one synthetic group node. Tapping a node opens that
 * organization's member list, or, when the caller passed "addGroup" true, opens the chat-group
 * creation screen and passes its success back to the caller.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.content.Intent;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.TreeAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.easeui.OrgStationListEntity;
import com.mellemex.repairandroidwx.entity.easeui.OrgSupplierListEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.f.tree.TreeBuilder;
import com.mellemex.repairandroidwx.f.tree.TreeNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OrgListActivity extends BaseActivity {

    private ListView listView;
    private TreeAdapter adapter;
    /**
     * The same list instance is given to the TreeAdapter in initViews, so filling it and calling
     * notifyDataSetChanged is how the tree gets shown; replacing it with a new list would leave
     * the adapter showing the old one.
     */
    private LinkedList<TreeNode> mLinkedList = new LinkedList<>();
    /**
     * Raw nodes collected from both requests before sorting; station and supplier entries both
     * land here.
     */
    private List<TreeNode> data = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_org_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        setBackOnclickListner(mContext);
        // Depends on the adapter having already been created in initViews.
        adapter.setOnItemClickViewLIstener(onItemClickViewLIstener);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTextTitleName("组织机构");
        listView = (ListView) $(R.id.id_tree);
        adapter = new TreeAdapter(mContext, listView, mLinkedList);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();

        getOrgStationList();
    }

    private TreeAdapter.OnItemClickViewListener onItemClickViewLIstener = new TreeAdapter.OnItemClickViewListener() {
        @Override
        public void onClick(OrgStationListEntity.DataBean dataBean) {
            // A missing extra defaults to false, so plain browsing opens the member list.
            if (!getIntent().getBooleanExtra("addGroup",false)){
                Intent intent = new Intent(mContext,OrgUserListActivity.class);
                // Station nodes filter members by organization id, and all other nodes (suppliers
                // and the supplier group) filter by supplier id; OrgUserListActivity sends this
                // key and value as one request parameter.
                String key = dataBean.isStationOrg() ? "orgIdEQ" : "supplierIdEQ";
                intent.putExtra("key", key);
                intent.putExtra("value", dataBean.getId());
                intent.putExtra("orgName", dataBean.getSimpleName());
                startActivity(intent);
            }else {
                Intent intent = new Intent(mContext, AddOrgChatGroupActivity.class);
                intent.putExtra("id", dataBean.getId());
                intent.putExtra("name", dataBean.getSimpleName());
                String key = dataBean.isStationOrg() ? "orgIdEQ" : "supplierIdEQ";
                intent.putExtra("key", key);
                intent.putExtra("value", dataBean.getId());
                // Breadcrumb of ancestor names, built by getDataToHightFirmName.
                intent.putExtra("hightName", getDataToHightFirmName(dataBean));

                // Request code 200 is matched in onActivityResult.
                startActivityForResult(intent,200);
            }

        }
    };

    private void getOrgStationList() {

        httpModel.getOrgStationList(new RequestCallback<BaseResponse>() {

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onDataError(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Chaining here means suppliers are requested only after the station request has
                // ended, so both sets are in data before the tree is built.
                getSupplierOrgList();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // A response of another type gives null and is skipped like an empty list.
                OrgStationListEntity entity = baseResponse instanceof OrgStationListEntity ? (OrgStationListEntity) baseResponse : null;
                if (succedCode.equals(baseResponse.getCode())) {
                    if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                        onDataSucceed();
                        // Station beans are added unchanged and keep their own parent ids.
                        data.addAll(entity.getData());
                    }
                }


            }
        });

    }

    /**
     * 获取供应商机构列表
     */
    private void getSupplierOrgList() {
        httpModel.getOrgSupplierList(new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);

                setdataUI();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);

                OrgSupplierListEntity entity = baseResponse instanceof OrgSupplierListEntity ? (OrgSupplierListEntity) baseResponse : null;
                if (succedCode.equals(baseResponse.getCode())) {
                    if (entity != null && entity.getData() != null && entity.getData().size() > 0) {

                        for (int i = 0; i < entity.getData().size(); i++) {
                            OrgSupplierListEntity.DataBean dataBean = entity.getData().get(i);

                            // Each supplier is copied into a station bean so both kinds can share
                            // one tree; stationOrg false later selects the supplierIdEQ key on
                            // click.
                            OrgStationListEntity.DataBean da = new OrgStationListEntity.DataBean();
                            da.setId(dataBean.getId());
                            da.setSimpleName(dataBean.getSimpleName());
                            // Matches the id of the group node added below, which makes every
                            // supplier its child.
                            da.setParentId("88888880101");
                            da.setStationOrg(false);
                            data.add(da);
                        }

                        // The group node is added only when at least one supplier came back, so no
                        // empty group appears.
                        OrgStationListEntity.DataBean data2 = new OrgStationListEntity.DataBean();
                        data2.setId("88888880101");
                        data2.setSimpleName("供应商");
                        data2.setParentId("null");
                        data2.setStationOrg(false);
                        data2.setOrgck(false);
                        data.add(data2);
                        onDataSucceed();
                    }
                }

                // Runs for every success, including error codes and empty lists, so the stations
                // gathered so far are still shown.
                setdataUI();

            }
        });
    }

    /**
     * With nothing collected, shows the empty state; otherwise sorts data into tree order and
     * appends it to the adapter's list.
     */
    private void setdataUI() {
        if (data.size() == 0) {
            onDataNull(null);
        } else {
            onDataSucceed();

            mLinkedList.addAll(TreeBuilder.sortNodes(data));
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Walks get_parent links upward until null, appending each ancestor's name followed by " >> ",
     * nearest ancestor first. Example: node C under B under A gives "B >> A >> ", and a top-level
     * node gives an empty string.
     */
    private String getDataToHightFirmName(OrgStationListEntity.DataBean dataBean){
        StringBuffer stringBuffer = new StringBuffer();
        while (true){
            OrgStationListEntity.DataBean database = (OrgStationListEntity.DataBean) dataBean.get_parent();
            if (database == null){
                return stringBuffer.toString();
            }else {
                stringBuffer.append(database.getSimpleName()).append(" >> ");
            }
            dataBean = database;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When group creation reports success, this screen passes RESULT_OK on and closes, so the
        // caller returns straight to its own screen.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
