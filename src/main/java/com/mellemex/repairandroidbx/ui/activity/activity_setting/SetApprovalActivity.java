/*
 * Lets the user pick stations from a searchable list, enter an approval amount and submit both.
 * loadStations fetches the stations for the session's role and org, filtered by name, and
 * restoreSelection re-marks rows whose StationID is already in selectStations, so picks survive
 * across searches. selectStations is the shared selection state: row taps and select-all both pass
 * through toggleStation, which keeps the list and the confirm label's count in step, and a result
 * with code 102 from SeeSetSelectedStationActivity replaces it. Submission runs initLoadViews,
 * which validates the input and serialises the selection to JSON, and then posts the request; on
 * success the selection is reset and the current search is reloaded.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.setting.ApprovalStationAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_approval.StationApprovalEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.util.StatusBarHelper;
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 设置审批金额页面
* */
public class SetApprovalActivity extends BaseActivity {

    //检索内容
    private EditText mSearchEdit;
    //审批金额内容
    private EditText mMoneyEdit;
    //确定按钮
    private TextView mConfirmView;
    //设置审批岗位列表
    private ListView mStationListView;
    //列表适配器
    private ApprovalStationAdapter stationAdapter;
    //组织机构是否全选
    private boolean isAllSelected = false;
    //选中的岗位
    private List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> selectStations;
    //审批金额岗位数据提交
    private String mStationList = "";
    //全选按钮
    private ImageView mSelectAllImage;
    //清空按钮
    private ImageView mClearImage;
    //已选岗位列表按钮
    private ImageView mStationListImage;
    //本机构下的数量岗位
    private int mStationCount = 0;


    /*
     * 组织机构列表点击监听
     * */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Flips the tapped row. toggleStation then brings selectStations in line with the row's
        // new state, and updateSelectAllState recomputes the select-all icon over the visible
        // rows.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            stationAdapter.getData().get(i).setSelect(!stationAdapter.getData().get(i).isSelect());
            stationAdapter.notifyDataSetChanged();
            toggleStation(stationAdapter.getData().get(i));
            updateSelectAllState(stationAdapter.getData());
        }
    };

    /*
    * 切换本地机构数据
    * param station
    * */
    private void toggleStation(StationApprovalEntity.DataBean.StationApprovalAmountListBean station) {
        // Matches by StationID rather than by object, so a row from a later load still matches an
        // earlier pick that has the same id.
        boolean isExist = false;
        for (int j = 0; j < selectStations.size(); j++) {
            if (selectStations.get(j).getStationID().equals(station.getStationID())) {
                if (!station.isSelect()) {
                    // A deselected row's entry is removed; for a still-selected row the entry
                    // stays and isExist blocks a duplicate add.
                    selectStations.remove(j);
                }
                isExist = true;
            }
        }
        // Adds only when no entry matched and the row is selected, e.g. tapping a new station with
        // 2 already picked gives 3 entries and the label "完成(3)".
        if (!isExist && station.isSelect()) {
            selectStations.add(station);
        }

        if (selectStations.size() > 0) {
            mConfirmView.setText("完成(" + selectStations.size() + ")");
        } else {
            mConfirmView.setText("完成");
        }
    }

    /*
     * 更新全选按钮状态
     * param datas
     * */
    private void updateSelectAllState(List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> datas) {
        // Starts true and turns false at the first unselected row; the icon and flag are set
        // inside the loop, so the final row's pass decides, e.g. [selected, unselected, selected]
        // ends false. An empty list leaves both unchanged.
        boolean isAllSelect = true;
        for (int i = 0; i < datas.size(); i++) {
            if (!datas.get(i).isSelect()) {
                isAllSelect = false;
            }
            if (isAllSelect) {
                mSelectAllImage.setImageResource(R.mipmap.check_group_true);
                isAllSelected = true;
            } else {
                mSelectAllImage.setImageResource(R.mipmap.check_group_false);
                isAllSelected = false;
            }
        }
    }

    /*
     * 全选组织机构监听
     * */
    private void selectAll(boolean isAll) {
        // Sets each visible row to isAll and passes it through toggleStation, so select-all adds
        // each visible station once and deselect-all removes only the visible ones, keeping picks
        // from other searches.
        for (int i = 0; i < stationAdapter.getData().size(); i++) {
            stationAdapter.getData().get(i).setSelect(isAll);
            toggleStation(stationAdapter.getData().get(i));
        }
        stationAdapter.notifyDataSetChanged();
        updateSelectAllState(stationAdapter.getData());
    }

    /*
    * 恢复组织结构选择
    * param datas
    * */
    private void restoreSelection(List<StationApprovalEntity.DataBean.StationApprovalAmountListBean> datas) {
        // Nested scan by StationID marks the rows already picked; the adapter receives the list
        // only after the marking is done.
        for (int j = 0; j < datas.size(); j++) {
            for (int i = 0; i < selectStations.size(); i++) {
                if (datas.get(j).getStationID().equals(selectStations.get(i).getStationID())) {
                    datas.get(j).setSelect(true);
                }
            }
        }
        stationAdapter.setData(datas);
    }

    /*
     * 键盘搜索功能
     * */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Reacts only to the keyboard's search action and returns false, so the event is not
            // consumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The dialog opened here is dismissed by loadStations in its success, error-code
                // and failure paths.
                LoadingDialog.show(SetApprovalActivity.this);
                loadStations(mSearchEdit.getText().toString().trim());
            }
            return false;

        }
    };

    /* 页面全局点击事件监听
     * */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_set_approval_select_all:
                    // The flag is flipped first so that selectAll receives the new target, e.g.
                    // false becomes true and every visible row is selected.
                    isAllSelected = !isAllSelected;
                    selectAll(isAllSelected);
                    break;
                case R.id.tv_set_approval_confirm:
                    initStatusBar();
                    break;
                case R.id.img_set_approval_clear_data:
                    // Clearing the box and loading with "" brings back the unfiltered list, which
                    // also refreshes mStationCount.
                    mSearchEdit.setText("");
                    LoadingDialog.show(activity);
                    loadStations("");
                    break;
                case R.id.img_set_approval_set_station_list:
                    // An empty selection only shows a toast; otherwise the list is opened with
                    // request code 100, and the clear action there answers with 102.
                    if (selectStations.size() == 0) {
                        ToastUtil.show(ToastMessages.NO_STATION_SELECTED);
                    } else {
                        Intent intent = new Intent(activity, SeeSetSelectedStationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) selectStations);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*
     * 加载机构列表
     * */
    private void loadStations(final String stationName) {
        Map<String, String> map = new HashMap<>();
        // Role and org come from UserSession; a stationName of "" asks for the unfiltered list.
        map.put("roleID", UserSession.instance.getRoleId());
        map.put("orgID", UserSession.instance.getOrgId());
        map.put("stationName", stationName);
        httpModel.getStationApprovalAmountList(map, new ObserverResetLoginCallBack() {
            public void handleEntity(BaseEntity entity) {
                StationApprovalEntity stationEntity = null;
                // The cast happens only when the type matches.
                if (entity instanceof StationApprovalEntity) {
                    stationEntity = (StationApprovalEntity) entity;
                }
                if (stationEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    LoadingDialog.dismiss();
                    // Only unfiltered loads record the count, e.g. 12 rows returned for "" sets
                    // 12, and a later search returning 3 leaves it at 12.
                    if (stationName.length() == 0 && stationEntity.getData().getStationApprovalAmountList() != null) {
                        mStationCount = stationEntity.getData().getStationApprovalAmountList().size();
                    }
                    // With a null or empty list, the adapter is emptied and a no-data toast is
                    // shown; selectStations is kept as it is.
                    if (stationEntity.getData().getStationApprovalAmountList() == null || stationEntity.getData().getStationApprovalAmountList().size() == 0) {
                        stationAdapter.getData().clear();
                        stationAdapter.notifyDataSetChanged();
                        hideLoadingState();
                        ToastUtil.show(ToastMessages.NO_DATA);
                    } else {
                        // The old rows are cleared before restoreSelection hands the adapter the
                        // new list, and the select-all state is then recomputed from those rows.
                        stationAdapter.getData().clear();
                        restoreSelection(stationEntity.getData().getStationApprovalAmountList());
                        updateSelectAllState(stationAdapter.getData());
                        hideLoadingState();
                    }
                } else {
                    LoadingDialog.dismiss();
                    hideLoadingState();
                    ToastUtil.show(stationEntity.getResDesc());
                }
            }

            @Override
            public void onSuccess(Object entity) {
                handleEntity((BaseEntity) entity);
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure replaces the list with the failed-load state and closes the
                // dialog.
                showLoadFailed();
                LoadingDialog.dismiss();
            }
        });
    }

    /*
     * 提交审批金额设置
     * */

    private void initStatusBar() {
        // initLoadViews must run first, because it both validates the input and fills mStationList
        // for the request.
        if (initLoadViews()) {
            Map<String, String> map = new HashMap<>();
            map.put("approvalAmount", mMoneyEdit.getText().toString().trim());
            map.put("stationList", mStationList);
            LoadingDialog.show(this);
            httpModel.setApprovalAmount(map, new ObserverResetLoginCallBack() {
                public void handleEntity(BaseEntity entity) {
                    if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                        // On success, the select-all flag and icon are reset, the selection is
                        // dropped and the current search is reloaded; the dialog stays open until
                        // that load dismisses it.
                        isAllSelected = false;
                        mSelectAllImage.setImageResource(R.mipmap.check_group_false);
                        selectStations.clear();
                        mConfirmView.setText("完成");
                        loadStations(mSearchEdit.getText().toString().trim());
                    } else {
                        LoadingDialog.dismiss();
                        ToastUtil.show(entity.getResDesc());
                    }
                }

                @Override
                public void onSuccess(Object entity) {
                    handleEntity((BaseEntity) entity);
                }

                @Override
                public void onFailure(String msg) {
                    // A failure only closes the dialog, keeping the selection and amount so the
                    // user can try again.
                    LoadingDialog.dismiss();
                }
            });
        }

    }

    /*
     * 校验已选岗位和审批金额
     * */
    private boolean initLoadViews() {
        // Both checks always run, so both toasts can appear, e.g. no station and an empty amount
        // give two toasts and false. The JSON is written only when at least one station is picked.
        boolean isLoad = true;
        if (selectStations.size() == 0) {
            ToastUtil.show(ToastMessages.NO_STATION_SELECTED);
            isLoad = false;
        } else {
            mStationList = new Gson().toJson(selectStations);
        }
        if (mMoneyEdit.getText().toString().trim().length() == 0) {
            isLoad = false;
            ToastUtil.show(ToastMessages.AMOUNT_EMPTY);
        }
        return isLoad;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_approval;
    }

    @Override
    protected void initView() {
        // On KitKat and later, the translucent status flag is set before StatusBarHelper tints the
        // bar, and both happen before super.initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
        }
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setStatusBarTintEnabled(true);
        statusBarHelper.setStatusBarTintResource(R.color.title_text_backgroud);
        super.initView();
        setTitle("审批金额设置");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchEdit = (EditText) findView(R.id.edt_set_approval_message);
        ViewUtil.setupEditText(mSearchEdit);
        mSearchEdit.setOnEditorActionListener(editorActionListener);
        mMoneyEdit = (EditText) findView(R.id.edt_set_approval_money);
        mConfirmView = (TextView) findView(R.id.tv_set_approval_confirm);
        mStationListView = (ListView) findView(R.id.lv_set_approval_list);
        mSelectAllImage = (ImageView) findView(R.id.img_set_approval_select_all);
        mClearImage = (ImageView) findView(R.id.img_set_approval_clear_data);
        mStationListImage = (ImageView) findView(R.id.img_set_approval_set_station_list);
        stationAdapter = new ApprovalStationAdapter(this);
        mStationListView.setAdapter(stationAdapter);
        mStationListView.setDividerHeight(0);
        mConfirmView.setOnClickListener(clickListener);
        // httpModel and selectStations are created before the first loadStations, because its
        // callback and restoreSelection use them.
        httpModel = new HttpModel();
        selectStations = new ArrayList<>();
        loadStations(mSearchEdit.getText().toString().trim());
        // These listeners respond only to user input, so attaching them after the load has started
        // is enough.
        mStationListView.setOnItemClickListener(itemClickListener);
        mSelectAllImage.setOnClickListener(clickListener);
        mClearImage.setOnClickListener(clickListener);
        mStationListImage.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 102 is handled. The returned list replaces selectStations entirely, and an
        // unfiltered reload re-marks the rows from it while the search box text stays unchanged.
        if (resultCode == 102) {
            if (data.getSerializableExtra("data") != null) {
                selectStations = (List<StationApprovalEntity.DataBean.StationApprovalAmountListBean>) data.getSerializableExtra("data");
                if (selectStations.size() > 0) {
                    mConfirmView.setText("完成(" + selectStations.size() + ")");
                } else {
                    mConfirmView.setText("完成");
                }
                LoadingDialog.show(activity);
                loadStations("");
            }
        }
    }
}
