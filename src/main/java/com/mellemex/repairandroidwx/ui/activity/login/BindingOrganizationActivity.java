/*
 * Binds the user to an enterprise: the user types an enterprise number, looks up that enterprise's
 * positions, picks a position and a duty, then confirms to open CollateOrganizationActivity. On
 * start, initViews binds the widgets, initEvents attaches the listeners, and initdatas loads the
 * duty list, preselecting the duty named 员工 if one is listed. Choosing a position runs a chain of
 * calls: validate the number, fetch the enterprise, fetch its positions, then show a shared popup
 * list. The popup, the item listener and the code field work together so that one list can fill
 * either postId or dutyId. When the confirm screen returns result 101, this screen finishes as
 * well.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter3.PositionAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.bindOrg.DutyEntity;
import com.mellemex.repairandroidwx.entity.bindOrg.FirmMessageentity;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.FormValidator;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.ui.activity.home.CollateOrganizationActivity;
import com.google.gson.Gson;
import com.szy.lib.network.log.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindingOrganizationActivity extends BaseActivity {

    /**
     * Enterprise returned by the lookup; it must be non-null with data before getPositionList
     * runs, and it is sent as JSON to the next screen.
     */
    private FirmMessageentity messageentity = null;

    private EditText edt_xxh;
    private TextView tv_confirm, tv_role_select, tv_duty_select;
    private ImageView img_role_select, img_duty_select;
    private PopupWindow pop_select_usertype;
    private LinearLayout line_duty_select, line_role_select;
    /**
     * An empty string means no position is chosen; it is cleared again whenever the number's
     * length leaves 7.
     */
    private String postId = "";
    /**
     * An empty string means no duty is chosen; it may be prefilled by getUserTaffs.
     */
    private String dutyId = "";
    private PositionAdapter adapter;
    private DutyEntity dutyEntity;

    /**
     * Tells the shared item listener which selection the popup is filling: 1 sets the position
     * (postId), any other value sets the duty (dutyId).
     */
    private int code = 1;

    /**
     * Each call builds a fresh popup and adapter over the given list. The code is stored first so
     * a later tap on an item knows which field to fill.
     */
    private void Show_Select_UserType(List<PositionEntity.DataBean> list, int code) {
        this.code = code;
        CommonUtils.show_shadow_view(mContext);
        img_role_select.setImageResource(R.mipmap.repair_select_device_close_icon);
        CommonUtils.Hide_Keyboard(this);//隐藏当前页面键盘
        View view = LayoutInflater.from(this).inflate(R.layout.popup_select_role, null);
        // The popup covers the whole window and is focusable, so it takes input until it is
        // dismissed.
        pop_select_usertype = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it.
        pop_select_usertype.setBackgroundDrawable(new ColorDrawable());
        pop_select_usertype.setAnimationStyle(R.style.popwin_anim_style);
        pop_select_usertype.showAtLocation(tv_role_select, Gravity.BOTTOM, 0, 0);
        ListView lv_select_user_type = (ListView) view.findViewById(R.id.lv_popup_select_role);
        lv_select_user_type.setDividerHeight(0);
        adapter = new PositionAdapter(this);
        lv_select_user_type.setAdapter(adapter);
        adapter.addDataBottom(list);
        lv_select_user_type.setOnItemClickListener(onItemClickListener);
        // Every way of closing the popup passes through here, so the icon, the shadow and the
        // clickable state are restored even when the user picks nothing.
        pop_select_usertype.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_role_select.setImageResource(R.mipmap.repair_select_device_open_icon);
                CommonUtils.hide_shadow_view(mContext);
                tv_role_select.setClickable(true);
                line_role_select.setClickable(true);
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_role_select:
                case R.id.line_role_select:
                    // Both checks run before any request; a failed check shows a toast and stops
                    // the lookup.
                    if (isVerfirmMessage()) {
                        getFirmMessage();
                    }
                    break;
                case R.id.tv_duty_select:
                case R.id.line_duty_select:
                    // The duty list exists only after getDutyList has succeeded; until then a tap
                    // on the duty selector does nothing.
                    if (dutyEntity != null && dutyEntity.getData() != null && dutyEntity.getData().getList() != null) {
                        List<PositionEntity.DataBean> data = dutyEntity.getData().getList();
                        Show_Select_UserType(data, 2);
                    }
                    break;
                case R.id.tv_confirm:
                    // The next screen receives the enterprise as JSON plus both ids; request code
                    // 100 is paired with the result check in onActivityResult.
                    if (isVerfirmNext()) {
                        Intent intent = new Intent(mContext, CollateOrganizationActivity.class);
                        intent.putExtra("firm", new Gson().toJson(messageentity));
                        intent.putExtra("postId", postId);
                        intent.putExtra("dutyId", dutyId);
                        startActivityForResult(intent, 100);
                    }
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any length other than 7 discards the chosen position, because positions belong to
            // the enterprise that the number identifies. For example, deleting one digit from a
            // 7-digit number resets the label and postId.
            if (edt_xxh.length() != 7) {
                tv_role_select.setText("请选择岗位");
                tv_role_select.setTextColor(getResources().getColor(R.color.edi_hintcolor));
                postId = "";
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The 取消 entry is matched by its name, so it only closes the popup; any other row
            // closes it and stores that row's name and id.
            if (adapter.getData().get(position).getName().equals("取消")) {
                pop_select_usertype.dismiss();
            } else {
                pop_select_usertype.dismiss();
                if (code == 1) {
                    tv_role_select.setText(adapter.getData().get(position).getName());
                    tv_role_select.setTextColor(getResources().getColor(R.color.tv_black));
                    postId = adapter.getData().get(position).getId();
                } else {
                    tv_duty_select.setText(adapter.getData().get(position).getName());
                    tv_duty_select.setTextColor(getResources().getColor(R.color.tv_black));
                    dutyId = adapter.getData().get(position).getId();
                }
            }
        }
    };

    @Override
    protected void backFinish() {
        // Opens the login screen before the base class runs its own back handling.
        startActivity(new Intent(mContext, LoginActivity.class));
        super.backFinish();
    }

    /**
     * 获取层级接口
     */
    private void getDutyList() {
        // Requests page 1 with up to 100 entries, filtered by a fixed type id and org id.
        Map<String, Object> entity = new HashMap<>();
        entity.put("pageNumber", 1);
        entity.put("pageSize", 100);
        entity.put("typeIdEQ", "325558882950713344");
        entity.put("orgId", "1");
        httpModel.getDutyList(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse info) {
                DutyEntity dutityEntity = null;
                if (info instanceof DutyEntity) {
                    dutityEntity = (DutyEntity) info;
                }
                // The duty list is cached in dutyEntity only when the response has the expected
                // type, a success code and data. getUserTaffs runs only when that list is
                // non-empty.
                if (succedCode.equals(info.getCode()) && dutityEntity != null && dutityEntity.getData() != null) {
                    dutyEntity = (DutyEntity) info;
                    if (dutyEntity != null && dutyEntity.getData() != null && dutyEntity.getData().getList() != null && dutyEntity.getData().getList().size() > 0) {
                        getUserTaffs();
                    }
                } else {
                    ToastUtil.show_toast(dutityEntity.getMessage());
                }
            }

            @Override
            public void onFinish() {
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }

    /**
     * 获取该企业下的岗位
     */
    private void getFirmMessage() {
        // The progress dialog opened here stays up on the success path and is closed in
        // getPositionList's onFinish. Every other branch closes it here.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.getFirmMessage(edt_xxh.getText().toString(), new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse info) {
                if (info instanceof FirmMessageentity) {
                    messageentity = (FirmMessageentity) info;
                }
                // The response counts as a valid enterprise only when its code matches succedCode
                // and its data is present; a success code with no data shows the message that the
                // enterprise does not exist.
                if (succedCode.equals(info.getCode()) && messageentity != null) {
                    if (messageentity.getData() != null)
                        getPositionList();
                    else {
                        ToastUtil.show_toast("该企业不存在");
                        AppDialogs.close_NetworkRequests_diolog();
                    }
                } else {
                    AppDialogs.close_NetworkRequests_diolog();
                    ToastUtil.show_toast(info.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                onDataError("");
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }

    /**
     * Precondition: messageentity and its data are non-null, which getFirmMessage checks before
     * calling this method.
     */
    private void getPositionList() {
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setOrgIdEQ(messageentity.getData().getId());
        httpModel.getPositionList(entity, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse info) {
                PositionEntity dutityEntity = null;
                if (info instanceof PositionEntity) {
                    dutityEntity = (PositionEntity) info;
                }
                if (succedCode.equals(info.getCode()) && dutityEntity != null && dutityEntity.getData() != null) {
                    // A 取消 row is appended to the end of the returned positions, so the popup
                    // always ends with a way to close it; the popup is then opened in position
                    // mode (1).
                    List<PositionEntity.DataBean> data = dutityEntity.getData();
                    PositionEntity.DataBean item = new PositionEntity.DataBean();
                    item.setName("取消");
                    data.add(data.size(), item);
                    Show_Select_UserType(data, 1);
                } else {
                    ToastUtil.show_toast(dutityEntity.getMessage());
                }
            }

            @Override
            public void onFinish() {
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_binding_organization;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        edt_xxh.addTextChangedListener(textWatcher);
        tv_confirm.setOnClickListener(onClickListener);
        tv_role_select.setOnClickListener(onClickListener);
        line_role_select.setOnClickListener(onClickListener);
        tv_duty_select.setOnClickListener(onClickListener);
        line_duty_select.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("绑定企业");
        httpModel = new ApiModel();
        edt_xxh = (EditText) $(R.id.edt_xxh);
        tv_confirm = (TextView) $(R.id.tv_confirm);
        tv_role_select = (TextView) $(R.id.tv_role_select);
        tv_duty_select = (TextView) $(R.id.tv_duty_select);
        img_role_select = (ImageView) $(R.id.img_role_select);
        img_duty_select = (ImageView) $(R.id.img_duty_select);
        line_duty_select = (LinearLayout) $(R.id.line_duty_select);
        line_role_select = (LinearLayout) $(R.id.line_role_select);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getDutyList();
    }

    /**
     * The loop does not stop at a match, so if several duties are named 员工, the last one sets the
     * label and dutyId.
     */
    private void getUserTaffs() {
        List<PositionEntity.DataBean> data = dutyEntity.getData().getList();
        for (int i = 0; i < data.size(); i++) {
            if ("员工".equals(data.get(i).getName())) {
                tv_duty_select.setText(data.get(i).getName());
                tv_duty_select.setTextColor(getResources().getColor(R.color.tv_black));
                dutyId = data.get(i).getId();
            }
        }
        // The 取消 row is added to the cached list itself, so every later duty popup shows it as its
        // last row.
        PositionEntity.DataBean item = new PositionEntity.DataBean();
        item.setName("取消");
        dutyEntity.getData().getList().add(dutyEntity.getData().getList().size(), item);
    }

    /**
     * Both checks always run, so a bad number can produce two toasts in a row. The method returns
     * false if either check fails.
     */
    private boolean isVerfirmMessage() {
        boolean flag = true;
        if (edt_xxh.getText().toString().length() == 0) {
            ToastUtil.show_toast(getString(R.string.QYXXHNULL));
            flag = false;
        }
        if (!FormValidator.IsEnterpriseNumberNO(edt_xxh.getText().toString())) {
            ToastUtil.show_toast(getString(R.string.QYXXHFORMATERROR));
            flag = false;
        }
        return flag;
    }

    /**
     * Like isVerfirmMessage, it checks the number and also needs a chosen position. Every failed
     * check shows its own toast before false is returned.
     */
    private boolean isVerfirmNext() {
        boolean flag = true;
        if (edt_xxh.getText().toString().length() == 0) {
            ToastUtil.show_toast(getString(R.string.QYXXHNULL));
            flag = false;
        }
        if (!FormValidator.IsEnterpriseNumberNO(edt_xxh.getText().toString())) {
            ToastUtil.show_toast(getString(R.string.QYXXHFORMATERROR));
            flag = false;
        }
        if (postId.equals("")) {
            ToastUtil.show_toast(getString(R.string.ROLEID_NULL));
            flag = false;
        }
        if (postId.equals("")) {
            ToastUtil.show_toast(getString(R.string.ROLEID_NULL));
            flag = false;
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 from the confirm screen means the binding is complete, so this screen
        // closes too.
        if (resultCode == 101) {
            finish();
        }
    }
}
