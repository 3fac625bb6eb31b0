/*
 * Offers two entry points, bind and unbind, plus a bottom popup that opens the bind or unbind
 * record list. One shared click listener handles both the page's buttons and the popup's three
 * items by switching on view id. Which page a button opens depends on the UserSession flags
 * IS_ADMIN, ORG_BOUND and PARENT_ORG_BOUND, read at click time. The popup is rebuilt on each
 * title-bar click, and grayLayout is shown while it is open and hidden by its dismiss listener.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_bind;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;

/**
 * 选择绑定类型
 */
public class SelectBindOrganizationTypeActivity extends BaseActivity {

    private LinearLayout unbindButton;
    private LinearLayout bindButton;

    /**
     * Replaced each time the popup is built; the cancel, bind and unbind cases dismiss whichever
     * popup was built last.
     */
    private PopupWindow popupWindow;
    /**
     * Dimming overlay, shown when the popup opens and hidden only through the popup's dismiss
     * listener, so the two changes stay paired.
     */
    private View grayLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_bind_organization_type;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("绑定/解绑");

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setLeftText("查看记录");
        setTitleBarAlpha(15f);
        // The right-side title click builds and shows the record popup.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initStatusBar();
            }
        });

        unbindButton = (LinearLayout) findViewById(R.id.ll_select_bind_organization_type_unbing);
        bindButton = (LinearLayout) findViewById(R.id.ll_select_bind_organization_type_bing);
        grayLayout = findView(R.id.gray_layout);

        // Both buttons share clickListener, which is a field initializer and so is already
        // assigned when initView runs.
        unbindButton.setOnClickListener(clickListener);
        bindButton.setOnClickListener(clickListener);
    }

    /**
     * Builds a full-screen, focusable popup with outside touches enabled and a background drawable
     * set. It is anchored at the bottom of bindButton's window, so initView must have found
     * bindButton first.
     */
    private void initStatusBar() {
        View v = LayoutInflater.from(this).inflate(R.layout.popup_select_bindorunbind, null);

        popupWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(bindButton, Gravity.BOTTOM, 0, 0);

        grayLayout.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });

        final TextView tvBind = (TextView) v.findViewById(R.id.tv_popup_select_bindorunbind_bind);
        final TextView tvUnbind = (TextView) v.findViewById(R.id.tv_popup_select_bindorunbind_unbind);
        tvBind.setTextColor(getResources().getColor(R.color.home_color));
        tvUnbind.setTextColor(getResources().getColor(R.color.home_color));

        TextView tvCancel = (TextView) v.findViewById(R.id.tv_popup_select_bindorunbind_cancel);

        // The popup items reuse the page listener; its first three cases handle them.
        tvBind.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);
        tvUnbind.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_popup_select_bindorunbind_cancel:
                    popupWindow.dismiss();
                    break;

                // Both record cases open the same list activity and differ only in the
                // organization_type extra; the popup is dismissed after the start.
                case R.id.tv_popup_select_bindorunbind_unbind:
                    Intent intent = new Intent(SelectBindOrganizationTypeActivity.this, BindOrunbindRecordActivity.class);
                    intent.putExtra("organization_type", "unbind");
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;

                case R.id.tv_popup_select_bindorunbind_bind:
                    Intent intent1 = new Intent(SelectBindOrganizationTypeActivity.this, BindOrunbindRecordActivity.class);
                    intent1.putExtra("organization_type", "bind");
                    startActivity(intent1);
                    popupWindow.dismiss();
                    break;

                case R.id.ll_select_bind_organization_type_bing:

                    // The flag checked depends on IS_ADMIN: without it ORG_BOUND decides, and with
                    // it PARENT_ORG_BOUND decides. When the flag is set, the bind button opens the
                    // bind record list; otherwise it opens the binding page. Both paths pass
                    // organization_type "bind".
                    if (!UserSession.IS_ADMIN.get()) {
                        if (UserSession.ORG_BOUND.get()) {

                            Intent bindUnbindIntent = new Intent(activity, BindOrunbindRecordActivity.class);
                            bindUnbindIntent.putExtra("organization_type", "bind");
                            startActivity(bindUnbindIntent);

                        } else {
                            Intent intent_bind = new Intent(SelectBindOrganizationTypeActivity.this, BindingOrganizationActivity.class);
                            intent_bind.putExtra("organization_type", "bind");
                            startActivity(intent_bind);
                        }
                    } else {
                        if (UserSession.PARENT_ORG_BOUND.get()) {
                            Intent bindUnbindIntent = new Intent(activity, BindOrunbindRecordActivity.class);
                            bindUnbindIntent.putExtra("organization_type", "bind");
                            startActivity(bindUnbindIntent);
                        } else {
                            Intent intent_bind = new Intent(SelectBindOrganizationTypeActivity.this, BindingOrganizationActivity.class);
                            intent_bind.putExtra("organization_type", "bind");
                            startActivity(intent_bind);
                        }
                    }

                    break;
                // The account type decides which bound flag is checked, as for the bind button. When it is
                // false a not-bound dialog is shown instead of the unbind page.
                case R.id.ll_select_bind_organization_type_unbing:
                    if (UserSession.IS_ADMIN.get() ? UserSession.PARENT_ORG_BOUND.get() : UserSession.ORG_BOUND.get()) {

                        // The unbind page reads IS_ADMIN again when it sets up, to choose which
                        // firm it shows and which tab starts selected.
                        Intent intent_unbind = new Intent(SelectBindOrganizationTypeActivity.this, UnbingOrganizationActivity.class);
                        intent_unbind.putExtra("organization_type", "unbind");
                        startActivity(intent_unbind);
                    } else {
                        // No page opens in this case; the dialog is raised with this activity as
                        // its context.
                        LoadingDialog.showNotBoundDialog(SelectBindOrganizationTypeActivity.this);
                    }
                    break;

            }
        }
    };

}
