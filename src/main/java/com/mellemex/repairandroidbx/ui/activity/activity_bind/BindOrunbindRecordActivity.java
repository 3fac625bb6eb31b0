/*
 * Shows either the bind or the unbind record list, chosen by the "organization_type" extra. "bind"
 * picks bind mode and any other value picks unbind mode. The mode sets the title, the
 * bindUnbindStatus sent to get_bindunbindlist ("0" for bind, "1" for unbind), and the type passed
 * on when a row is tapped. Each result replaces the adapter's data, and retryLoading repeats the
 * same request.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_bind;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.bind.BindRecordAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.Bind_unbind_record_entity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import java.util.HashMap;
import java.util.Map;

public class BindOrunbindRecordActivity extends BaseActivity {

    /**
     * Set in initView before loadRecordList reads it; both the request status and the detail
     * screen's type come from it.
     */
    private boolean unbindMode = false;
    private ListView recordList;
    private BindRecordAdapter recordAdapter;
    //列表item的点击事件->跳到机构详情
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes directly into the adapter's data, so row order must match that
            // list; the detail screen gets the record's ID and the same bind or unbind type.
            Intent intent = new Intent(activity, SeeBindFirmMessageActivity.class);
            if (!unbindMode) {
                intent.putExtra("organization_type","bind");
            }else {
                intent.putExtra("organization_type","unbind");
            }
            intent.putExtra("bindUnbindRecordID",
                    recordAdapter.getData().get(position).getBindUnbindRecordID());
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_orunbind_record;
    }

    @Override
    protected void initView() {

        setTitleBarBackground(R.mipmap.title_back);

        // Any value other than "bind" falls through to unbind mode.
        if (getIntent().getStringExtra("organization_type").equals("bind")) {
            setTitle("绑定记录");
            unbindMode = false;
        } else {
            setTitle("解绑记录");
            unbindMode = true;
        }
        // Lets the base class offer a retry, which comes back through retryLoading.
        retryEnabled = true;
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        httpModel = new HttpModel();

        recordList = (ListView) findViewById(R.id.lv_bind_or_unbind_record);
        recordList.setDividerHeight(0);
        recordAdapter = new BindRecordAdapter(this);
        recordList.setAdapter(recordAdapter);

        // Called after the adapter is attached, since the callback writes into recordAdapter.
        loadRecordList();

        recordList.setOnItemClickListener(itemClickListener);

    }

    // 请求绑定/解绑记录列表
    private void loadRecordList() {
        Map<String, String> params = new HashMap<>();
        if (!unbindMode) {
            params.put("bindUnbindStatus","0");
        }else {
            params.put("bindUnbindStatus","1");
        }

        httpModel.get_bindunbindlist(params, new ObserverResetLoginCallBack() {
                    public void handleResult(BaseEntity baseEntity) {
                        Bind_unbind_record_entity bind_unbind_record_entity = null;
                        if (baseEntity instanceof  Bind_unbind_record_entity) {
                            bind_unbind_record_entity = (Bind_unbind_record_entity) baseEntity;
                        }

                        // A success code with null data leaves both the list and the loading state
                        // unchanged; any other code shows the failure view.
                        if (bind_unbind_record_entity.getResCode().equals(ResultCodes.SUCCESS_CODE)) {
                            if (bind_unbind_record_entity.getData() != null) {
                                // An empty list shows the no-data view, but the adapter is still
                                // cleared below so old rows do not remain.
                                if (bind_unbind_record_entity.getData().getBindUnbindList().size() > 0) {
                                    hideLoadingState();
                                }else {
                                    showNoDataView();
                                }

                                // Clearing before adding keeps a retry or repeat load from
                                // duplicating rows.
                                recordAdapter.getData().clear();
                                recordAdapter.addData(bind_unbind_record_entity.getData().getBindUnbindList());
                            }
                        }else {
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((BaseEntity) data);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A request failure shows the same failed state as a non-success result
                        // code.
                        showLoadFailed();
                    }

                    @Override
                    public void onFinish() {

                    }
                }
       );
    }

    @Override
    protected void retryLoading() {
        // The base call runs first, then the request is repeated with the current mode.
        super.retryLoading();
        loadRecordList();
    }

}
