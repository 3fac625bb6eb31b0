/*
 * Lists the members of the current user's organization in three tiers: a person with user level
 * "1" in the header, level "2" members in a two-column grid, and everyone else in a three-column
 * grid. getFirmUserList fetches the members by org id, splits them by level, pads both grids with
 * placeholder entries and hands new lists to the adapters. Tapping a grid item asks for
 * confirmation, then calls unBindFirm with its id and reloads the list on success. For users of
 * level "1", an edit toggle sets a delete flag on every grid item, and isShowDelete carries that
 * state across reloads.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.handover.StationStaffAdapter;
import com.mellemex.repairandroidwx.adapter.handover.StationAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.easeui.SearchFriendListEntity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.gyf.barlibrary.ImmersionBar;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名    称：企业人员列表
 */


public class FirmUserListActivity extends BaseActivity {
    private TextView tvConfirm, tvTitleName, tvName, tvPost;
    private ImageView imgHeader, imgBack;
    private RecyclerView recyStation, recyUser;
    private StationAdapter adapterStation;
    private StationStaffAdapter adapterUser;
    private List<SearchFriendListEntity.DataBean> dataStation = new ArrayList<>();
    private List<SearchFriendListEntity.DataBean> dataUser = new ArrayList<>();
    private SearchFriendListEntity.DataBean station;
    /**
     * Edit mode flag; it is copied onto every item both when toggled and after each reload, so
     * freshly fetched items match the button label.
     */
    private boolean isShowDelete = false;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.imgBack:
                    backFinish();
                    break;
                //切换编辑状态
                case R.id.tvConfirm:
                    setDeleteStatus();
                    break;
            }
        }
    };

    private void setDeleteStatus() {
        // Flips edit mode and labels the button with the action that ends it: "完成" while editing,
        // "编辑" otherwise.
        isShowDelete = !isShowDelete;
        tvConfirm.setText(isShowDelete ? "完成" : "编辑");
        // Items are updated in place through the adapters, so placeholder rows get the flag too,
        // and the two notifyDataSetChanged calls then redraw both grids.
        for (int c = 0; c < adapterStation.getItemCount(); c++) {
            adapterStation.getItemData(c).setShowDelete(isShowDelete);
        }
        for (int c = 0; c < adapterUser.getItemCount(); c++) {
            adapterUser.getItemData(c).setShowDelete(isShowDelete);
        }
        adapterStation.notifyDataSetChanged();
        adapterUser.notifyDataSetChanged();
    }

    private PullRefreshListeners.OnItemClickListener onItemClickListenerStition = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object data) {
            // The row's name goes into the confirmation text, and its id is what gets unbound.
            showDialog(adapterStation.getItemData(position).getName(), adapterStation.getItemData(position).getId());
        }
    };

    private PullRefreshListeners.OnItemClickListener onItemClickListenerUser = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object data) {
            showDialog(adapterUser.getItemData(position).getName(), adapterUser.getItemData(position).getId());
        }
    };

    /**
     * Only builds and shows the confirmation dialog; nothing is sent until the confirm button is
     * pressed, which dismisses the dialog before starting the request.
     */
    private void showDialog(String name, String userid) {
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_content("请确定是否将" + name + "删除。");
        HintDialogHelper.set_dialog_title("确认删除");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDialogHelper.dismiss_dialog();
                unBindFirm(userid);
            }
        });
    }

    //解绑企业
    private void unBindFirm(String userId) {
        AppDialogs.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setUserId(userId);
        // Uses the httpModel created in initViews, so this request relies on initViews having run.
        httpModel.unBindFirm(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (succedCode.equals(response.getCode())) {
                    ToastUtil.show_toast("解绑成功");
                    // A fresh fetch rebuilds all three tiers, so the removed person disappears and
                    // the gap is refilled with a placeholder if the grid drops below its minimum
                    // size.
                    getFirmUserList();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    //查询企业人员列表
    private void getFirmUserList() {
        Map<String, Object> map = new HashMap<>();
        // Filters by the logged-in user's organization id, sent as an empty string when the user
        // has none.
        map.put("orgIdEQ", null != PreferenceStore.getUser().getOrgId() ? PreferenceStore.getUser().getOrgId() : "");
        httpModel.searchUserList(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // The response is used only when it is a SearchFriendListEntity with a success
                // code and non-null data; any other response leaves the current display untouched.
                SearchFriendListEntity entity = response instanceof SearchFriendListEntity ? (SearchFriendListEntity) response : null;
                if (succedCode.equals(response.getCode()) && null != entity && null != entity.getData()) {
                    // New list objects are built for every successful response rather than reusing
                    // the ones already handed to the adapters.
                    dataStation = new ArrayList<>();
                    dataStation.clear();
                    dataUser = new ArrayList<>();
                    dataUser.clear();
                    station = null;
                    // Example: levels "1", "2", "3", "3" put the first person in the header, one
                    // in the station grid and two in the staff grid. If several members are level
                    // "1", the last one takes the header.
                    for (int i = 0; i < entity.getData().size(); i++) {
                        if ("1".equals(entity.getData().get(i).getUserLevel())) {
                            station = entity.getData().get(i);
                        } else if ("2".equals(entity.getData().get(i).getUserLevel())) {
                            dataStation.add(entity.getData().get(i));
                        } else {
                            dataUser.add(entity.getData().get(i));
                        }
                    }
                    //负责人显示
                    if (null != station) {
                        ImageLoader.showImage(mContext, station.getAvatar(), imgHeader, R.mipmap.icon_user_icon);
                        tvName.setText(null != station.getName() ? station.getName() : "");
                        tvPost.setText(null != station.getTitleName() ? station.getTitleName() : "");
                        // The post label is hidden whenever the title is missing or empty, so no
                        // blank line shows under the name.
                        tvPost.setVisibility(tvPost.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // With no level "1" member, the header falls back to the default icon and
                        // the placeholder text.
                        imgHeader.setImageResource(R.mipmap.icon_user_icon);
                        tvPost.setVisibility(View.GONE);
                        tvName.setText("虚位以待");
                    }
                    //填充虚位
                    while (dataStation.size() < 2) {
                        dataStation.add(new SearchFriendListEntity.DataBean("虚位以待", false));
                    }
                    while (dataUser.size() < 3) {
                        dataUser.add(new SearchFriendListEntity.DataBean("虚位以待", false));
                    }
                    // Placeholders are included, so they pick up the current edit state too.
                    for (SearchFriendListEntity.DataBean bean : dataStation) bean.setShowDelete(isShowDelete);
                    for (SearchFriendListEntity.DataBean bean : dataUser) bean.setShowDelete(isShowDelete);
                    adapterStation.setDataList(dataStation);
                    adapterUser.setDataList(dataUser);
                }
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_firm_user_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        imgBack.setOnClickListener(onClickListener);
        tvConfirm.setOnClickListener(onClickListener);
        // Both grids share the same delete flow; they differ only in which adapter supplies the
        // clicked item.
        adapterStation.setOnItemClickListener(onItemClickListenerStition);
        adapterUser.setOnItemClickListener(onItemClickListenerUser);
    }

    @Override
    protected void initSionBar() {
        // Status bar spacing is set up only when the layout contains view_status; otherwise
        // ImmersionBar is not initialized here.
        view_statusbar = $(R.id.view_status);
        if (view_statusbar != null) {
            mImmersionBar = ImmersionBar.with(this).statusBarView(view_statusbar);
            mImmersionBar.init();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvConfirm = (TextView) $(R.id.tvConfirm);
        tvTitleName = (TextView) $(R.id.tvTitleName);
        tvName = (TextView) $(R.id.tvName);
        tvPost = (TextView) $(R.id.tvPost);
        imgBack = (ImageView) $(R.id.imgBack);

        imgHeader = (ImageView) $(R.id.imgHeader);

        recyStation = (RecyclerView) $(R.id.recyStation);
        adapterStation = new StationAdapter(mContext);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyStation.setLayoutManager(manager);
        recyStation.setAdapter(adapterStation);


        recyUser = (RecyclerView) $(R.id.recyUser);
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 3);
        recyUser.setLayoutManager(manager1);
        adapterUser = new StationStaffAdapter(mContext);
        recyUser.setAdapter(adapterUser);

        httpModel = new ApiModel();
        // The edit toggle is shown only to a user whose level is "1". The title comes from the
        // "name" extra and defaults to "人员信息".
        tvConfirm.setVisibility("1".equals(PreferenceStore.getUser().getUserLevel()) ? View.VISIBLE : View.GONE);
        tvTitleName.setText(getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "人员信息");
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Loads the member list when the screen opens; within this class, later reloads happen
        // only after a successful unbind.
        getFirmUserList();
    }
}
