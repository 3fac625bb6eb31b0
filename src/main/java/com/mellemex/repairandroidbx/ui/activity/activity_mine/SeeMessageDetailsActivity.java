/*
 * Shows a single message's type, time and content. All three come from the "type", "time" and
 * "content" string extras that MyMessageActivity sets when a message other than a work order is
 * tapped. The back arrow just finishes the activity.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_mine;

import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;

/**
 * 消息详情
 */
public class SeeMessageDetailsActivity extends BaseActivity {

    private TextView typeView;
    private TextView timeView;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_message_details;
    }

    @Override
    protected void initView() {
        setTitle("消息详情");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentView=(TextView)findView(R.id.tv_see_messsage_details_content);
        typeView=(TextView)findView(R.id.tv_see_messsage_details_type);
        timeView=(TextView)findView(R.id.tv_see_messsage_details_time);
        // The views must be found before this call, because it writes the extras into them.
        initStatusBar();
    }



    private void initStatusBar(){
        // An extra that is missing gives null, and the TextView then shows nothing.
        typeView.setText(getIntent().getStringExtra("type"));
        timeView.setText(getIntent().getStringExtra("time"));
        contentView.setText(getIntent().getStringExtra("content"));
    }
}
