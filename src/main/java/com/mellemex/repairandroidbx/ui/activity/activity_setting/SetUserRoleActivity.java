/*
 * Lets the signed-in user pick a position from a list fetched from the server and save it to their
 * account. initView fills the label from the session user and starts the list request, whose
 * success replaces positionList with the server list plus a trailing "取消" row. Tapping the
 * selector row opens a full-screen popup over that list, and picking an entry updates positionId,
 * positionName and the label. The confirm button sends positionId, and on success it writes the id
 * and name back into the UserSession user and closes the screen.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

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
import com.mellemex.repairandroidbx.adapter.bind.PositionAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.PositionEntity;
import com.mellemex.repairandroidbx.model.entity_user.BxUserEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定/解绑用户角色
 */

public class SetUserRoleActivity extends BaseActivity {

    private TextView confirmButton;
    private LinearLayout selectLayout;
    private TextView positionText;//职务
    private ImageView arrowIcon;//箭头

    private PopupWindow popupWindow;//弹窗
    private PositionAdapter roleAdapter;
    /**
     * Starts empty and is replaced only when the position request succeeds with data, so a popup
     * opened before then shows no rows.
     */
    private List<PositionEntity.DataBean.PositionListBean> positionList;
    /**
     * Seeded from the session user in initView and overwritten by a popup pick; confirm refuses to
     * send while it is empty.
     */
    private String positionId = "";
    /**
     * Kept next to positionId so that a successful update can store the name in the session user
     * without another lookup.
     */
    private String positionName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_role;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("绑定/解绑企业");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        httpModel = new HttpModel();

        confirmButton = (TextView) findView(R.id.tv_set_user_role_confirm);
        positionText = (TextView) findView(R.id.tv_set_user_role_select_post);
        arrowIcon = (ImageView) findView(R.id.img_set_user_role_select_post);
        selectLayout = (LinearLayout) findView(R.id.line_set_user_role);
        // Both views share viewClickListener, which branches on the clicked view's id.
        selectLayout.setOnClickListener(viewClickListener);
        confirmButton.setOnClickListener(viewClickListener);
        positionText.setText(UserSession.instance.getUserName());

        positionList = new ArrayList<>();
        // Seeding from the session means that confirming without opening the popup resubmits the
        // user's current position.
        positionId = UserSession.instance.getUser().getPositionID();
        positionName = UserSession.instance.getUser().getPositionName();
        positionText.setText(UserSession.instance.getUser().getPositionName());
        initLoadViews();
    }


    private void initLoadViews() {
        // 请求网络获取职务列表
        Map<String, String> treeParam = new HashMap<>();
        treeParam.put("eShootCode", UserSession.instance.getFirmCode());
        treeParam.put("appCode", "flyoil_1");//所在模块code
        // The list is fetched once per activity, and its result is only stored here, not shown
        // until the user opens the popup.
        httpModel.getPositionList(treeParam, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object entity) {
                onResult((BaseEntity) entity);
            }

            // Not an override: onSuccess casts the payload to BaseEntity and delegates here.
            public void onResult(BaseEntity entity) {
                PositionEntity entity1;
                if (entity instanceof PositionEntity) {
                    entity1 = (PositionEntity) entity;
                } else {
                    entity1 = null;
                }
                // Any code other than SUCCESS shows the server's resDesc, and a success with null
                // data leaves positionList unchanged.
                if (entity1.getResCode().equals(ResultCodes.SUCCESS)) {
                    if (entity1.getData() != null) {
                        List<PositionEntity.DataBean.PositionListBean> powerList = entity1.getData().getPositionList();
                        PositionEntity.DataBean.PositionListBean partBean = new PositionEntity.DataBean.PositionListBean();
                        partBean.setPositionName("取消");
                        // Appending at size() puts the "取消" row last; it carries no id, and
                        // itemClickListener recognises it by its name alone.
                        powerList.add(powerList.size(), partBean);
                        // The server's own list object, now holding the extra row, becomes
                        // positionList.
                        positionList = powerList;
                    }
                } else {
                    ToastUtil.show(entity1.getResDesc());
                }
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // initView viewClickListener
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.line_set_user_role:
                    // view_background is shown behind the popup and hidden again by the dismiss
                    // listener set below.
                    final View backView = findView(R.id.view_background);
                    backView.setVisibility(View.VISIBLE);
                    //箭头旋转
                    arrowIcon.setImageResource(R.mipmap.contacts_icon_xiangxia);

                    KeyboardUtil.hide(SetUserRoleActivity.this);
                    //设置弹窗
                    LayoutInflater layoutInflater = LayoutInflater.from(SetUserRoleActivity.this);
                    final View popupView = layoutInflater.inflate(R.layout.popup_select_role, null);
                    // A new window and adapter are built on every tap, and the popup fills the
                    // screen and takes focus.
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable());
                    popupWindow.setAnimationStyle(R.style.popwin_anim_style);
                    popupWindow.showAtLocation(positionText, Gravity.BOTTOM, 0, 0);
                    ListView listView = (ListView) popupView.findViewById(R.id.lv_popup_select_role);
                    listView.setDividerHeight(0);
                    roleAdapter = new PositionAdapter(SetUserRoleActivity.this);
                    listView.setAdapter(roleAdapter);
                    // The adapter gets positionList as it is at open time, and a later response
                    // does not update a popup that is already open.
                    roleAdapter.setData(positionList);
                    listView.setOnItemClickListener(itemClickListener);
                    // However the popup closes, this undoes the background view and restores the
                    // arrow icon.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backView.setVisibility(View.GONE);
                            //箭头旋转
                            arrowIcon.setImageResource(R.mipmap.login_icon_xiangxia);
                        }
                    });
                    break;
                case R.id.tv_set_user_role_confirm:
                    // Sending is blocked while no position is held; otherwise the update request
                    // starts.
                    if (positionId.length() == 0) {
                        ToastUtil.show(ToastMessages.NO_POSITION_SELECTED);
                    } else {
                        showLoading();
                    }
                    break;
            }

        }
    };

    /**
     * popupWindow item监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The "取消" row only closes the popup and leaves the current selection and label as
            // they were.
            if (roleAdapter.getData().get(position).getPositionName().equals("取消")) {
                popupWindow.dismiss();

            } else {
                popupWindow.dismiss();
                positionText.setText(roleAdapter.getData().get(position).getPositionName());
                positionText.setTextColor(getResources().getColor(R.color.tv_txt_color_black));
                // String concatenation turns the bean's id into the String that the request map
                // needs.
                positionId = roleAdapter.getData().get(position).getPositionID() + "";
                positionName = roleAdapter.getData().get(position).getPositionName() + "";
            }
        }
    };


    /**
     * Sends positionId as "positionID" behind a blocking loading dialog, which is dismissed on
     * both the result and failure paths because onFinish does nothing.
     */
    private void showLoading() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("positionID", positionId);
        LoadingDialog.show(this);
        httpModel.updateUserPosition(parmas, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object entity) {
                onResult((BaseEntity) entity);
            }

            @Override
            public void onFinish() {
            }

            public void onResult(BaseEntity entity) {
                LoadingDialog.dismiss();
                // On a non-success code the screen stays open and shows the server message, so the
                // user can pick again.
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    BxUserEntity user = UserSession.instance.getUser();
                    // The id and name are written back to the session user together.
                    user.setPositionID(positionId);
                    user.setPositionName(positionName);
                    // The same session user object gets both setters before it is passed to
                    // saveUser, and the activity finishes only after that.
                    UserSession.instance.saveUser(user);
                    finish();
                } else {
                    ToastUtil.show(entity.getResDesc());
                }
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss();
            }
        });
    }
}
