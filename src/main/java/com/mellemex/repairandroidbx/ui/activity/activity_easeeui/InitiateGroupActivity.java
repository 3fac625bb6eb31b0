/*
 * Offers two ways to start a group chat from a simple menu screen: one row opens
 * GroupManageActivity directly, and the other opens AddGroupActivity and waits for its result. The
 * title bar's left button closes the screen. A result code of 102 from any activity started for a
 * result also closes it, so finishing group creation skips back past this menu.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;

/**
 * 发起群聊
 */
public class InitiateGroupActivity extends BaseActivity {

    private LinearLayout selectGroupLayout, foundGroupLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_initiate_group;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("发起群聊");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InitiateGroupActivity.this.finish();
            }
        });
        foundGroupLayout = (LinearLayout) findViewById(R.id.ll_initiate_group_found_group);
        selectGroupLayout = (LinearLayout) findViewById(R.id.ll_initiate_group_select_group);
        selectGroupLayout.setOnClickListener(clickListener);
        foundGroupLayout.setOnClickListener(clickListener);
    }

    /**
     * Both rows share this listener, which branches on the clicked view's id; a view with any
     * other id is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_initiate_group_select_group:
                    startActivity(new Intent(InitiateGroupActivity.this, GroupManageActivity.class));
                    break;
                case R.id.ll_initiate_group_found_group:
                    // Request code 100 is sent, but onActivityResult below checks only the result
                    // code.
                    startActivityForResult(new Intent(InitiateGroupActivity.this, AddGroupActivity.class), 100);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 102 closes the screen; cancelling or any other code leaves the user
        // here.
        if (resultCode == 102) {
            finish();
        }
    }
}
