/*
 * Shows the user's partner list with three fixed entry rows at the top, a side letter bar for
 * jumping by pinyin initial, pull-to-refresh and a popup for adding a friend or a group. A reload
 * is driven by an EventBus string event carrying the pf_update_userFriendList key. The fragment
 * posts that event itself in onResume, and PushReceiver posts it for add-friend pushes. On each
 * such event, getAddedShootPartnerList fetches the partners, sorts them by initial, saves them to
 * the chat user database and fills the adapter. getWaitAgreeCount stores the pending-request count
 * in preferences.
 */
package com.mellemex.repairandroidwx.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.handover.FriendListAdapter;
import com.mellemex.repairandroidwx.base.BaseFragment;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.comparator.FriendComparator;
import com.mellemex.repairandroidwx.entity.easeui.FriendListEntity;
import com.mellemex.repairandroidwx.entity.easeui.UnAgreeFriendSizeEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.CharacterParser;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.ui.activity.easeui.AddGroupActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.FriendMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.GroupChatListActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.NewFriendListActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.OrgListActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.SearchFriendActivity;
import com.mellemex.repairandroidwx.view.SideBar;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment extends BaseFragment {

    private ListView lv_contacts;
    /**
     * Replaced with the server's list on each successful load; also used as the source for sorting
     * and for building the adapter rows.
     */
    private List<FriendListEntity.DataBean> data;
    private FriendListAdapter adapter;
    private FriendComparator pinyinComparator;
    private CharacterParser characterParser;
    private RefreshLayout refreshLayout;
    private TextView tv_dilog;
    private ImageView img_add_friend;
    private PopupWindow popupWindow;
    /**
     * Cleared after the first request finishes but never read here.
     */
    private boolean isFirst = true;
    private SideBar sideBar;
    private String name1 = "新的咻咻伙伴";
    private String name2 = "群聊";
    private String name3 = "组织机构";
    /**
     * Marks the three fixed rows. Server rows only ever receive an A–Z letter or "#" from
     * setSortLetter, so a "$" row together with a fixed name always means a fixed entry.
     */
    private String initial = "$";

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_friend_list_layout;
    }

    /**
     * Uses the list and button found in initViews, so it has to run after initViews.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        lv_contacts.setOnItemClickListener(onItemClickListener);
        img_add_friend.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        httpModel = new ApiModel();
        sideBar = (SideBar) $(R.id.sdb_contacs_manage);
        lv_contacts = (ListView) $(R.id.lv_contacs_manage);
        img_add_friend = (ImageView) $(R.id.img_add_friend);
        lv_contacts.setDividerHeight(0);
        tv_dilog = (TextView) $(R.id.tv_contacs_manage_dilog);
        data = new ArrayList<>();
        adapter = new FriendListAdapter(getActivity());
        lv_contacts.setDividerHeight(0);//分割线高度
        lv_contacts.setAdapter(adapter);
        pinyinComparator = new FriendComparator();
        characterParser = CharacterParser.getInstance();
        sideBar.setTextView(tv_dilog);
        // Registered here and unregistered in onDestroy, so the subscriber stays active for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
        refreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        initRefreshLayout();
    }

    /**
     * 获取已加好友列表
     */
    private void getAddedShootPartnerList() {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty user id when none is stored; only partner entries are requested.
        map.put("userIdEQ", PreferenceStore.getUser().getId()!=null?PreferenceStore.getUser().getId():"");
        map.put("isPartnerEQ", true);
        httpModel.getUerFriendList(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                onDataError(msg);
            }

            @Override
            public void onFinish() {
                // Runs whether the request succeeded or failed, so the pull-to-refresh header
                // always stops spinning.
                isFirst = false;
                if (refreshLayout != null) refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Anything other than a FriendListEntity, or a non-success code, is reported
                // through onDataError.
                FriendListEntity resultObj = response instanceof FriendListEntity ? (FriendListEntity) response : null;
                if (succedCode.equals(response.getCode()) && resultObj != null) {//获取数据成功
                    onDataSucceed();
                    if (data != null) {
                        data.clear();
                    }
                    // The old list is cleared before the reference is swapped for the server's
                    // list.
                    data = resultObj.getData();
                    setSideBarText();
                    // Sorting happens before the fixed rows are inserted, so those rows stay at
                    // positions 0–2 instead of being sorted in with the partners.
                    setSortLetter();
                    //插入到数据库中
                    for (int i = 0; i < data.size(); i++) {
                        // Each partner is saved or updated in the local chat user store under its
                        // Xx number, with avatar, nickname and post names.
                        EaseUser easeUser = new EaseUser(data.get(i).getPartnerXxNum());
                        easeUser.setAvatar(data.get(i).getPartnerAvatar());
                        easeUser.setNickname(data.get(i).getPartnerName());
                        // Post names are joined with commas, e.g. ["Manager","Engineer"] gives
                        // "Manager,Engineer"; a null list gives an empty string.
                        StringBuffer buffer = new StringBuffer();
                        if (data.get(i).getPostNames() != null) {
                            List<String> postNames = data.get(i).getPostNames();
                            for (int j = 0; j < postNames.size(); j++) {
                                if (j > 0) buffer.append(",");
                                buffer.append(postNames.get(j));
                            }
                        }
                        easeUser.setPostname(buffer.toString());
                        UserHelper.save_updata_data(getActivity(), easeUser);
                    }
                    //固定项
                    data.add(0, new FriendListEntity.DataBean(name1, initial,1));
                    data.add(1, new FriendListEntity.DataBean(name2, initial,2));
                    data.add(2, new FriendListEntity.DataBean(name3, initial,3));
                    // The adapter's rows are replaced in full, so repeated refreshes do not pile
                    // up duplicates.
                    adapter.getData().clear();
                    adapter.addDataBottom(data);
                } else {
                    onDataError(response.getMessage());
                }
            }
        });
    }

    /**
     * 获取待同意的好友申请数量
     */
    private void getWaitAgreeCount() {
        // Failures are not handled here; on success the count is stored in preferences and its key
        // is broadcast for other listeners.
        httpModel.getWaitAgreeCount(new RequestCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                UnAgreeFriendSizeEntity result = null;
                if (response instanceof UnAgreeFriendSizeEntity){
                    result = (UnAgreeFriendSizeEntity) response;
                }
                if (succedCode.equals(response.getCode()) && result != null) {//获取数据成功
                    PreferenceStore.saveIntData(getString(R.string.pfNewFriendSize),result.getData());
                    EventBus.getDefault().post(getString(R.string.pfNewFriendSize));
                    // Redraws the existing rows after the count changes.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化RefreshLayout
     */
    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new PullRefreshHeader(mContext));
        refreshLayout.setEnableRefresh(true);//手动指定该Layout或者RefreshHead是否支持下拉刷新,ture:向下拉刷新与false:禁止刷新
        refreshLayout.setEnableLoadMore(false);//手动指定该Layout或Footer是否支持上拉加载更多，true：向上拉加载更多与false：禁止加载更多
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页时是否可以上拉加载更多，true：内容不滿一頁时可以上拉加载更多,false:内容不滿一頁時不可以上拉加載更多
        refreshLayout.setDisableContentWhenRefresh(false);//刷新时不禁用内容
        refreshLayout.setDisableContentWhenLoading(false);//加载时不禁用内容
        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);//是否在加载完成的时候使Footer跟随内容移动
        refreshLayout.setEnableOverScrollDrag(false);//滚动越界拖动
        // A pull reloads only the partner list, not the pending-request count.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.autoRefresh();
                getAddedShootPartnerList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment is also subscribed, so every resume reloads both the list and the pending
        // count.
        EventBus.getDefault().post(getString(R.string.pf_update_userFriendList));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus MAIN接收刷行界面 单参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationListRefresh(String msg) {
        // Other string events, such as the order-list refresh key, are ignored.
        if (getString(R.string.pf_update_userFriendList).equals(msg)) {
            getAddedShootPartnerList();
            getWaitAgreeCount();
        }
    }

    //侧边字母栏选中时定位列表
    public void setSideBarText() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.TouchingLetterListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                // The first character of the touched letter is looked up in the adapter; -1 means
                // no row starts with it, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));//获取选中字母在listview的位置
                if (position != -1) {
                    lv_contacts.setSelection(position);//设置listview跳到该位置
                }
            }
        });
    }

    //切换将汉字变成拼音
    public void setSortLetter() {
        for (int i = 0; i < data.size(); i++) {
            String linshi1 = characterParser.getSelling(data.get(i).getPartnerName());
            // The first pinyin letter decides the group, e.g. a name whose pinyin starts "zhang"
            // gets "Z", and one starting with a digit gets "#".
            String s1 = linshi1.substring(0, 1).toUpperCase();
            if (s1.matches("[A-Z]")) {
                data.get(i).setInitial(s1.toUpperCase());
            } else {
                data.get(i).setInitial("#");
            }

        }
        // The rows are ordered by FriendComparator after every row has its initial.
        Collections.sort(data, pinyinComparator);

    }


    /**
     * 弹出框
     */
    private void showPopupSelectMent() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_friend_select_ment, null);
        // The popup covers the whole screen and is focusable; a dim shadow view is shown with it
        // and removed in the dismiss listener.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the popup reacts to outside touches as configured below.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);// 设置popupwindow可点击
        popupWindow.setOutsideTouchable(true);// 设置popupwindow外部可点击
        popupWindow.showAtLocation(img_add_friend, Gravity.TOP, 0, 0);
        CommonUtils.show_shadow_view(mContext);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        LinearLayout linePopupDemiss = view.findViewById(R.id.linePopupDemiss);
        TextView tvAddFriend = view.findViewById(R.id.tvAddFriend);
        TextView tvAddGroup = view.findViewById(R.id.tvAddGroup);
        linePopupDemiss.setOnClickListener(onClickListener);
        tvAddFriend.setOnClickListener(onClickListener);
        tvAddGroup.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentAdd = null;
            switch (view.getId()) {
                // The add button opens the popup; the popup's three views share this listener.
                case R.id.img_add_friend:
                    showPopupSelectMent();
                    break;
                // With no break, this case falls through, so the popup is dismissed after the
                // search screen starts.
                case R.id.tvAddFriend:
                    intentAdd = new Intent(mContext, SearchFriendActivity.class);
                    startActivity(intentAdd);
                case R.id.linePopupDemiss:
                    popupWindow.dismiss();
                    break;
                case R.id.tvAddGroup:
                    intentAdd = new Intent(mContext, AddGroupActivity.class);
                    startActivity(intentAdd);
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * listView点击监听功能
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The fixed rows are found by the "$" initial plus their name, and each opens its own
            // screen; the position indexes the adapter's data directly.
            if (initial.equals(adapter.getData().get(position).getInitial()) && name1.equals(adapter.getData().get(position).getPartnerName())) {
                //新的咻咻伙伴
                intent.setClass(getActivity(), NewFriendListActivity.class);
            } else if (initial.equals(adapter.getData().get(position).getInitial()) && name2.equals(adapter.getData().get(position).getPartnerName())) {
                //群聊
                intent.setClass(getActivity(), GroupChatListActivity.class);
            } else if (initial.equals(adapter.getData().get(position).getInitial()) && name3.equals(adapter.getData().get(position).getPartnerName())) {
                //组织机构
                intent.setClass(getActivity(), OrgListActivity.class);
            } else {
                intent.setClass(getActivity(), FriendMessageActivity.class);
                // Any other row opens the partner's detail screen, passing the partner's Xx number
                // under "userXx".
                intent.putExtra("userXx", adapter.getData().get(position).getPartnerXxNum());
            }
            startActivity(intent);
        }
    };

}
