/*
 * Loads the whole organization structure in one request and shows it as a tree list. The response
 * holds groups that each carry an orgList, and every entry becomes an OrgEntity. OrgItemConverter
 * turns that flat list into OrgListItem rows, which are appended to the items list OrgTreeAdapter
 * was created with, followed by notifyDataSetChanged. The scroll listener shows or hides a
 * floating icon depending on whether the last row is visible, and tapping the icon jumps back to
 * the first row. The activity also registers itself with Myapplication.addActivity.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.contact.OrgTreeAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.OrgEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.OrgTreeEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.view.tree.OrgItemConverter;
import com.mellemex.repairandroidbx.mylibrary.view.tree.OrgListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewOrganizationlistActivity extends BaseActivity {

    private ImageView listIcon;
    /**
     * The load step appends to this list and then notifies the adapter that was constructed with
     * it; the field is never reassigned.
     */
    private LinkedList<OrgListItem> items = new LinkedList<>();
    private ListView treeListView;
    private OrgTreeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_organizationlist;
    }

    @Override
    protected void initView() {
        super.initView();
        Myapplication.addActivity(this);
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("组织机构");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewOrganizationlistActivity.this.onBackPressed();
            }
        });
        httpModel = new HttpModel();
        treeListView = (ListView) findViewById(R.id.id_tree);
        listIcon = (ImageView) findViewById(R.id.img_new_org_list_icon);
        listIcon.setOnClickListener(clickListener);
        treeListView.setDividerHeight(0);
        adapter = new OrgTreeAdapter(this, treeListView, items);
        treeListView.setAdapter(adapter);
        treeListView.setOnScrollListener(scrollListener);
        loadOrgTree();
    }

    // Hides the back-to-top icon once the list has been scrolled to its last item
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            // State 0 is SCROLL_STATE_IDLE, so visibility is recomputed only when scrolling stops.
            // Example: with 30 rows, a last visible position of 29 hides the icon, while 25 shows
            // it.
            if (i == 0) {
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    listIcon.setVisibility(View.GONE);
                } else {
                    listIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    };

    private void loadOrgTree() {
        Map<String, String> params = new HashMap<>();
        httpModel.getBxOrgAllInfo(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                showError("加载失败");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseEntity) result);
            }

            public void handleResponse(BaseEntity baseEntity) {
                OrgTreeEntity orgTreeEntity = null;
                if (baseEntity instanceof OrgTreeEntity) {
                    orgTreeEntity = (OrgTreeEntity) baseEntity;
                }
                if (orgTreeEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    List<OrgListItem> list = new ArrayList<>();
                    if (orgTreeEntity.getData() != null) {
                        for (int i = 0; i < orgTreeEntity.getData().size(); i++) {
                            if (orgTreeEntity.getData().get(i).getOrgList() != null) {
                                for (int j = 0; j < orgTreeEntity.getData().get(i).getOrgList().size(); j++) {
                                    OrgTreeEntity.DataBean.OrgListBean orgListBean = orgTreeEntity.getData().get(i).getOrgList().get(j);
                                    // Both ids arrive as strings and are parsed with
                                    // Integer.valueOf into the first two constructor arguments, so
                                    // a non-numeric value throws NumberFormatException. The raw
                                    // orgID string is also passed, along with the name, URL and
                                    // type.
                                    list.add(new OrgEntity(Integer.valueOf(orgListBean.getOrgID()), Integer.valueOf(orgListBean.getOrgPID()),
                                            orgListBean.getOrgName(), orgListBean.getOrgID(), orgListBean.getOrgUrl(), orgListBean.getOrgType()));
                                }
                            }
                        }
                        // The state depends on the flattened count, so groups whose orgList is
                        // null or empty add nothing. Even with zero entries the converter still
                        // runs and the adapter is notified.
                        if (list.size() > 0) {
                            hideLoadingState();
                        } else {
                            showNoDataView();
                        }
                        // Rows are appended to items rather than replacing them.
                        items.addAll(OrgItemConverter.convert(list));
                        adapter.notifyDataSetChanged();
                    } else {
                        // A success response with null data shows the no-data view and leaves the
                        // list untouched.
                        showNoDataView();
                    }
                } else {
                    // Any non-success result code shows the same generic load-failed message as a
                    // network failure.
                    showError("加载失败");
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_new_org_list_icon:
                    // Refreshes the adapter and then moves the list to its first row.
                    adapter.notifyDataSetChanged();
                    treeListView.setSelection(0);
                    break;
            }
        }
    };
}
