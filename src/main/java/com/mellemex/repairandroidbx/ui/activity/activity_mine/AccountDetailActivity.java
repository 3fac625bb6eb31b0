/*
 * Shows a list of account income and expense entries for one organization. initView reads orgID,
 * assetsType, assetsInputFlag and titlename from the launching intent, sets the title and binds an
 * empty adapter. initStatusBar then asks the server for the detail list. The reply fills the
 * adapter and switches the page between the loaded, no-data and failed states.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_mine;

import android.view.View;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.adapter_account.AccountDetailAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_account.AccountEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心--收支明細
 */

public class AccountDetailActivity extends BaseActivity {

    private ListView detailListView;
    private AccountDetailAdapter adapter;

    private String orgId;
    private String assetsType;
    private String assetsInputFlag;

    private void initStatusBar() {
        Map<String, String> map = new HashMap<>();
        // When the caller passes no assetsType, as the account manager screen does for its overall
        // assets entry, "99" is sent in its place; orgID and assetsInputFlag are sent as given,
        // even when null.
        if(null!=assetsType) {
            map.put("assetsType", assetsType);
        } else {
            map.put("assetsType", "99");
        }
        map.put("orgID", orgId);
        map.put("assetsInputFlag", assetsInputFlag);
        httpModel = new HttpModel();
        httpModel.getAccountDetail(map, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object result) {
                handleEntity((BaseEntity) result);
            }

            public void handleEntity(BaseEntity baseEntity) {
                AccountEntity entity = null;
                if (baseEntity instanceof AccountEntity) {
                    entity = (AccountEntity) baseEntity;
                }
                // On success the list is handed to the adapter even when empty, and only the state
                // view differs: at least one entry hides the loading state, zero entries shows the
                // no-data view.
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    if (entity.getData().getDetailList().size() > 0) {
                        hideLoadingState();
                    } else {
                        showNoDataView();
                    }

                    adapter.setData(entity.getData().getDetailList());
                } else {
                    showLoadFailed();
                }


            }

        } );


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void initView() {

        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detailListView = (ListView) findView(R.id.lv_account_detail);
        adapter = new AccountDetailAdapter(this);
        detailListView.setAdapter(adapter);
        orgId = getIntent().getStringExtra("orgID");
        assetsType = getIntent().getStringExtra("assetsType");
        assetsInputFlag = getIntent().getStringExtra("assetsInputFlag");
        // The title is the caller's titlename extra with 明细 appended, e.g. 可用费用 becomes 可用费用明细.
        setTitle(getIntent().getStringExtra("titlename")+"明细");

        // Called last so the adapter and the intent values above are set before the request is
        // built.
        initStatusBar();
    }
}
