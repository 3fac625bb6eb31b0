/*
 * Lists inspection error notices fetched from the server. A tap opens a notice's detail; a long
 * press asks before deleting that notice; in edit mode taps toggle rows for a bulk delete. Every
 * action works on the adapter's list of entities and their selected flags. Deletion sends the
 * selected rows' roundCheckDate values as a JSON array, and on a success code exitEditMode(true)
 * rebuilds the list from the unselected rows. The list request lives in onNetworkDisconnected,
 * which retryLoading also calls, and it needs the HttpModel created in initParams.
 */
package com.mellemex.repairandroidbx.inspect.ui.activity.inspect_error;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.adapter.InspectErrorAdapter;
import com.mellemex.repairandroidbx.inspect.base.BaseInspectAcitity;
import com.mellemex.repairandroidbx.inspect.model.inspect_error.InspectErrorDataEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_error.InspectErrorEntity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.allevel.fyviewlibrary.view.ConfirmDialog;
import com.allevel.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectErrorListActivity extends BaseInspectAcitity {

    private LinearLayout selectAllLayout;

    private ListView listView;

    /*是否处于编辑状态*/
    private boolean editMode = false;

    private CheckBox selectAllCheckBox;

    private InspectErrorAdapter adapter;

    /**
     * Gates selectAllListener: while false, changes to the select-all box leave the rows' selected
     * flags alone. exitEditMode(true) clears it before unchecking the box and sets it back once
     * the list is rebuilt.
     */
    private boolean checkListening = true;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In edit mode a tap only toggles that row's selected flag. Otherwise the row's
            // roundCheckDate is passed under the key that InspectErrorDetailActivity reads.
            if (editMode) {  //如果是编辑状态下
                adapter.getData().get(position).setSelected(!adapter.getData().get(position).isSelected());
                adapter.notifyDataSetChanged();
            } else {  // 跳转到  详情页面
                Intent intent = new Intent(activity, InspectErrorDetailActivity.class);
                intent.putExtra("roundCheckDate", adapter.getData().get(position).getRoundCheckDate());
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // A long press in edit mode does nothing, but still returns true.
            if (!editMode) {
                new ConfirmDialog(activity, R.layout.popup_confirm_delete, R.style.progressHUD).setTitleText("删除提示").setMessageText("您确定要删除该异常通知吗?").setConfirmButton("确定", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        // 确定删除当前条目
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            // Clears every other flag first, so a selection left over from earlier
                            // cannot be deleted along with this row.
                            adapter.getData().get(i).setSelected(false);
                        }
                        adapter.getData().get(position).setSelected(true);
                        // Deletes every record whose flag is set, which after the loop above is
                        // only this one.
                        deleteSelectedRecords();
                    }
                }).setCancelButton("取消", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        // Cancelling clears the flag this row may carry, so a later bulk delete
                        // does not pick it up.
                        adapter.getData().get(position).setSelected(false);
                    }
                }).show();
            }

            // Returning true consumes the long press, so the item click listener does not also
            // fire for it.
            return true;
        }
    };

    private CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
        // 全选与反选
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkListening) {
                checkListening = false;
                // Gives every row the box's new state, for example checking the box over three
                // rows selects all three.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setSelected(isChecked);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * 刷新异常通知列表
     */
    private void updateList(List<InspectErrorEntity> datas) {
        // addData appends, so callers that want a fresh list clear the adapter data first, as the
        // load callback does.
        adapter.addData(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出编辑状态
     *
     * @param deleteFlag 是否需要删除所选中的数据
     */
    private void exitEditMode(boolean deleteFlag) {
        editMode = false;

        setTitleBarBackground(R.mipmap.title_back);

        // With the gate closed, unchecking the select-all box below cannot clear the selected
        // flags that the loop further down still needs to pick which rows to drop.
        if (deleteFlag) {
            checkListening = false;
        }

        selectAllCheckBox.setChecked(false);
        setRightText("");
        selectAllLayout.setVisibility(View.GONE);

        int len = adapter.getData().size();

        List<InspectErrorEntity> unCheckedRecords = new ArrayList<>();

        // Hides every row's checkbox and collects the rows that are not selected. For rows A, B
        // and C with B selected, unCheckedRecords is [A, C].
        for (int z = 0; z < len; z++) {
            adapter.getData().get(z).setShowck(false);
            if (!adapter.getData().get(z).isSelected()) {
                unCheckedRecords.add(adapter.getData().get(z));
            }
        }

        if (deleteFlag) {
            // When every row was selected, the empty view is shown and the adapter's list is not
            // replaced.
            if (unCheckedRecords.size() < 1) {
                showNoDataView();
                adapter.notifyDataSetChanged();
            } else {
                adapter.setData(unCheckedRecords);
            }
            checkListening = true;
        } else {
            // Without deletion, only the hidden checkboxes are redrawn and the list content stays
            // the same.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 组装被选中 记录的 RoundCheckDate 参数 Json格式
     */
    private String buildSelectedDatesJson() {
        // Gathers the selected rows' dates in list order. Two selected rows with dates d1 and d2
        // give the JSON ["d1","d2"].
        List<String> roundCheckDataList = new ArrayList<>();

        for (int j = 0; j < adapter.getData().size(); j++) {
            if (adapter.getData().get(j).isSelected()) {
                roundCheckDataList.add(adapter.getData().get(j).getRoundCheckDate());
            }
        }

        // Returns null when no row is selected, and deleteSelectedRecords puts that null into the
        // request map as it is.
        if (roundCheckDataList == null || roundCheckDataList.size() < 1) {
            return null;
        }

        return new Gson().toJson(roundCheckDataList);
    }

    /**
     * 删除 选中的 巡检异常通知记录
     */
    private void deleteSelectedRecords() {

        // The loading dialog is dismissed in onFinish of the request below.
        LoadingDialog.showLoading(activity);

        Map<String, String> params = new HashMap<>();
        params.put("roundCheckDateList", buildSelectedDatesJson());

        httpModel.deleteRoundCheckThrowAdvice(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onSuccess(Object value) {
                handleResult((BaseEntity) value);
            }

            public void handleResult(BaseEntity baseEntity) {
                // Only a success code removes the selected rows. The server's description is shown
                // as a toast whether or not it succeeded.
                if (baseEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    exitEditMode(true);
                }
                ToastUtil.show(baseEntity.getResDesc());
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(trimText(message));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspect_error_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("巡检异常通知");

        listView = (ListView) findViewById(R.id.lv_inspect_error_list);

        listView.setDividerHeight(0);

        selectAllCheckBox = (CheckBox) findViewById(R.id.checkBox_inspect_error_list);

        selectAllLayout = (LinearLayout) findViewById(R.id.line_inspect_error_list_selectall);

        retryEnabled = true;

        adapter = new InspectErrorAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

    }

    @Override
    protected void initParams() {
        // Both the delete and the list requests use this instance.
        httpModel = new HttpModel();
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();

        // A retry runs the same list request as the first load.
        onNetworkDisconnected();
    }

    @Override
    protected void onNetworkDisconnected() {

        httpModel.getRoundCheckAdviceList(new ObserverResetLoginCallBack() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Object value) {
                handleResult((BaseEntity) value);
            }

            public void handleResult(BaseEntity baseEntity) {
                // The response counts as usable only if it is an InspectErrorDataEntity with the
                // success code. Anything else, and a transport failure, shows the failure state.
                InspectErrorDataEntity errorDataEntity = null;

                if (baseEntity instanceof InspectErrorDataEntity) {
                    errorDataEntity = (InspectErrorDataEntity) baseEntity;
                }

                if (errorDataEntity != null && ResultCodes.SUCCESS.equals(errorDataEntity.getResCode())) {

                    // A successful response with no data or an empty notice list shows the empty
                    // view and leaves the adapter's old rows in place.
                    if (errorDataEntity.getData() != null &&
                            errorDataEntity.getData().getThrowAdviceList() != null &&
                            errorDataEntity.getData().getThrowAdviceList().size() > 0) {

                        // The old rows are cleared before updateList appends, so a reload replaces
                        // the list instead of growing it.
                        hideLoadingState();
                        adapter.getData().clear();
                        updateList(errorDataEntity.getData().getThrowAdviceList());

                    } else {
                        showNoDataView();
                    }

                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(String message) {
                showLoadFailed();
            }
        });
    }
}
