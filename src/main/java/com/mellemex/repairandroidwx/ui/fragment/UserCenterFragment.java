/*
 * Shows the signed-in user's name, XxId, first post name and avatar, all read from
 * PreferenceStore. Tapping a profile row or the avatar opens the matching screen. One shared click
 * listener routes every tap by view id. The user fields are redrawn on every onResume, and also
 * when a String event equal to the pf_update_userMessageUI resource arrives on the default
 * EventBus. The fragment registers with EventBus in initEvents and unregisters in onDestroy.
 */
package com.mellemex.repairandroidwx.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseFragment;
import com.mellemex.repairandroidwx.entity.home.PhotoSeeSaveEntity;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.ui.activity.home.SeeSavePhotoActivity;
import com.mellemex.repairandroidwx.ui.activity.home.UnbindOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.home.UserMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.order.MyMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.MySignatureActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.SettingActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.WorkHandoverListActivity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.google.gson.Gson;
import com.szy.lib.network.Glide.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends BaseFragment {
    /**
     * Handles the seven views given this listener in initEvents; an id that is not listed does
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_header_info://个人信息
                    startActivity(new Intent(mContext, UserMessageActivity.class));
                    break;
                case R.id.img_bx_centre_icon://新头像
                    // Wraps the avatar URL, or an empty string when it is null, in a one-element
                    // list inside PhotoSeeSaveEntity. It is passed through Gson into the "photo"
                    // extra for the viewer screen.
                    startActivity(new Intent(mContext, SeeSavePhotoActivity.class).putExtra("photo",new Gson().toJson(new PhotoSeeSaveEntity(new ArrayList<String>(){{
                        add(PreferenceStore.getUser().getAvatar()!=null?PreferenceStore.getUser().getAvatar():"");
                    }}))));
                    break;
                case R.id.ll_binding://绑定单位
                    startActivity(new Intent(mContext, UnbindOrganizationActivity.class));
                    break;
                case R.id.ll_signature://电子签名
                    startActivity(new Intent(mContext, MySignatureActivity.class));
                    break;
                case R.id.ll_message://我的消息
                    startActivity(new Intent(mContext, MyMessageActivity.class));
                    break;
                case R.id.ll_work_handover://工作交接
                    startActivity(new Intent(mContext, WorkHandoverListActivity.class));
                    break;
                case R.id.ll_setting://系统设置
                    startActivity(new Intent(mContext, SettingActivity.class));
                    break;
            }
        }
    };
    private View ll_header_info,
            ll_binding,
            ll_message,
            ll_work_handover,
            ll_setting,
            ll_signature;
    private TextView tv_update, tv_name, tv_rolename, tv_news, tv_xxh;
    private CircleImageView img_icon_header;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_user_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();

        ll_header_info = $(R.id.ll_header_info);
        ll_binding = $(R.id.ll_binding);
        ll_message = $(R.id.ll_message);
        ll_signature = $(R.id.ll_signature);
        ll_setting = $(R.id.ll_setting);
        ll_work_handover = $(R.id.ll_work_handover);
        tv_update = (TextView) $(R.id.tv_update);
        img_icon_header = (CircleImageView) $(R.id.img_bx_centre_icon);
        tv_update = (TextView) $(R.id.tv_update);
        tv_name = (TextView) $(R.id.tv_centre_name);
        tv_rolename = (TextView) $(R.id.tv_centre_rolename);
        tv_news = (TextView) $(R.id.tv_fragment_bx_centre_news);
        tv_xxh = (TextView) $(R.id.tv_centre_xiuxiu);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_header_info.setOnClickListener(onClickListener);
        img_icon_header.setOnClickListener(onClickListener);
        ll_binding.setOnClickListener(onClickListener);
        ll_message.setOnClickListener(onClickListener);
        ll_signature.setOnClickListener(onClickListener);
        ll_setting.setOnClickListener(onClickListener);
        ll_work_handover.setOnClickListener(onClickListener);

        // Registering here and unregistering only in onDestroy keeps onUserMessageUIRefresh
        // receiving events for the fragment's whole life, including while it is off screen.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initdatas() {
        // User details are drawn in onResume rather than here, so they are reread from
        // PreferenceStore each time the fragment comes back to the front.
        super.initdatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserMessageUI();
    }

    /**
     * 刷新用户信息UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMessageUIRefresh(String message) {
        // Any String posted to the default bus reaches this method on the main thread, and only
        // the one matching the resource string triggers a redraw.
        if (getString(R.string.pf_update_userMessageUI).equals(message)) {
            setUserMessageUI();
        }
    }

    /**
     * 修改UI
     */
    private void setUserMessageUI() {
        // Reads PreferenceStore.getUser() afresh for each field. Only the first post name is
        // shown, and the role line is empty when the user has none. The avatar loader is given a
        // default user icon resource along with the URL.
        tv_name.setText(PreferenceStore.getUser().getName());
        tv_xxh.setText("个人咻咻号：" + PreferenceStore.getUser().getXxId());
        StringBuffer sb = new StringBuffer();
        if (PreferenceStore.getUser().getPostNames() != null && PreferenceStore.getUser().getPostNames().size() > 0) {
            sb.append(PreferenceStore.getUser().getPostNames().get(0));
        }
        tv_rolename.setText(sb.toString());
        ImageLoader.showImage(getActivity(), PreferenceStore.getUser().getAvatar(), img_icon_header, R.mipmap.icon_user_icon);
    }


}
