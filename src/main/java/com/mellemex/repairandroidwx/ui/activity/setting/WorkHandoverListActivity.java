/*
 * Shows the list of work handovers fetched from the server and is where the user adds or opens
 * one. initViews builds the RecyclerView and adapter, initEvents attaches listeners to them, and
 * initdatas loads the list through ApiModel into the adapter. Tapping an item passes it as JSON to
 * the detail screen, and the add button opens the add screen. Whenever either screen returns
 * RESULT_OK, the list is fetched again.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.handover.WorkHandoverAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.bindOrg.WorkHandoverEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.google.gson.Gson;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class WorkHandoverListActivity extends BaseActivity {
    private RecyclerView recyWork;
    private TextView tvAddWork;

    private WorkHandoverAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_work_handover_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // The adapter is created in initViews, so this line depends on initViews having run before
        // initEvents.
        adapter.setOnItemClickListener(onItemClickListener);
        tvAddWork.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("工作交接");
        recyWork = (RecyclerView) $(R.id.recyWork);
        tvAddWork = (TextView) $(R.id.tvAddWork);

        adapter = new WorkHandoverAdapter(mContext);

        recyWork.setLayoutManager(new LinearLayoutManager(mContext));
        recyWork.setAdapter(adapter);

        // httpModel is not declared in this class; it is the inherited field that initdatas uses
        // for the list request.
        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        httpModel.getWorkHandoverList(new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onDataError(errorMsg);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                WorkHandoverEntity entity = null;
                if (baseResponse instanceof WorkHandoverEntity) {
                    entity = (WorkHandoverEntity) baseResponse;
                }
                // A list is shown only when the code matches succedCode, the response is a
                // WorkHandoverEntity and its data is non-null. A successful empty list still
                // reaches setDataList after the empty state is signalled, so the adapter is given
                // the empty list too.
                if (succedCode.equals(baseResponse.getCode()) && entity != null && entity.getData() != null) {
                    if (entity.getData().size() > 0) {
                        onDataSucceed();
                    } else {
                        onDataNull("");
                    }
                    adapter.setDataList(entity.getData());
                } else {
                    onDataError(baseResponse.getMessage());
                }
            }
        });
    }

    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int i, Object o) {
            WorkHandoverEntity.DataBean entity = adapter.getItemData(i);
            // The whole item is serialized with Gson and passed under the "data" extra, which
            // WorkHandoverMessgaeActivity parses back into a DataBean.
            String json = new Gson().toJson(entity);
            Intent intent = new Intent(mContext,WorkHandoverMessgaeActivity.class);
            intent.putExtra("data",json);
            startActivityForResult(intent,102);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext,AddWorkHandoverActivity.class);
            startActivityForResult(intent,101);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Request codes 101 and 102 lead to the same reload, and a
        // screen closed without that result leaves the list as it is.
        if (resultCode == -1) {
            initdatas();
        }
    }
}
