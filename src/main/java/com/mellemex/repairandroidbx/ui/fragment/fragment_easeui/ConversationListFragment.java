/*
 * Shows the user's added partners as a letter-indexed list with a side bar, plus three fixed
 * entries for organisation, group management and notifications. loadPartnerList fetches the
 * partners over HTTP and gives each one an initial from the pinyin of its name. It then sorts the
 * list, hands it to OrgUserAdapter and saves every partner locally as an EaseUser. Item clicks are
 * routed by each entry's type string, and the header buttons open the add and search screens. A
 * Handler registered under CacheKeys.partnerListKey accepts what 100 to reload and what 200 to
 * reset the side bar overlay; onResume reloads once loadFinished has been cleared.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_easeui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.contacts.OrgUserAdapter;
import com.mellemex.repairandroidbx.base.BaseFragment;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.SideBar.PinyinHelper;
import com.mellemex.repairandroidbx.mylibrary.SideBar.SideBar;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.util.PinyinComparator;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.AddGroupActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.GroupManageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.InviteNewsActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.NewOrganizationlistActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.PartnerMessageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.SearchAddPartnerActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.SearchPartnerActivity;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.ToastUtil;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 会话列表容器
 */
public class ConversationListFragment extends BaseFragment {

    private PopupWindow popupWindow;

    /*****************search**********************/
    private LinearLayout searchLayout;

    /********************list view************************/
    private ListView contactsListView;
    private OrgUserAdapter partnerAdapter;
    private PinyinHelper characterParser;
    /**
     * Each successful load replaces this list. initLoadViews sorts it in place, and the same list
     * is then given to the adapter.
     */
    private List<PartnerEntity> partnerList;
    private PinyinComparator pinyinComparator;
    /********************联系人列表********************/
    //字符侧边栏（导航字符面板）
    private SideBar sideBar;
    private TextView dialogTextView;

    /***********************标识要跳到组织机构******************************/
    private String organizationType = "organization";

    /**********************标识我的群聊********************************/
    private String groupManageType = "groupmanage";

    /************************标识消息通知***************************/
    private String newsType = "news";

    private ImageView backImage;
    private ImageView addImage;

    /**
     * 搜索按钮
     */
    private ImageView searchImage;

    /**
     * 请求状态标记
     */
    private boolean loadFinished = true;

    /**
     * @return 根布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_converlistsion;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // httpModel is created here; loadPartnerList depends on it, so no request can run before
        // initParams.
        httpModel = new HttpModel();

        sideBar = (SideBar) getView().findViewById(R.id.sdb_contacs_manage);
        contactsListView = (ListView) getView().findViewById(R.id.lv_contacs_manage);
        contactsListView.setDividerHeight(0);
        dialogTextView = (TextView) getView().findViewById(R.id.tv_contacs_manage_dilog);

        addImage = (ImageView) getView().findViewById(R.id.img_contacts_manage_add);
        backImage = (ImageView) getView().findViewById(R.id.img_contacts_manage_back);
        searchImage = (ImageView) getView().findViewById(R.id.img_contacts_manage_search);
        searchLayout = (LinearLayout) getView().findViewById(R.id.line_include_search);
        /************************list view************************/
        partnerList = new ArrayList<PartnerEntity>();
        partnerAdapter = new OrgUserAdapter(getActivity());
        contactsListView.setDividerHeight(0);
        contactsListView.setAdapter(partnerAdapter);
        pinyinComparator = new PinyinComparator();
        characterParser = PinyinHelper.getInstance();

        // The side bar shows the touched letter in dialogTextView, and message 200 hides it again.
        sideBar.setTextView(dialogTextView);


        contactsListView.setOnItemClickListener(itemClickListener);
        addImage.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        searchImage.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);

        // 注册刷新用的 Handler
        Myapplication.putHandler(CacheKeys.partnerListKey, messageHandler);
    }

    @Override
    protected void onNetworkDisconnected() {
        loadPartnerList();
    }

    /************************
     * 请求网络。加载数据
     *
     */
    private void loadPartnerList() {
        // The request is sent with an empty parameter map.
        HashMap<String, String> param = new HashMap<>();

        httpModel.getAddedShootPartnerList(param, new ObserverResetLoginCallBack() {

            public void handleEntity(BaseEntity baseEntity) {
                PartnerOrgUserEntity partnerOrgUserEntity = null;
                if (baseEntity instanceof PartnerOrgUserEntity) {
                    partnerOrgUserEntity = (PartnerOrgUserEntity) baseEntity;
                }
                // Only a SUCCESS code updates the list. Any other code shows the server's resDesc
                // in a toast and leaves the current items in place.
                if (partnerOrgUserEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    hideLoadingState();
                    partnerList = partnerOrgUserEntity.getData().getShootPartnerList();
                    // 设置侧边栏字母监听
                    initStatusBar();
                    // 根据首字母进行排序
                    initLoadViews();
                    // Clearing before setting replaces the adapter contents, so repeated loads do
                    // not duplicate partners. The fixed entries are added again after each load.
                    partnerAdapter.getItems().clear();
                    partnerAdapter.setItems(partnerList);

                    // 保存用户信息到本地
                    for (int i = 0; i < partnerList.size(); i++) {
                        // Each partner is stored locally under its pShootCode, with the avatar
                        // path prefixed by ApiConfig.BASE_URL.
                        EaseUser user = new EaseUser(partnerList.get(i).getpShootCode());
                        user.setAvatar(ApiConfig.BASE_URL + partnerList.get(i).getIconHead());
                        user.setNickname(partnerList.get(i).getUserName());
                        user.setOrgname(partnerList.get(i).getOrgName());
                        user.setPostname(partnerList.get(i).getPositionName());
                        // Called once per partner, with the user id set to pShootCode.
                        UserHelper.save_updata_data(getActivity(), user);
                    }

                    // 组织机构
                    partnerAdapter.addItem(new PartnerEntity(getResources().getString(R.string.contacts_manager_org), "1", false, "http://p1.so.qhmsg.com/bdr/326__/t01e12b640615779706.jpg", organizationType));
                    // 我的群组
                    partnerAdapter.addItem(new PartnerEntity(getResources().getString(R.string.contacts_manager_group), "1", false, "http://p1.so.qhmsg.com/bdr/326__/t01e12b640615779706.jpg", groupManageType));
                    // 消息通知
                    partnerAdapter.addItem(new PartnerEntity(getResources().getString(R.string.contacts_manager_xxh), "1", false, "http://p1.so.qhmsg.com/bdr/326__/t01e12b640615779706.jpg", newsType));

                } else {
                    ToastUtil.showToast(partnerOrgUserEntity.getResDesc());
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }

            @Override
            public void onFailure(String msg) {
                // A failed request shows a retry message through showError instead of updating the
                // list.
                showError("加载失败，请重新加载");
            }

            @Override
            public void onFinish() {
                // Clearing the flag here is what allows onResume to reload.
                loadFinished = false;
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.img_contacts_manage_add:
                Intent dialIntent = new Intent(getActivity(), SearchPartnerActivity.class);
                // The "type" extra tells SearchPartnerActivity it was opened to add a partner. The
                // search bar opens SearchAddPartnerActivity with "delete_partner" instead.
                dialIntent.putExtra("type", "add_partner");
                startActivity(dialIntent);
                break;
            case R.id.line_include_search:
                //跳转搜索页面
                Intent intent = new Intent(getActivity(), SearchAddPartnerActivity.class);
                intent.putExtra("type", "delete_partner");
                startActivity(intent);
                break;
            case R.id.ll_popup_select_grouporpartner_open_group: //创建群组
                Intent intentGroup = new Intent(getActivity(), AddGroupActivity.class);
                startActivity(intentGroup);
                // The popup is dismissed after the create-group screen starts; the other two popup
                // ids only dismiss it.
                popupWindow.dismiss();
                break;
            case R.id.ll_popup_select_grouporpartner_add_partner:
                popupWindow.dismiss();
                break;
            case R.id.ll_popup_select_grouporpartner:
                popupWindow.dismiss();
                break;
            default:
                break;
            }
        }
    };
    // listView 的监听事件
    private AdapterView.OnItemClickListener itemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent operatePartnerIntent = new Intent();
            // position indexes the adapter's items, which hold both partners and fixed entries, so
            // the type string decides the target screen. Only partners pass "userid" (their
            // pShootCode) to PartnerMessageActivity.
            String type = partnerAdapter.getItems().get(position).getType();
            if (type.equals(organizationType)) {
                operatePartnerIntent.setClass(getActivity(), NewOrganizationlistActivity.class);
            } else if (type.equals(groupManageType)) {
                operatePartnerIntent.setClass(getActivity(), GroupManageActivity.class);
            } else if (type.equals(newsType)) {
                operatePartnerIntent.setClass(getActivity(), InviteNewsActivity.class);
            } else {
                operatePartnerIntent.setClass(getActivity(), PartnerMessageActivity.class);
                operatePartnerIntent.putExtra("userid", partnerAdapter.getItems().get(position).getpShootCode());
            }
            startActivity(operatePartnerIntent);
        }
    };



    /****************刷新列表及侧边栏的 Handler***************/
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                // 100 reloads from the server. 200 hides the letter overlay and clears the side
                // bar selection; the views are null-checked because they are bound only in
                // initParams.
                case 100:
                    loadPartnerList();
                    break;
                case 200:
                    if (dialogTextView != null) {
                        dialogTextView.setVisibility(View.GONE);
                    }
                    if (sideBar != null) {
                        sideBar.resetSelection();
                    }
                    break;
                default:
                    break;
                }
            }
        }
    };


    /**
     * 设置侧边栏字母触摸监听，滚动到对应位置
     */
    public void initStatusBar() {
        //设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

            @Override
            @SuppressLint("NewApi")
            public void onLetterChanged(String s) {
                // The first char of the touched letter, for example 'B', is looked up in the
                // adapter. A result of -1 is treated as no match and leaves the list where it is.
                int position = partnerAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contactsListView.setSelection(position);
                }
            }
        });
    }

    /**
     * 设置首字母并排序
     */
    public void initLoadViews() {
        // 拼音转换,并按照 a-z 进行排序
        for (int i = 0; i < partnerList.size(); i++) {
            // Only the first pinyin character is used; for example, a name whose pinyin is "zhang"
            // gets the initial "Z". An empty pinyin string would make substring throw.
            String pinyin = characterParser.toPinyin(partnerList.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 如果以 A-Z 开始，则设置为sortString首字母，否则设置为#[井号]
            if (sortString.matches("[A-Z]")) {
                partnerList.get(i).setInitial(sortString.toUpperCase());
            } else {
                partnerList.get(i).setInitial("#");
            }
        }
        // The sort runs on partnerList itself, the same list later given to the adapter, so the
        // adapter shows this order.
        Collections.sort(partnerList, pinyinComparator);
    }

    @Override
    public void onResume() {
        super.onResume();
        //首次请求结束后，每次回到页面时重新加载
        if (loadFinished != true) {
            loadPartnerList();
        }
    }
}
