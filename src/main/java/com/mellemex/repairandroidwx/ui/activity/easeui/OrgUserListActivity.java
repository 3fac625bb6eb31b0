/*
 * Lists the people of one organization or supplier page by page, with a name search box. The
 * filter arrives as "key"/"value" intent extras and is sent as a single request parameter next to
 * the search text and the paging fields. Searching from the keyboard or clearing the box shows a
 * loading dialog and reruns the request through onRefreshData; pull-to-refresh and load-more reach
 * the same getOrgUserlist. The success handler chooses between first load, refresh and next page
 * from isFirstLoadck and pageNumber, and advances pageNumber after each page it accepts.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.OrgUserAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.easeui.OrgUserListEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.log.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgUserListActivity extends BaseActivity {

    private OrgUserAdapter adapter;
    private List<OrgUserListEntity.DataBean.ListBean> data = new ArrayList<>();
    private EditText edtMessage;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_org_user_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Falls back to a fixed title when the caller gave no organization name.
        setTextTitleName(getIntent().getStringExtra("orgName") != null ? getIntent().getStringExtra("orgName") : "企业人员");
        setBackOnclickListner(mContext);
        recyclerView = (PullRecyclerView) $(R.id.recyOrg);
        adapter = new OrgUserAdapter(mContext);
        setRecyviewLayoutManager(null, R.color.white, 0);
        recyclerView.setAdapter(adapter);
        httpModel = new ApiModel();
        edtMessage = (EditText) $(R.id.edtMessage);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        edtMessage.setOnEditorActionListener(onEditorActionListener);
        edtMessage.addTextChangedListener(textWatcher);
        adapter.setOnItemClickListener(onItemClickListener);
        setOnRefreshListener(true,true);
    }

    @Override
    protected void initdatas() {
        super.initdatas();

        getOrgUserlist();
    }

    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object object) {

            Intent intent = new Intent(mContext, FriendMessageActivity.class);
            // Reads the id from the adapter's own data at the clicked position rather than from
            // the passed object.
            intent.putExtra("userXx",adapter.getData().get(position).getXxId());
            startActivity(intent);
        }
    };

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

            // Only the search key triggers a reload; returning false leaves the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                SoftInputUtil.hideSoftInput(edtMessage,mContext);
                // The dialog is closed in the request's onFinish.
                AppDialogs.start_NetworkRequests_diolog(mContext);
                onRefreshData();
            }

            return false;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box reloads the unfiltered list; non-empty edits wait for the search
            // key.
            if (edtMessage.getText().toString().length() == 0){

                AppDialogs.start_NetworkRequests_diolog(mContext);
                onRefreshData();
            }
        }
    };

    /**
     * 获取机构人员列表
     */
    private void getOrgUserlist() {

        Map<String, Object> map = new HashMap<>();
        // Current box text, an empty string when nothing is typed.
        map.put("nameLK", edtMessage.getText().toString());
        map.put("pageNumber",pageNumber);
        map.put("pageSize",pageSize);
        // Filter set by OrgListActivity, either orgIdEQ or supplierIdEQ mapped to the node id;
        // with no extras, an empty key maps to an empty value.
        map.put(getIntent().getStringExtra("key") != null ? getIntent().getStringExtra("key") : "",
                getIntent().getStringExtra("value") != null ? getIntent().getStringExtra("value") : "");

        httpModel.getOrgUserList(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);

                // Failure is reported to the state view that matches the phase: whole-screen error
                // before any page has loaded, refresh error on page 1, otherwise load-more error.
                if (isFirstLoadck) {
                    onDataError("");
                } else if (pageNumber == 1) {
                    onRefreshDataError();
                } else {
                    onLoadDataError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);

                OrgUserListEntity entity = baseResponse instanceof OrgUserListEntity ? (OrgUserListEntity) baseResponse : null;
                if (succedCode.equals(baseResponse.getCode()) && entity != null && entity.getData() != null) {

                    //初次加载
                    if (isFirstLoadck) {
                        // A null list is an error but an empty one is the empty state; both return
                        // before anything is added.
                        if (entity.getData().getList() == null) {
                            onDataError("");
                            return;
                        } else if (entity.getData().getList().size() == 0) {
                            onDataNull("");
                            return;
                        } else {
                            onDataSucceed();
                            // Clearing the flag makes later calls take the refresh or load-more
                            // path.
                            isFirstLoadck = false;
                            pageNumber++;
                        }

                    } else {

                        //刷新
                        if (pageNumber == 1) {
                            if (entity.getData().getList() == null) {
                                onRefreshDataError();
                            } else {
                                onRefreshDataSucceed();
                                adapter.setDataList(entity.getData().getList());
                                adapter.notifyDataSetChanged();
                                pageNumber++;
                            }
                            return;

                        } else {
                            if (entity.getData().getList() == null) {
                                onLoadDataError();
                                return;
                            } else {
                                // A short page means no more data. Example: with pageSize 10, page
                                // 3 returning 4 rows calls onLoadDataFinish, appends the 4 rows
                                // and moves pageNumber to 4.
                                if (entity.getData().getList().size() < pageSize) {
                                    onLoadDataFinish();
                                } else {
                                    onLoadDataSucceed();
                                }
                                pageNumber++;
                            }
                        }

                    }

                    // Reached by the first load and by load-more; appends after the existing rows.
                    adapter.addBottonDatas(entity.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // An error code or an unexpected response type shows the whole-screen error
                    // whatever the page.
                    onDataError(null);
                }

            }
        });
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        getOrgUserlist();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        getOrgUserlist();
    }
}
