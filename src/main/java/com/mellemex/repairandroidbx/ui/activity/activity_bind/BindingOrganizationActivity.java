/*
 * Lets the user bind to a firm, or shows only the unbind tabs, and logs the user out on Back or on
 * the left title button. initView picks bind or unbind mode from UserSession flags and the
 * "organization_type" extra. Tab clicks switch between the personal and firm forms and set
 * firmSelected. The personal form needs a position, fetched for the typed firm code and picked
 * from a popup, and any later edit of that code clears the choice. goToCollate packs the active
 * form into a string map for CollateOrganizationActivity, whose result code 101 closes this
 * screen.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_bind;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.bind.PositionAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.PositionEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.allevel.util.KeyboardUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ValidateUtil;
import com.hyphenate.chat.EMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定/解绑企业
 */
public class BindingOrganizationActivity extends BaseActivity {

    //企业绑定/解绑 标签
    private TextView firmTab;
    //个人绑定/解绑 标签
    private TextView userTab;

    //岗位选择
    private TextView postTextView;

    /**
     * Submit buttons of the personal and firm forms. Both run goToCollate, which reads
     * firmSelected, not the button pressed, to decide which form to check.
     */
    private TextView bindUserButton, bindFirmButton;

    //企业绑定：管理员信息号
    private EditText firmManagerCodeEdit;
    //个人绑定：企业信息号
    private EditText userCodeEdit;
    //企业绑定：企业信息号
    private EditText firmCodeEdit;

    //企业标签下划线
    private View firmDivider;
    //个人标签下划线
    private View userDivider;

    //个人绑定布局
    private LinearLayout userBindLayout;
    //企业绑定布局
    private LinearLayout firmBindLayout;

    //岗位列表
    private List<PositionEntity.DataBean.PositionListBean> positionList;
    //岗位列表适配器
    private PositionAdapter positionAdapter;
    //岗位选择弹窗
    private PopupWindow positionPopup;

    /**
     * Clickable row around the position text and its arrow icon. The icon switches to the close
     * image while the position popup is open and back again on dismiss.
     */
    private LinearLayout selectPostLayout;
    private ImageView selectPostIcon;

    //当前是否为企业绑定
    private boolean firmSelected = false;
    /**
     * Id of the chosen position as a string, empty when none is chosen; checkUserBindParams
     * refuses to continue while it is empty. positionName travels with it and is stored as the
     * user's position name after a successful personal bind.
     */
    private String positionId = "";
    private String positionName = "";

    //企业信息号变化后清空已选岗位
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit of the code clears the chosen position, because positions belong to one
            // firm. positionName is not reset here, but it is only sent together with
            // positionId.
            positionId = "";
            // Puts the picker back to its hint text and hint colour, undoing what
            // positionItemClickListener sets.
            postTextView.setText("请选择岗位");
            postTextView.setTextColor(getResources().getColor(R.color.edi_hintcolor));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_organization;
    }

    @Override
    protected void initView() {
        setTitleText("绑定/解绑企业");
        this.setRightText("取消");
        // The left title button logs out through initStatusBar and opens the login screen.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initStatusBar();
            }
        });
        httpModel = new HttpModel();
        firmTab = (TextView) findViewById(R.id.tv_binding_organization_firm);
        userTab = (TextView) findViewById(R.id.tv_binding_organization_user);
        postTextView = (TextView) findViewById(R.id.tv_binding_organization_select_post);
        bindUserButton = (TextView) findViewById(R.id.tv_binding_organization_binding_user);
        bindFirmButton = (TextView) findViewById(R.id.tv_binding_organization_binding_firm);
        firmManagerCodeEdit = (EditText) findViewById(R.id.edt_binding_organization_binding_firm_glyxxh);
        userCodeEdit = (EditText) findViewById(R.id.edt_binding_organization_binding_user_qyxxh);
        firmCodeEdit = (EditText) findViewById(R.id.edt_binding_organization_binding_firm_qyxxh);
        userBindLayout = (LinearLayout) findViewById(R.id.ll_bingding_organization_bingding_user);
        firmBindLayout = (LinearLayout) findViewById(R.id.ll_bingding_organization_bingding_firm);
        selectPostLayout = (LinearLayout) findViewById(R.id.ll_binding_organization_select_post);
        selectPostIcon = (ImageView) findViewById(R.id.img_binding_organization_select_post);
        firmDivider = findViewById(R.id.view_binding_organization_firm);
        userDivider = findViewById(R.id.view_binding_organization_user);
        // Starts empty; requestPositionList replaces it with the server list plus the appended
        // cancel row.
        positionList = new ArrayList<>();

        // Unbind mode applies when the org is already bound and the extra is not "bind". Both
        // forms are hidden so only the relabelled tabs remain, and firmSelected keeps its false
        // default. Because && short-circuits, the extra is read here only when ORG_BOUND is true.
        if (UserSession.ORG_BOUND.get() && !getIntent().getStringExtra("organization_type").equals("bind")){
            userBindLayout.setVisibility(View.GONE);
            firmBindLayout.setVisibility(View.GONE);
            firmTab.setText("企业解绑所属企业");
            userTab.setText("个人解绑所属企业");
            setTitleText("解绑企业");
        }else{

            // In bind mode non-admins start on the personal form and admins on the firm form.
            // firmSelected is set to match, so goToCollate checks the visible form.
            if (!UserSession.IS_ADMIN.get()){
                userBindLayout.setVisibility(View.VISIBLE);
                firmBindLayout.setVisibility(View.GONE);
                firmSelected = false;
            }else{
                userBindLayout.setVisibility(View.GONE);
                firmBindLayout.setVisibility(View.VISIBLE);
                firmSelected = true;
            }

            firmTab.setText("企业绑定所属企业");
            userTab.setText("个人绑定所属企业");
            setTitleText("绑定企业");

        }


        // Listeners are attached after the mode is set; the tab handlers repeat the same mode test
        // on each click.
        initLoadViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CollateOrganizationActivity sets 101 after a successful bind, so this screen closes
        // behind the home screen that activity opened. Any other result leaves it open, and
        // requestCode is not checked.
        if (resultCode == 101) {
            finish();
        }
    }

    /**
     * All six clickable views share tabClickListener, which switches on the view id.
     */
    private void initLoadViews() {
        userTab.setOnClickListener(tabClickListener);
        firmTab.setOnClickListener(tabClickListener);
        selectPostLayout.setOnClickListener(tabClickListener);
        postTextView.setOnClickListener(tabClickListener);
        bindUserButton.setOnClickListener(tabClickListener);
        bindFirmButton.setOnClickListener(tabClickListener);
        userCodeEdit.addTextChangedListener(codeWatcher);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_binding_organization_firm:

                    // Only admins may switch to the firm tab; others get a toast and the tab state
                    // stays as it was.
                    if (!UserSession.IS_ADMIN.get()){
                        ToastUtil.show(ToastMessages.SELECT_FIRM);
                        return;
                    }

                    // Shows the firm form unless in unbind mode (bound and extra not "bind"),
                    // where both forms stay hidden. The tab is still highlighted and firmSelected
                    // set in either case.
                    if (!UserSession.ORG_BOUND.get()){
                        userBindLayout.setVisibility(View.GONE);
                        firmBindLayout.setVisibility(View.VISIBLE);
                    }else{
                        if (getIntent().getStringExtra("organization_type").equals("bind")) {
                            userBindLayout.setVisibility(View.GONE);
                            firmBindLayout.setVisibility(View.VISIBLE);
                        }else{
                            userBindLayout.setVisibility(View.GONE);
                            firmBindLayout.setVisibility(View.GONE);
                        }
                    }

                    userTab.setTextColor(getResources().getColor(R.color.tv_txt_color_666666));
                    firmTab.setTextColor(getResources().getColor(R.color.blue));
                    userDivider.setVisibility(View.GONE);
                    firmDivider.setVisibility(View.VISIBLE);
                    firmSelected = true;
                    break;
                case R.id.tv_binding_organization_user:
                    // Same mode test as the firm tab but with no admin check, so any user can
                    // switch to the personal form.
                    if (!UserSession.ORG_BOUND.get()){
                        userBindLayout.setVisibility(View.VISIBLE);
                        firmBindLayout.setVisibility(View.GONE);
                    }else{
                        if (getIntent().getStringExtra("organization_type").equals("bind")) {
                            userBindLayout.setVisibility(View.VISIBLE);
                            firmBindLayout.setVisibility(View.GONE);
                        }else{
                            userBindLayout.setVisibility(View.GONE);
                            firmBindLayout.setVisibility(View.GONE);
                        }
                    }

                    firmTab.setTextColor(getResources().getColor(R.color.tv_txt_color_666666));
                    userTab.setTextColor(getResources().getColor(R.color.blue));
                    userDivider.setVisibility(View.VISIBLE);
                    firmDivider.setVisibility(View.GONE);
                    firmSelected = false;
                    break;
                case R.id.ll_binding_organization_select_post:
                case R.id.tv_binding_organization_select_post:
                    // Positions are fetched per firm code, so the personal form's code must be
                    // present and pass ValidateUtil.isValidCode before the request is made.
                    if (userCodeEdit.getText().toString().length() == 0) {
                        ToastUtil.show(ToastMessages.EMPTY_USER_CODE);
                    } else if (!ValidateUtil.isValidCode(userCodeEdit.getText().toString())) {
                        ToastUtil.show(ToastMessages.INVALID_USER_CODE);
                    } else {
                        requestPositionList();
                    }
                    break;
                // Both submit buttons share one path; firmSelected decides which form is
                // validated.
                case R.id.tv_binding_organization_binding_firm:
                case R.id.tv_binding_organization_binding_user:
                    goToCollate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only one check runs, so the other form's toasts never fire. The map is filled only when that
     * check passes. Request code 100 pairs with onActivityResult.
     */
    private void goToCollate() {
        HashMap<String, String> map = new HashMap<>();
        if ((!firmSelected && checkUserBindParams(map)) || (firmSelected && checkFirmBindParams(map))) {
            Intent intent = new Intent(activity, CollateOrganizationActivity.class);
            // HashMap is Serializable, so the cast lets the map travel as an Intent extra and be
            // read back with getSerializableExtra.
            intent.putExtra("map", (Serializable) map);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Checks in order that the code is present, that it is valid and that a position is chosen. It
     * stops at the first failure with its toast and returns false with the map untouched. On
     * success bindType is "0", the trimmed firm code goes in eShootCode and the two other code
     * keys get the fixed value "11". Validation runs on the raw text, while the stored code is
     * trimmed.
     */
    private boolean checkUserBindParams(Map<String, String> map) {
        if (userCodeEdit.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.EMPTY_USER_CODE);
        } else if (!ValidateUtil.isValidCode(userCodeEdit.getText().toString())) {
            ToastUtil.show(ToastMessages.INVALID_USER_CODE);
        } else if (positionId.equals("")) {
            ToastUtil.show(ToastMessages.SELECT_POSITION);
        } else {
            map.put("bindType", "0");
            map.put("positionID", positionId);
            map.put("positionName", positionName);
            map.put("eShootCode", userCodeEdit.getText().toString().trim());
            map.put("pShootCode", "11");
            map.put("epShootCode", "11");
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the firm form. On success bindType is "1", positionID is "0" and eShootCode
     * is fixed at "11". The manager code, validated by ValidateUtil.isValidPhone, goes in
     * pShootCode and the firm code in epShootCode, both trimmed.
     */
    private boolean checkFirmBindParams(Map<String, String> map) {
        if (firmCodeEdit.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.EMPTY_FIRM_CODE);
        } else if (!ValidateUtil.isValidCode(firmCodeEdit.getText().toString())) {
            ToastUtil.show(ToastMessages.INVALID_FIRM_CODE);
        } else if (firmManagerCodeEdit.getText().toString().length() == 0) {
            ToastUtil.show(ToastMessages.EMPTY_FIRM_MANAGER_CODE);
        } else if (!ValidateUtil.isValidPhone(firmManagerCodeEdit.getText().toString())) {
            ToastUtil.show(ToastMessages.INVALID_FIRM_MANAGER_CODE);
        } else {
            map.put("bindType", "1");
            map.put("positionID", "0");
            map.put("eShootCode", "11");
            map.put("pShootCode", firmManagerCodeEdit.getText().toString().trim());
            map.put("epShootCode", firmCodeEdit.getText().toString().trim());
            return true;
        }
        return false;
    }

    /**
     * 请求岗位列表
     */
    private void requestPositionList() {
        // Both pickers stay unclickable while the request is pending, so only one request and one
        // popup can exist. They are re-enabled on failure, on an error result code, on a result
        // without data, or when the popup is dismissed.
        selectPostLayout.setClickable(false);
        postTextView.setClickable(false);
        // The dialog is hidden only in the callback's onFinish. The request sends the untrimmed
        // firm code with a fixed appCode.
        LoadingDialog.show(BindingOrganizationActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("eShootCode", userCodeEdit.getText().toString());
        map.put("appCode", "flyoil_1");
        httpModel.getPositionList(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity entity = (BaseEntity) o;
                handleEntity(entity);
            }

            @Override
            public void onFailure(String e) {
                selectPostLayout.setClickable(true);
                postTextView.setClickable(true);
            }

            @Override
            public void onFinish() {
                LoadingDialog.hide();
            }

            // Only a success code with data opens the popup. The other outcomes re-enable the
            // pickers here, since no popup dismissal will happen to do it.
            public void handleEntity(BaseEntity entity) {
                PositionEntity positionEntity = null;
                if (entity instanceof PositionEntity) {
                    positionEntity = (PositionEntity) entity;
                }
                if (positionEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    if (positionEntity.getData() != null) {
                        List<PositionEntity.DataBean.PositionListBean> list = positionEntity.getData().getPositionList();
                        //列表末尾追加“取消”选项
                        PositionEntity.DataBean.PositionListBean defaultBean = new PositionEntity.DataBean.PositionListBean();
                        defaultBean.setPositionName("取消");
                        // The appended bean has a name but no id, and positionItemClickListener
                        // recognises it by that name. Example: a server list of 3 positions
                        // becomes 4 rows with "取消" last.
                        list.add(list.size(), defaultBean);
                        positionList = list;
                        showLoading();
                    } else {
                        selectPostLayout.setClickable(true);
                        postTextView.setClickable(true);
                    }
                } else {
                    ToastUtil.show(positionEntity.getResDesc());
                    selectPostLayout.setClickable(true);
                    postTextView.setClickable(true);
                }
            }
        });
    }

    /**
     * Opens the position picker. It dims the screen with view_background, flips the arrow icon,
     * hides the keyboard and shows a full-screen focusable popup from the bottom.
     */
    private void showLoading() {
        final View view = findView(R.id.view_background);
        view.setVisibility(View.VISIBLE);
        selectPostIcon.setImageResource(R.mipmap.repair_select_device_close_icon);
        KeyboardUtil.hide(this);
        View view1 = LayoutInflater.from(this).inflate(R.layout.popup_select_role, null);
        positionPopup = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // A ColorDrawable made with no colour is transparent, so only the popup layout itself
        // shows over the dimmed screen.
        positionPopup.setBackgroundDrawable(new ColorDrawable());
        positionPopup.setAnimationStyle(R.style.popwin_anim_style);
        positionPopup.showAtLocation(postTextView, Gravity.BOTTOM, 0, 0);
        ListView listView = (ListView) view1.findViewById(R.id.lv_popup_select_role);
        listView.setDividerHeight(0);
        // A new adapter is made for each opening and holds the list from this request; the item
        // listener reads rows back from it by index.
        positionAdapter = new PositionAdapter(this);
        listView.setAdapter(positionAdapter);
        positionAdapter.setData(positionList);
        listView.setOnItemClickListener(positionItemClickListener);

        // Every close of the popup passes through here, including the cancel row and a selection.
        // It restores the icon, hides the dim view and re-enables both pickers disabled in
        // requestPositionList.
        positionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectPostIcon.setImageResource(R.mipmap.repair_select_device_open_icon);
                view.setVisibility(View.GONE);
                postTextView.setClickable(true);
                selectPostLayout.setClickable(true);
            }
        });
    }

    private AdapterView.OnItemClickListener positionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Any row named "取消" only closes the popup and keeps the previous choice. Otherwise
            // the chosen name and id are stored; "" + turns the id into a string whatever its
            // type, so codeWatcher can later clear it.
            if (positionAdapter.getData().get(i).getPositionName().equals("取消")) {
                positionPopup.dismiss();
            } else {
                positionPopup.dismiss();
                postTextView.setText(positionAdapter.getData().get(i).getPositionName());
                postTextView.setTextColor(getResources().getColor(R.color.tv_txt_color_black));
                positionId = "" + positionAdapter.getData().get(i).getPositionID();
                positionName = "" + positionAdapter.getData().get(i).getPositionName();
            }
        }
    };

    /**
     * 退出登录并返回登录页
     */
    private void initStatusBar() {
        // The IM client is logged out whenever it is logged in, connected or not.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(false);
        }
        // Clears the login flag, push alias, selected role and user type, and stops push delivery.
        // It then opens the login screen and finishes, so the user lands on login with these
        // session values reset.
        UserSession.loggedIn.set(false);
        UserSession.alias.set("");
        JPushInterface.setAlias(this, "", null);
        JPushInterface.stopPush(this);
        UserSession.selectedRole.set(0);
        UserSession.userType.set(0);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 返回键退出登录
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press (repeat count 0) logs out. super.onKeyDown is never called and
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            initStatusBar();
        }
        return false;
    }

}
