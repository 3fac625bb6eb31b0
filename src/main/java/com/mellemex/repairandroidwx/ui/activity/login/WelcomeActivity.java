/*
 * Decides where the app goes on launch. On first run it shows the agreement notice with a
 * clickable policy link and waits for the confirm button, which records acceptance. On later runs
 * the notice is hidden and the same routing starts after a one-second delay. Routing sends users
 * without a stored token to login. Otherwise it asks the server for the user's profile, saves it,
 * and opens the home screen or the organization binding screen depending on whether the profile
 * has an organization id; every route finishes this activity.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;

public class WelcomeActivity  extends BaseActivity {
    private TextView tvUserGuide;
    private LinearLayout lineUserGuide;
    @Override
    protected void initSionBar() {

    }
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_welcome;
    }
    @Override
    protected void initViews() {
        super.initViews();
        // The model is created before either branch below because both routes can reach
        // getUserMessage, which calls it.
        this.httpModel = new ApiModel();
        this.tvUserGuide=(TextView)$(R.id.tvUserGuide);
        this.lineUserGuide=(LinearLayout)$(R.id.lineUserGuide);
        // The flag is only set by the confirm button in showUserGuilde, so it stays false until
        // the user has accepted the notice once.
        if(PreferenceStore.isBooleanData(getString(R.string.pf_user_guide))){

            this.lineUserGuide.setVisibility(View.GONE);

            startGetUserMessageTask();
        }else{

            this.lineUserGuide.setVisibility(View.VISIBLE);

            showUserGuilde();
        }

    }


    /**
     * Any failure or unexpected response falls back to login. A reply is accepted only when its
     * code matches succedCode and it arrived as a LoginEntity with data.
     */
    private void  getUserMessage(){
        this.httpModel.getUserInfo(new RequestCallback<BaseResponse>(){
            @Override
            public void onFailure(String message) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }
            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                LoginEntity entity=null;
                if(data instanceof LoginEntity){
                    entity=(LoginEntity) data;
                }
                if(succedCode.equals(data.getCode())&&entity!=null&&entity.getData()!=null){
                    PreferenceStore.saveUser(entity.getData());
                    // An empty organization id is treated the same as a missing one, so such a
                    // user is sent to bind an organization instead of going home.
                    if(entity.getData().getOrgId()!=null&&entity.getData().getOrgId().length()>0){
                    startActivity(new Intent(mContext, HomeActivity.class));
                    }else{
                        startActivity(new Intent(mContext, BindingOrganizationActivity.class));
                    }
                }else{
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                finish();
            }
        });
    }
    private  void showUserGuilde(){
        // The clickable range is computed from the lengths of the same literal pieces used to
        // build this text. The prefix is 26 characters and the bracketed title 11, so both spans
        // cover offsets 26 to 37. Editing the wording means changing every copy of these literals
        // together, or the link and colour will drift off the title.
        SpannableStringBuilder ssb=new SpannableStringBuilder("欢迎使用维修e点通软件！我们依据最新的监管要求更新了"+"《用户协议与隐私政策》"+"（点击了解更新后的详情内容），特向您说明如下：");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私
                Uri uri = Uri.parse("https://static.example/pages/policy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            //可选，编辑该段span的画笔，即可以该类中对TextPaint类进行设置
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//false,去除下划线
            }
        }, "欢迎使用维修e点通软件！我们依据最新的监管要求更新了".length(),"欢迎使用维修e点通软件！我们依据最新的监管要求更新了".length()+"《用户协议与隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#04A5F5")), "欢迎使用维修e点通软件！我们依据最新的监管要求更新了".length(),"欢迎使用维修e点通软件！我们依据最新的监管要求更新了".length()+"《用户协议与隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserGuide.setMovementMethod(LinkMovementMethod.getInstance());//要让点击事件有效
        tvUserGuide.setText(ssb);
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance is saved before routing so the notice is not shown on the next
                // launch; this path skips the one-second delay.
                PreferenceStore.saveBooleanData(getString(R.string.pf_user_guide),true);
                startNewActivity();
            }
        });
    }
    private void startGetUserMessageTask(){
        // A no-argument Handler posts to the thread that created it, here the UI thread, so the
        // routing and activity starts run there.
        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNewActivity();
            }
        },1000);
    }
    private  void startNewActivity(){
        // A non-empty stored token is the only sign of being logged in checked here; whether it
        // still works is decided by the profile request.
        if(PreferenceStore.getStringData(getString(R.string.pf_token)).length()>0){
            getUserMessage();
        }else{
            startActivity(new Intent(this.mContext, LoginActivity.class));
            finish();
        }
    }
}
