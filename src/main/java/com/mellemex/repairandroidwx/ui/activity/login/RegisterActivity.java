/*
 * Runs the sign-up screen: initViews binds the views, initEvents attaches the listeners, and
 * initdatas loads the province list that fills the spinner, where picking a province stores its id
 * in provinceId. Tapping the code button checks the phone format, asks the server whether the
 * number is free, and only then requests a code; success sets yzm_ck and starts a countdown thread
 * that posts each remaining second to the main-thread handler. The code field rejects typing until
 * yzm_ck is set. Registration runs only after verifysms_data passes, then saves the returned
 * number and shows a full-screen popup that closes the activity.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.entity.register.ProvinceEntity;
import com.mellemex.repairandroidwx.entity.register.RegisterEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.util.EditTextUtils;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.util.FormValidator;
import com.szy.lib.network.log.ToastUtil;
import com.szy.lib.network.log.UnsafeOkHttpClient;

import java.util.ArrayList;
import java.util.List;

/*
注册页面
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Mirrors the agreement checkbox and is read only by verifysms_data.
     */
    private boolean agreement_ck = false;
    /**
     * Set to true only after the server accepts a code request; nothing here clears it, and the
     * code field's watcher rejects input while it is false.
     */
    private boolean yzm_ck = false;
    private Thread timeThread;
    private int time;
    private TextView tv_sendyzm, tv_login, tv_register, tv_agreement;
    private CheckBox checkb_read;
    private ImageView img_see_pwd;
    private EditText edt_name, edt_phone, edt_yzm, edt_pwd, edt_identity;
    private PopupWindow pop, pop_select_usertype;
    private TextView tv_xxh_name;
    private Spinner spinner;
    private String before_username = "";
    private String before_post = "请选择岗位";
    private String type = "";

    /**
     * Created on the main thread, so handleMessage runs there and may update tv_sendyzm; msg.what
     * carries the seconds left, and 0 makes the button clickable again with its original label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time = msg.what;
            tv_sendyzm.setText(time + "秒");
            if (time == 0) {
                tv_sendyzm.setClickable(true);
                tv_sendyzm.setText("获取验证码");
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        //直接登陆
        tv_login.setOnClickListener(onClickListener);
        //注册
        tv_register.setOnClickListener(onClickListener);
        //发送验证码
        tv_sendyzm.setOnClickListener(onClickListener);
        //协议
        tv_agreement.setOnClickListener(onClickListener);
        //单选
        checkb_read.setOnCheckedChangeListener(onCheckedChangeListener);
        //监听验证码编辑框
        edt_yzm.addTextChangedListener(textwatcher_yzm);
        //显示密码
        img_see_pwd.setOnClickListener(onClickListener);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }


    /**
     * Replaced by the server's list, then used both to build the spinner labels and to map a
     * chosen label back to its id.
     */
    private List<ProvinceEntity.DataBean> provinceEntities = new ArrayList<>();
    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("注册");
        //姓名
        edt_name = (EditText) $(R.id.edt_fragment_user_register_name);
        //电话
        edt_phone = (EditText) $(R.id.edt_fragment_user_register_phone);
        //验证码
        edt_yzm = (EditText) $(R.id.edt_fragment_user_register_yzm);
        //密码
        edt_pwd = (EditText) $(R.id.edt_fragment_user_register_pwd);
        //身份证号
        edt_identity = (EditText) $(R.id.edt_fragment_user_register_identity);
        //发送验证码
        tv_sendyzm = (TextView) $(R.id.tv_fragment_user_register_sendyzm);
        //注册协议
        tv_agreement = (TextView) $(R.id.tv_fragment_user_register_agreement);
        //直接登陆
        tv_login = (TextView) $(R.id.tv_fragment_user_register_login);
        //注册
        tv_register = (TextView) $(R.id.tv_fragment_user_register_register);
        //同意注册协议
        checkb_read = (CheckBox) $(R.id.checkBox_fragment_user_register_pact);
        //显示密码
        img_see_pwd = (ImageView) this.$(R.id.img_change_password_show);
        //选择省份
        spinner = (Spinner) $(R.id.spinner);
        //网络请求
        httpModel = new ApiModel();
        //设置直接登陆下划线
        tv_login.setText(Html.fromHtml("<u>直接登录</u>"));
        //密码只能输入数字或者字母
        EditTextUtils.setedittext_type_numberletters(edt_pwd);
        //限制姓名可输入的字符
        EditTextUtils.seteidttext_astrictcharacter(edt_name);
        //只能是数字或字母
        EditTextUtils.setedittext_type_numberletters(edt_identity);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        //获取所有省份
        getProvinces();
    }

    /**
     * Stays null until a real province is picked, which makes verifysms_data reject the form.
     */
    private String provinceId;
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Matching is by display name, so the appended hint matches nothing and leaves
            // provinceId as it was; if two provinces share a name, the later one's id wins.
            String str = (String) spinner.getSelectedItem();
            for (int i = 0;i < provinceEntities.size();i++){
                if (str.equals(provinceEntities.get(i).getProvince())){
                    provinceId = provinceEntities.get(i).getId();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 获取所有省份
     */
    private void getProvinces() {
        httpModel.getProvinces(new RequestCallback<BaseResponse>(){
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                ProvinceEntity entity = null;
                if (response instanceof ProvinceEntity){
                    entity = (ProvinceEntity) response;
                }
                // The spinner is built only when the code matches and the payload is a
                // ProvinceEntity with data; otherwise it stays empty and the province check can
                // never pass.
                if (succedCode.equals(response.getCode())){
                    if (entity !=null && entity.getData() != null){
                        provinceEntities = entity.getData();
                        initspinner();
                    }
                }
            }
        });
    }
    //最后一项(提示语)不在下拉列表中显示
    class LastItemHiddenAdapter<T> extends ArrayAdapter {
        public LastItemHiddenAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
            super(context, resource, objects);
        }
        @Override
        public int getCount() {
            int count = super.getCount();
            // An empty list reports 0, not -1.
            return count>0 ? count-1 : count;
        }
    }

    /**
     * 初始化spinner
     */
    private void initspinner() {
        List<String> list = new ArrayList<>();
        for (int i = 0;i < provinceEntities.size();i++) {
            list.add(provinceEntities.get(i).getProvince());
        }
        // Appending the hint last keeps label indices 0..n-1 aligned with provinceEntities.
        list.add("请选择所在公司省份");
        LastItemHiddenAdapter adapter = new LastItemHiddenAdapter(mContext, R.layout.simple_spinner_select_item, list);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        // The last position is the hint, so no province is chosen until the user picks one.
        spinner.setSelection(list.size() - 1, true);
    }

    //点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //发送验证码
                case R.id.tv_fragment_user_register_sendyzm:
                    // An empty number gets its own message before the format check runs.
                    if (edt_phone.getText().toString().length() == 0) {
                        ToastUtil.show_toast(getString(R.string.PHONENULL));
                    } else {
                        if (FormValidator.isMobileNO(edt_phone.getText().toString())) {
                            //验证手机号是否存在
                            isPhoneNull();
                        } else {
                            ToastUtil.show_toast(getString(R.string.PHONEFORMATERROR));
                        }
                    }
                    break;
                //协议
                case R.id.tv_fragment_user_register_agreement:

                    startActivity(new Intent(mContext, SeeProtocolActivity.class));
                    break;
                case R.id.img_change_password_show:
                    showorhide_pwd();
                    break;
                //注册
                case R.id.tv_fragment_user_register_register:
                    if (verifysms_data()) {
                        register();
                    }
                    break;
                //直接登陆
                case R.id.tv_fragment_user_register_login:
                    finish();
                    break;
            }
        }
    };

    //验证手机号是否存在
    private void isPhoneNull() {
        httpModel.isPhoneNull(edt_phone.getText().toString(), new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                PhoneNullEntity phoneNullEntity = null;
                if (response instanceof PhoneNullEntity) {
                    phoneNullEntity = (PhoneNullEntity) response;
                }
                //收到成功的回调且手机号未注册
                if (succedCode.equals(response.getCode()) && phoneNullEntity != null && !phoneNullEntity.isData()) {
                    getVerifyCode();
                } else {
                    // Any other outcome, including a non-success code or a response of another
                    // type, shows this same message.
                    ToastUtil.show_toast("手机号已存在");
                }
            }
        });
    }

    /**
     * 监听用户输入
     */
    private TextWatcher textwatcher_yzm = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        //监听用户输入
        @Override
        public void afterTextChanged(Editable s) {
            try {
                String str = s.toString();
                // The three checks repeat on every edit, and any failure removes the last
                // character just typed.
                if (edt_phone.getText().toString().length() == 0) {
                    ToastUtil.show_toast(getString(R.string.PHONENULL));
                    // Deleting re-enters this watcher, so trimming repeats until the field is
                    // empty, where delete(-1, 0) throws and the empty catch ends it.
                    s.delete(str.length() - 1, str.length());
                } else if (!FormValidator.isMobileNO(edt_phone.getText().toString())) {
                    ToastUtil.show_toast(getString(R.string.PHONEFORMATERROR));
                    s.delete(str.length() - 1, str.length());
                } else if (!yzm_ck) {
                    ToastUtil.show_toast(getString(R.string.GETYZM));
                    s.delete(str.length() - 1, str.length());
                }
            } catch (Exception e) {
            }
        }
    };

    /*
        获取验证码
     */
    private void getVerifyCode() {
        //手机号判断
        if (!FormValidator.checkPhoneCode(edt_phone.getText().toString().trim())) {
            return;
        }
        //判断是否联网
        if (UnsafeOkHttpClient.isNetworkAvailable(mContext) == 0) {
            ToastUtil.showToastNotNet();
            return;
        }
        //打开等待框
        AppDialogs.start_NetworkRequests_diolog(mContext);
        //参数
        BaseRequestEntity entity = new BaseRequestEntity();
        //设置请求参数
        entity.setPhone(edt_phone.getText().toString().trim());
        // On success the button is disabled, yzm_ck is set and the countdown starts; any other
        // code posts 0 to restore the button, and onFinish closes the wait dialog in both cases.
        httpModel.sendCode(entity,new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                //收到成功的回调
                if (succedCode.equals(response.getCode())) {
                    tv_sendyzm.setClickable(false);
                    yzm_ck = true;
                    timeBack(60);
                } else {
                    resetTime();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }
        });
    }

    /*
         重置定时器
         */
    private void resetTime() {
        // Posting 0 reuses the handler's end-of-countdown branch to restore the button.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * 验证填写数据
     */
    private boolean verifysms_data() {
        // The checks run in order and only the first failure is shown; for example, a filled name
        // with an empty ID number shows only IDENTITY_NULL. The password must have 6 to 20
        // characters, so "abc12" (5) shows PWDLENGMIN.
        boolean ck = true;
        String str = "";
        if (edt_name.getText().toString().length() == 0) {
            str = getString(R.string.NAMENULL);
        } else if (edt_identity.getText().toString().length() == 0) {
            str = getString(R.string.IDENTITY_NULL);
        } else if(!FormValidator.verify_identification(edt_identity.getText().toString())) {
            str = getString(R.string.IDENTITY_ERROR);
        } else if(provinceId == null || provinceId.length() == 0) {
            str = "请选择所在公司省份";
        } else if (edt_phone.getText().toString().length() == 0) {
            str = getString(R.string.PHONENULL);
        } else if (!FormValidator.isMobileNO(edt_phone.getText().toString())) {
            str = getString(R.string.PHONEFORMATERROR);
        } else if (edt_yzm.getText().toString().length() == 0) {
            str = getString(R.string.YZMNULL);
        } else if (edt_pwd.getText().toString().length() == 0) {
            str = getString(R.string.PWDNULL);
        } else if (edt_pwd.getText().toString().length() < 6) {
            str = getString(R.string.PWDLENGMIN);
        } else if (edt_pwd.getText().toString().length() > 20) {
            str = getString(R.string.PWDLENGMXN);
        } else if (!agreement_ck) {
            str = getString(R.string.AGREEMENTNULL);
        }
        if (!str.equals("")) {
            ck = false;
            ToastUtil.show_toast(str);
        }
        return ck;
    }

    /**
     * 注册
     */
    private void register() {
        AppDialogs.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        //设置请求参数
        baseRequestEntity.setName(edt_name.getText().toString().trim());
        baseRequestEntity.setIdCard(edt_identity.getText().toString().trim());
        baseRequestEntity.setPhone(edt_phone.getText().toString().trim());
        baseRequestEntity.setCheckCode(edt_yzm.getText().toString().trim());
        // The password is sent as typed, without the trim applied to the other fields.
        baseRequestEntity.setPassword(edt_pwd.getText().toString());
        baseRequestEntity.setProvinceId(provinceId);
        httpModel.addAppUser(baseRequestEntity,new RequestCallback<RegisterEntity>() {
                    @Override
                    public void onSuccess(RegisterEntity entity) {
                        // The dialog is closed here and again in onFinish.
                        AppDialogs.close_NetworkRequests_diolog();
                        //收到成功的回调
                        if (succedCode.equals(entity.getCode())) {
                            //保存修修号
                            PreferenceStore.saveStringData(getString(R.string.pf_usercode), entity.getData());
                            // Lets a caller that started this screen for a result see that
                            // registration succeeded.
                            setResult(RESULT_OK);
                            //注册成功
                            show_register();
                        } else {
                            //注册失败
                            ToastUtil.show_toast(entity.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AppDialogs.close_NetworkRequests_diolog();
                    }
                });
    }

    /*
        显示注册成功
     */
    private void show_register() {
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.popup_register_show, null);
        // A full-screen, focusable popup over the form.
        pop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the popup can be dismissed with Back.
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.showAtLocation(tv_agreement, Gravity.BOTTOM, 0, 0);
        //修修号
        tv_xxh_name = (TextView) layout.findViewById(R.id.tv_popup_register_show_xiuxiuid);
        tv_xxh_name.setText("您的咻咻号是：" + PreferenceStore.getStringData(getString(R.string.pf_usercode)));
        //直接登陆
        LinearLayout line_pop_layout = (LinearLayout) layout.findViewById(R.id.line_pop_layout);
        line_pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before finish so its window is not left attached to a
                // finishing activity.
                pop.dismiss();
                finish();
            }
        });
    }

    /*
        验证码倒计时线程
     */
    protected void timeBack(final int time) {
        // The loop below always counts from 60 to 0, posting one message per second, so the label
        // shows "60秒" down to "1秒" and the handler restores the button at 0.
        this.time = time;
        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i >= 0; i--) {
                    Message message = new Message();
                    message.what = i;
                    handler.sendMessage(message);
                    try {
                        // An interrupt from onDestroy lands here, and the return ends the thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        timeThread.start();
    }

    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            // Stops the countdown so it posts nothing after the screen is gone.
            timeThread.interrupt();
        }
        // Drops countdown messages still queued so handleMessage never updates views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 同意协议
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            agreement_ck = b;
        }
    };

    /**
     * True while the password is shown in plain text, toggled by showorhide_pwd.
     */
    private boolean show_ck = false;

    /*
        是否显示密码
     */
    private void showorhide_pwd() {
        // Each tap flips show_ck and swaps both the transformation method and the eye icon.
        if (!show_ck) {
            //显示密码
            show_ck = true;
            edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            img_see_pwd.setImageResource(R.mipmap.pwd_observe);
        } else {
            //不显示密码
            show_ck = false;
            edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            img_see_pwd.setImageResource(R.mipmap.pwd_observe_close);
        }
        // 切换后将EditText光标置于末尾
        edt_pwd.postInvalidate();
        CharSequence charSequence = edt_pwd.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            // The end offset equals the text length, for example 8 for an eight-character
            // password.
            Selection.setSelection(spanText, charSequence.length());
        }
    }
}
