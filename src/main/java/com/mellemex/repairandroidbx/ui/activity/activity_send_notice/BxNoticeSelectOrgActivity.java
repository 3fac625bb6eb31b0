/*
 * Lets the user choose notice recipients from an organization tree: a higher-level organization,
 * the current organization, its lower-level organizations and providers. onNetworkDisconnected
 * requests the organization info through httpModel, keeps the response in orgInfo and appends its
 * rows to lowerLevelList and providerList, which initLoadViews hands to the two list adapters.
 * Clicking a section header expands or collapses it, and the checkboxes cascade selection into
 * orgInfo's two flags and into the adapters' rows. Confirm builds a new entity from the current
 * selection and returns it as the "bxOrgInfo" extra with RESULT_OK; the extra is null when nothing
 * is selected.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_send_notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.notice.ProviderListAdapter;
import com.mellemex.repairandroidbx.adapter.notice.OrgListAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.BxOrgInfoEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.allevel.fyviewlibrary.view.ListScrollview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公告选择组织机构
 */

public class BxNoticeSelectOrgActivity extends BaseActivity {

    private LinearLayout higherLevelLayout;     //上级机构布局
    private LinearLayout currentLevelLayout;        //当前机构布局
    private LinearLayout providerLayout;        //供应商布局
    private LinearLayout cooperationLayout;     //供应商标题布局
    private LinearLayout petroChinaLayout;      //内部机构标题布局
    private LinearLayout oneselfLayout;      //当前机构标题布局
    private ListScrollview oneselfListView;      //当前机构选择列表
    private ListScrollview cooperationListView;  //供应商选择列表
    /**
     * Each icon shows organization_right_icon while its section is collapsed and
     * organization_button_icon while it is expanded; the click handler swaps them together with
     * the matching flag.
     */
    private ImageView oneselfShowIcon, cooperationShowIcon, petroChinaShowIcon, higherLevelShowIcon;
    private TextView superiorNameText;  //上级机构名称文本
    private TextView oneselfNameText;   //当前机构名称文本
    private TextView cooperationNameText;   //供应商标题文本
    /**
     * A click anywhere on this row toggles allContactsCheckBox, and that checkbox's listener then
     * does the cascading.
     */
    private View selectAllLayout;   //全选布局
    private CheckBox allContactsCheckBox,   //全选按钮
            superiorCheckBox,               //上级机构选择
            oneselfCheckBox,                //当前机构选择
            cooperationCheckBox,            //供应商选择
            petroChinaCheckBox;             //内部机构联系人选择
    private TextView confirmText;//确认

    private OrgListAdapter oneselfAdapter;          //当前机构列表适配器
    private ProviderListAdapter cooperationAdapter; //供应商列表适配器
    /**
     * Filled from the response and bound to oneselfAdapter in initLoadViews; showLoading later
     * keeps only the items whose isSelect is true.
     */
    private List<BxOrgInfoEntity.DataBean.LowerLevelListBean> lowerLevelList;
    /**
     * Filled from the response and bound to cooperationAdapter; showLoading filters it by isSelect
     * in the same way as the lower-level list.
     */
    private List<BxOrgInfoEntity.DataBean.ProviderListBean> providerList;
    /**
     * Stays null until a response arrives; the checkbox handlers, the internal-section click and
     * showLoading all test it before reading it.
     */
    private BxOrgInfoEntity orgInfo = null;

    /**
     * Collapsing a parent section also clears the flags of the sections nested in it, so reopening
     * the parent shows its children collapsed.
     */
    private boolean oneselfExpanded = false;    //当前机构是否展开
    private boolean petroChinaExpanded = false; //内部机构是否展开
    private boolean higherLevelExpanded = false;    //上级机构是否展开
    private boolean cooperationExpanded = false;    //供应商是否展开

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_notice_select_org;
    }

    @Override
    protected void initParams() {
        httpModel = new HttpModel();
        // Created empty so that initLoadViews in initData has lists to bind before the response
        // fills them.
        lowerLevelList = new ArrayList<>();
        providerList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        setTitle("组织机构");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        higherLevelLayout = (LinearLayout) findViewById(R.id.ll_higherLevel);
        currentLevelLayout = (LinearLayout) findViewById(R.id.ll_currentLevel);
        providerLayout = (LinearLayout) findViewById(R.id.ll_providerLevel);
        oneselfListView = (ListScrollview) findViewById(R.id.lv_organization);
        cooperationListView = (ListScrollview) findViewById(R.id.lv_organization_cooperation);
        oneselfShowIcon = (ImageView) findViewById(R.id.img_organization_oneself_show_icon);
        cooperationShowIcon = (ImageView) findViewById(R.id.img_organization_cooperation_show_icon);
        petroChinaShowIcon = (ImageView) findViewById(R.id.img_organization_petroChina_show_icon);
        higherLevelShowIcon = (ImageView) findViewById(R.id.img_organization_higherLevel_show_icon);
        oneselfLayout = (LinearLayout) findViewById(R.id.ll_organization_oneseif);
        cooperationLayout = (LinearLayout) findViewById(R.id.ll_organization_cooperation);
        petroChinaLayout = (LinearLayout) findViewById(R.id.ll_petroChina);
        selectAllLayout = findViewById(R.id.ll_notice_select_user_all);
        allContactsCheckBox = (CheckBox) findViewById(R.id.checkBox_item_all_contacts);
        superiorNameText = (TextView) findViewById(R.id.tv_organization_superior_name);
        cooperationNameText = (TextView) findViewById(R.id.tv_organization_cooperation_name);
        oneselfNameText = (TextView) findViewById(R.id.tv_organization_oneself_name);
        superiorCheckBox = (CheckBox) findViewById(R.id.checkBox_item_org_superior);
        oneselfCheckBox = (CheckBox) findViewById(R.id.checkBox_item_org_oneself);
        cooperationCheckBox = (CheckBox) findViewById(R.id.checkBox_item_org_cooperation);
        petroChinaCheckBox = (CheckBox) findViewById(R.id.checkBox_item_org_petroChina);
        confirmText = (TextView) findViewById(R.id.tv_confirm);

        // All five checkboxes share one listener, which dispatches on the view id.
        allContactsCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        superiorCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        oneselfCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        cooperationCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        petroChinaCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        oneselfAdapter = new OrgListAdapter(this);
        cooperationAdapter = new ProviderListAdapter(this);
        oneselfListView.setAdapter(oneselfAdapter);
        cooperationListView.setAdapter(cooperationAdapter);
        // Binds the still-empty lists; the response handler calls initLoadViews again after it has
        // appended rows.
        initLoadViews();

        /**默认隐藏各下级目录**/
        oneselfListView.setVisibility(View.GONE);
        cooperationListView.setVisibility(View.GONE);
        higherLevelLayout.setVisibility(View.GONE);
        oneselfLayout.setVisibility(View.GONE);


        // Must run after the findViewById calls above, because it attaches listeners to the layout
        // fields found there.
        initStatusBar();

    }

    @Override
    protected void scheduleLoadFailed() {
        showLoadFailed();
    }

    @Override
    protected void onNetworkDisconnected() {
        // The request is sent with an empty parameter map, so this screen passes no arguments.
        HashMap<String, String> map = new HashMap<>();

        // onFailure shows the failed state. Only a successful response updates views or shows
        // the no-data state.
        httpModel.getBxOrgInfo(map, new ObserverResetLoginCallBack() {
            // A non-success result code shows the failed state, and success with null data shows
            // the no-data view. Otherwise each section is shown or hidden according to its data,
            // the rows are appended to the lists, the adapters are rebound and the loading state
            // is hidden.
            public void handleEntity(BaseEntity entity) {
                BxOrgInfoEntity bxOrgInfoEntity = null;
                if (entity instanceof BxOrgInfoEntity) {
                    bxOrgInfoEntity = ((BxOrgInfoEntity) entity);
                    orgInfo = bxOrgInfoEntity;
                }
                if (bxOrgInfoEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    if (bxOrgInfoEntity.getData() != null) {
                        if (bxOrgInfoEntity.getData().getHigherLevelOrgName() != null && bxOrgInfoEntity.getData().getHigherLevelOrgName().length() != 0) {
                            higherLevelLayout.setVisibility(View.GONE);
                            superiorNameText.setText(trimText(bxOrgInfoEntity.getData().getHigherLevelOrgName()));
                        } else {
                            higherLevelLayout.setVisibility(View.GONE);
                        }

                        // The current-organization row is shown only when its name is non-null and
                        // non-empty; trimText shapes the displayed name.
                        if (bxOrgInfoEntity.getData().getCurrentLevelOrgName() != null && bxOrgInfoEntity.getData().getCurrentLevelOrgName().length() != 0) {
                            currentLevelLayout.setVisibility(View.VISIBLE);
                            oneselfNameText.setText(trimText(bxOrgInfoEntity.getData().getCurrentLevelOrgName()));
                        } else {
                            currentLevelLayout.setVisibility(View.GONE);
                        }

                        // The lower-level list stays collapsed in both branches, so only the icon
                        // tells the user whether there is anything to open. INVISIBLE hides the
                        // icon but keeps its space in the layout.
                        if (bxOrgInfoEntity.getData().getLowerLevelList() == null || bxOrgInfoEntity.getData().getLowerLevelList().size() < 1) {
                            oneselfListView.setVisibility(View.GONE);
                            oneselfShowIcon.setVisibility(View.INVISIBLE);
                        } else {
                            oneselfListView.setVisibility(View.GONE);
                            oneselfShowIcon.setVisibility(View.VISIBLE);
                            lowerLevelList.addAll(bxOrgInfoEntity.getData().getLowerLevelList());
                        }

                        // A provider list counts as empty when it is null, has no items, or has
                        // exactly one item whose orgID is empty. For example, a single provider
                        // with orgID "" keeps the provider section hidden, while two providers
                        // show it even if one of them has an empty ID.
                        if (bxOrgInfoEntity.getData().getProviderList() == null || bxOrgInfoEntity.getData().getProviderList().size() < 1 || (bxOrgInfoEntity.getData().getProviderList().size() == 1 && bxOrgInfoEntity.getData().getProviderList().get(0).getOrgID().length() == 0)) {
                            providerLayout.setVisibility(View.GONE);
                            cooperationShowIcon.setVisibility(View.INVISIBLE);
                        } else {
                            providerList.addAll(bxOrgInfoEntity.getData().getProviderList());
                            cooperationShowIcon.setVisibility(View.VISIBLE);
                            providerLayout.setVisibility(View.VISIBLE);
                            // The header text is set only when providers exist, because the
                            // section stays hidden otherwise.
                            cooperationNameText.setText("供应商");
                        }
                        // Rebinding after addAll makes both adapters redraw with the rows just
                        // appended.
                        initLoadViews();
                        hideLoadingState();
                    } else {
                        showNoDataView();
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onSuccess(Object object) {
                // Every successful callback goes through handleEntity, which decides between the
                // data, no-data and failed states.
                handleEntity((BaseEntity) object);
            }

            @Override
            public void onFailure(String error) {
                showLoadFailed();
            }
        });
    }

    /**
     * Android's CompoundButton notifies its listener only when the checked state actually changes.
     * So the setChecked calls here and in the select methods fire the other boxes' cases once and
     * do not loop back.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.checkBox_item_all_contacts:   //全选
                    selectAll(isChecked);
                    break;
                case R.id.checkBox_item_org_superior:   //上级机构选择
                    // The box already holds isChecked, so this call does not fire the listener
                    // again; the real work is storing the flag below.
                    superiorCheckBox.setChecked(isChecked);
                    if (orgInfo != null && orgInfo.getData() != null) {
                        // showLoading copies this flag into the result, so the higher-level
                        // organization can be returned even when no list row is selected.
                        orgInfo.getData().setSelectHeighter(isChecked);
                    }
                    break;
                case R.id.checkBox_item_org_oneself:    //当前机构选择
                    oneselfCheckBox.setChecked(isChecked);
                    if (orgInfo != null && orgInfo.getData() != null) {
                        // The current-organization flag is copied into the result the same way as
                        // the higher-level one.
                        orgInfo.getData().setSelectCurrent(isChecked);
                    }
                    break;
                case R.id.checkBox_item_org_cooperation:    //供应商选择
                    // Also fired when selectAll sets the provider box, so choosing all selects
                    // every provider row.
                    selectCooperation(isChecked);
                    break;
                case R.id.checkBox_item_org_petroChina:     //内部机构联系人选择
                    // Also fired when selectAll changes the internal-section box, which selects
                    // both organization flags and every lower-level row.
                    selectPetroChina(isChecked);
                    break;
            }
        }
    };

    /**
     * Handles clicks on the select-all row, the section headers and the confirm button. The
     * internal section opens either the higher-level header or the current header directly,
     * depending on whether the response has a higher-level organization ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_notice_select_user_all:   //全选
                    allContactsCheckBox.setChecked(!allContactsCheckBox.isChecked());
                    break;
                case R.id.ll_higherLevel:    //上级维修机构
                    // Collapsing the higher-level section also hides the current header and its
                    // list and resets oneselfExpanded, so the next expand starts with the list
                    // closed.
                    if (higherLevelExpanded) {  //已展开
                        higherLevelExpanded = false;
                        oneselfExpanded = false;
                        higherLevelShowIcon.setImageResource(R.mipmap.organization_right_icon);
                        oneselfShowIcon.setImageResource(R.mipmap.organization_right_icon);
                        oneselfLayout.setVisibility(View.GONE);
                        oneselfListView.setVisibility(View.GONE);
                    } else {    //未展开
                        higherLevelExpanded = true;
                        higherLevelShowIcon.setImageResource(R.mipmap.organization_button_icon);
                        // Expanding only reveals the current-organization header; its list opens
                        // on a separate click.
                        oneselfLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ll_organization_oneseif:  //当前维修机构
                    if (oneselfExpanded) {
                        oneselfListView.setVisibility(View.GONE);
                        oneselfShowIcon.setImageResource(R.mipmap.organization_right_icon);
                        oneselfExpanded = false;
                    } else {
                        oneselfListView.setVisibility(View.VISIBLE);
                        oneselfShowIcon.setImageResource(R.mipmap.organization_button_icon);
                        oneselfExpanded = true;
                    }
                    break;
                case R.id.ll_organization_cooperation: //供应商
                    if (cooperationExpanded) {
                        cooperationListView.setVisibility(View.GONE);
                        cooperationShowIcon.setImageResource(R.mipmap.organization_right_icon);
                        cooperationExpanded = false;
                    } else {
                        cooperationListView.setVisibility(View.VISIBLE);
                        cooperationShowIcon.setImageResource(R.mipmap.organization_button_icon);
                        cooperationExpanded = true;
                    }
                    break;
                case R.id.ll_petroChina:  //内部机构
                    // Clicks are ignored until a response has set orgInfo.
                    if (orgInfo != null) {
                        if (petroChinaExpanded) { //已展开
                            // Collapsing resets all three nested flags and icons and hides every
                            // nested layout, whichever level was open.
                            petroChinaExpanded = false;
                            higherLevelExpanded = false;
                            oneselfExpanded = false;
                            petroChinaShowIcon.setImageResource(R.mipmap.organization_right_icon);
                            higherLevelShowIcon.setImageResource(R.mipmap.organization_right_icon);
                            oneselfShowIcon.setImageResource(R.mipmap.organization_right_icon);
                            higherLevelLayout.setVisibility(View.GONE);
                            oneselfLayout.setVisibility(View.GONE);
                            oneselfListView.setVisibility(View.GONE);
                        } else { //未展示
                            petroChinaExpanded = true;
                            petroChinaShowIcon.setImageResource(R.mipmap.organization_button_icon);
                            // With any non-empty higherLevelOrgID, only the higher-level header
                            // appears, and the current header appears after tapping it. With a
                            // null or empty ID, the current header is shown directly.
                            if (orgInfo.getData() != null && orgInfo.getData().getHigherLevelOrgID() != null && orgInfo.getData().getHigherLevelOrgID().length() > 0) {
                                higherLevelLayout.setVisibility(View.VISIBLE);
                            } else {
                                oneselfLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case R.id.tv_confirm:  //完成
                    Intent intent = new Intent();
                    // showLoading builds the selection; when it returns null, the caller still
                    // receives RESULT_OK with a null extra.
                    intent.putExtra("bxOrgInfo", showLoading());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }

        }
    };

    /**
     * Marks or clears every provider row through the adapter and redraws the list; the provider
     * header box is set to match.
     */
    private void selectCooperation(boolean isChecked) {
        cooperationCheckBox.setChecked(isChecked);
        cooperationAdapter.setAllSelected(cooperationAdapter.getData(), isChecked);
        cooperationAdapter.notifyDataSetChanged();
    }

    /**
     * Sets both organization checkboxes, both flags in orgInfo and every lower-level row. The
     * checkbox changes also fire their own listener cases, which set the same flags again.
     */
    private void selectPetroChina(boolean isChecked) {
        superiorCheckBox.setChecked(isChecked);
        oneselfCheckBox.setChecked(isChecked);
        if (orgInfo != null && orgInfo.getData() != null) {
            orgInfo.getData().setSelectCurrent(isChecked);
            orgInfo.getData().setSelectHeighter(isChecked);
        }
        oneselfAdapter.setAllSelected(oneselfAdapter.getData(), isChecked);
        oneselfAdapter.notifyDataSetChanged();
    }

    /**
     * Every setChecked here that changes a box also runs that box's listener case, so the internal
     * and provider cascades run as well. The explicit flag and adapter calls repeat that work, and
     * they still apply when a box was already in the requested state.
     */
    private void selectAll(boolean isChecked) {
        superiorCheckBox.setChecked(isChecked);
        oneselfCheckBox.setChecked(isChecked);
        petroChinaCheckBox.setChecked(isChecked);
        if (orgInfo != null && orgInfo.getData() != null) {
            orgInfo.getData().setSelectCurrent(isChecked);
            orgInfo.getData().setSelectHeighter(isChecked);
        }
        cooperationCheckBox.setChecked(isChecked);
        oneselfAdapter.setAllSelected(oneselfAdapter.getData(), isChecked);
        cooperationAdapter.setAllSelected(cooperationAdapter.getData(), isChecked);
        oneselfAdapter.notifyDataSetChanged();
        cooperationAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches the shared click listener to the select-all row, the four section headers and the
     * confirm button. Item clicks on both lists do nothing here.
     */
    private void initStatusBar() {
        selectAllLayout.setOnClickListener(clickListener); //全选
        higherLevelLayout.setOnClickListener(clickListener);
        oneselfLayout.setOnClickListener(clickListener);
        cooperationLayout.setOnClickListener(clickListener);
        petroChinaLayout.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);

        oneselfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        cooperationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Hands the current lists to the adapters and redraws them; called once during setup and again
     * after each successful response.
     */
    private void initLoadViews() {
        oneselfAdapter.setData(lowerLevelList);
        cooperationAdapter.setData(providerList);
        oneselfAdapter.notifyDataSetChanged();
        cooperationAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the returned selection. It copies the current and higher-level IDs and names and the
     * two selection flags, then keeps only the selected lower-level and provider rows. For
     * example, with both flags false and 2 of 5 providers selected, the result has an empty
     * lower-level list and those 2 providers.
     */
    private BxOrgInfoEntity showLoading() {
        // Without a response there is nothing to copy, so confirm returns a null extra.
        if (orgInfo == null || orgInfo.getData() == null) {
            return null;
        }
        BxOrgInfoEntity bxOrgInfoEntity = new BxOrgInfoEntity();
        bxOrgInfoEntity.setData(new BxOrgInfoEntity.DataBean());

        bxOrgInfoEntity.getData().setCurrentLevelOrgID(orgInfo.getData().getCurrentLevelOrgID());
        bxOrgInfoEntity.getData().setCurrentLevelOrgName(orgInfo.getData().getCurrentLevelOrgName());
        bxOrgInfoEntity.getData().setHigherLevelOrgID(orgInfo.getData().getHigherLevelOrgID());
        bxOrgInfoEntity.getData().setHigherLevelOrgName(orgInfo.getData().getHigherLevelOrgName());

        bxOrgInfoEntity.getData().setSelectHeighter(orgInfo.getData().isSelectHeighter());
        bxOrgInfoEntity.getData().setSelectCurrent(orgInfo.getData().isSelectCurrent());

        List<BxOrgInfoEntity.DataBean.LowerLevelListBean> lowerLevelBeanList = new ArrayList<>();
        List<BxOrgInfoEntity.DataBean.ProviderListBean> providerBeanList = new ArrayList<>();
        for (BxOrgInfoEntity.DataBean.LowerLevelListBean bean : lowerLevelList) {
            if (bean.isSelect()) {
                lowerLevelBeanList.add(bean);
            }
        }
        for (BxOrgInfoEntity.DataBean.ProviderListBean bean : providerList) {
            if (bean.isSelect()) {
                providerBeanList.add(bean);
            }
        }
        bxOrgInfoEntity.getData().setLowerLevelList(lowerLevelBeanList);
        bxOrgInfoEntity.getData().setProviderList(providerBeanList);

        // Returns null when neither flag is set and both filtered lists are empty; for example, a
        // user who checked nothing gets null back rather than an empty entity.
        return (bxOrgInfoEntity.getData().isSelectCurrent() || bxOrgInfoEntity.getData().isSelectHeighter() || bxOrgInfoEntity.getData().getLowerLevelList().size() > 0 || bxOrgInfoEntity.getData().getProviderList().size() > 0) ? bxOrgInfoEntity : null;
    }
}
