/*
 * Lets the user tick contacts from a partner list fetched from the server and hands the ticked
 * ones back to the caller. initView builds the list, side bar and adapter and then starts the
 * request. The response marks partners already chosen in the incoming select_data extra, gives
 * each partner an index letter, sorts the list and passes it to the adapter. Tick state lives on
 * each PartnerEntity's click_ck flag, which row clicks, select-all and the confirm button read or
 * write through partnerAdapter.getData(). Confirm returns the ticked entities under the same
 * select_data key with RESULT_OK, so passing that list back in on a later launch restores the
 * ticks.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_send_notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.notice.PartnerListAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.PinyinComparator;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.SideBar.PinyinHelper;
import com.mellemex.repairandroidbx.mylibrary.SideBar.SideBar;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description：选择联系人
 */

public class BxNoticeSelectUserActivity extends BaseActivity implements View.OnClickListener {

    private SideBar sideBar;
    private ListView listView;
    private TextView dialogText;
    private List<PartnerEntity> partners; //显示的数据
    private ArrayList<PartnerEntity> selectedPartners; //选中的数据
    private PartnerListAdapter partnerAdapter;//Adapter
    private PinyinHelper pinyinHelper; //转换拼音的工具类
    private PinyinComparator partnerComparator; //根据拼音来排列ListView里面的数据类
    private TextView confirmButton;
    private LinearLayout selectAllLayout;//全选布局
    private CheckBox selectAllCheckBox;//全选按钮
    /**
     * Mirrors the select-all checkbox: onClick flips it for the whole list, and
     * updateSelectAllState recomputes it after a single row changes.
     */
    private boolean allSelected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_select_user;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        // Must be assigned before loadPartners runs at the end of this method.
        httpModel = new HttpModel();
        setTitle("选择联系人");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sideBar = (SideBar) findViewById(R.id.sdb_group_setmessage);
        listView = (ListView) findViewById(R.id.lv_group_setmessage);//联系人列表
        listView.setDividerHeight(0);
        dialogText = (TextView) findViewById(R.id.tv_group_setmessage_dilog);
        confirmButton = (TextView) findViewById(R.id.tv_group_setmessage_confirm);
        selectAllLayout = (LinearLayout) findView(R.id.ll_notice_select_user_all);
        selectAllCheckBox = (CheckBox) findView(R.id.checkBox_item_group_contacts);

        partners = new ArrayList<>();
        partnerAdapter = new PartnerListAdapter(this);
        listView.setAdapter(partnerAdapter);//展示联系人
        partnerComparator = new PinyinComparator();

        pinyinHelper = PinyinHelper.getInstance();
        sideBar.setTextView(dialogText);
        listView.setOnItemClickListener(itemClickListener); //选择联系人
        selectAllLayout.setOnClickListener(this);
        // 加载联系人
        loadPartners();
    }

    @Override
    protected void initData() {
        confirmButton.setOnClickListener(this);
    }


    // item选择点击监听器(选中or不选中)
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows flagged isClick_ck_no cannot be toggled, so clicks on them do nothing. Any
            // other click flips click_ck, redraws the list and re-evaluates the select-all box.
            if (!partnerAdapter.getData().get(position).isClick_ck_no()) {
                if (partnerAdapter.getData().get(position).isClick_ck()) {
                    partnerAdapter.getData().get(position).setClick_ck(false);
                } else {
                    partnerAdapter.getData().get(position).setClick_ck(true);
                }
                partnerAdapter.notifyDataSetChanged();
                updateSelectAllState();

            }
        }
    };

    /**
     * 判断是否全选
     */
    private void updateSelectAllState() {
        // Starts true and drops to false at the first row whose click_ck is unset. For rows
        // ticked, ticked and unticked the box ends unchecked. Rows flagged isClick_ck_no also
        // count here.
        allSelected = true;
        for (int s = 0; s < partnerAdapter.getData().size(); s++) {
            if (!partnerAdapter.getData().get(s).isClick_ck()) {//有未选中的则不是全选
                allSelected = false;
            }
        }
        selectAllCheckBox.setChecked(allSelected);
    }


    //加载group中的成员
    private void loadPartners() {
        // The request is sent with no parameters.
        HashMap<String, String> params = new HashMap<>();
        httpModel.getAddedShootPartnerList(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String msg) {
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object o) {
                onEntityReceived((BaseEntity) o);
            }

            public void onEntityReceived(BaseEntity baseEntity) {
                // A response of any other type is handled like a failed result code and shows the
                // load-failed view.
                PartnerOrgUserEntity partner = baseEntity instanceof PartnerOrgUserEntity
                        ? (PartnerOrgUserEntity) baseEntity : null;
                if (null != partner && ResultCodes.SUCCESS.equals(partner.getResCode())) {
                    partners = partner.getData().getShootPartnerList();
                    if (partners != null && partners.size() > 0) {
                        hideLoadingState();
                        confirmButton.setVisibility(View.VISIBLE);
                        selectedPartners = new ArrayList<>();
                        // Partners chosen on an earlier visit arrive in the select_data extra,
                        // which may be absent, hence the null check below.
                        selectedPartners = (ArrayList<PartnerEntity>) getIntent().getSerializableExtra("select_data");

                        if (null != selectedPartners) {
                            // Matches each earlier pick by userID against every loaded partner. A
                            // pick whose user is no longer in the list is dropped, and a duplicate
                            // pick ticks the same row again.
                            for (int j = 0; j < selectedPartners.size(); j++) {
                                for (int i = 0; i < partners.size(); i++) {
                                    if (partners.get(i).getUserID().equals(selectedPartners.get(j).getUserID())) {
                                        partners.get(i).setClick_ck(true);
                                    }
                                }
                            }
                        }
                        // Ticks are restored before sorting and before the list reaches the
                        // adapter, so the first draw already shows them in sorted order.
                        setSideBarListener();
                        sortPartners();
                        partnerAdapter.setData(partners);
                    } else {//无数据显示
                        // An empty or missing list hides the confirm button, so nothing can be
                        // returned from this state.
                        showNoDataView();
                        confirmButton.setVisibility(View.GONE);
                    }
                } else {
                    showLoadFailed();
                }
            }
        });
    }

    // 为SideBar设置触摸事件
    public void setSideBarListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onLetterChanged(String letter) {
                // Only the first character of the touched letter is used. getPositionForLetter
                // gives -1 when no row has that initial, and then the list does not scroll.
                int position = partnerAdapter.getPositionForLetter(letter.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    /**
     * 点击确定，收集已选
     */
    private void collectSelectedPartners() {
        // Builds a fresh list on each confirm by walking the rows in their sorted display order,
        // so the result keeps that order.
        selectedPartners = new ArrayList<>();
        for (int i = 0; i < partnerAdapter.getData().size(); i++) {
            if (partnerAdapter.getData().get(i).isClick_ck()) {
                selectedPartners.add(partnerAdapter.getData().get(i));
            }
        }

    }

    /**
     * 根据拼音进行排列
     */
    public void sortPartners() {
        // Each partner's initial is the upper-cased first letter of the pinyin of its userName: a
        // name whose pinyin begins with z gets Z. Anything outside A to Z, such as a leading
        // digit, gets #. The comparator then orders the list.
        for (int i = 0; i < partners.size(); i++) {
            // 汉字转换成拼音
            String pinyin = pinyinHelper.getPinyin(partners.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                partners.get(i).setInitial(sortString.toUpperCase());
            } else {
                partners.get(i).setInitial("#");
            }
        }
        // 根据拼音给联系人排序
        Collections.sort(partners, partnerComparator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice_select_user_all://全选
                // Toggles from the flag rather than from the checkbox. It then applies the new
                // state to every row not flagged isClick_ck_no and brings the checkbox in line.
                if (!allSelected) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
                for (int i = 0; i < partnerAdapter.getData().size(); i++) {
                    if (!partnerAdapter.getData().get(i).isClick_ck_no()) {
                        partnerAdapter.getData().get(i).setClick_ck(allSelected);
                    }
                }
                selectAllCheckBox.setChecked(allSelected);
                partnerAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_group_setmessage_confirm://确认
                // The result goes back under select_data, the same key loadPartners reads on
                // entry.
                collectSelectedPartners();
                Intent intent = new Intent();
                intent.putExtra("select_data", selectedPartners);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
