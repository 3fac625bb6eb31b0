/*
 * Hosts one OrderListFragment whose endpoint path, params string and title come from intent
 * extras, with defaults used when an extra is absent. The boolean "workOrder" extra decides
 * whether the title-bar image and the add button are shown; one click listener serves both and
 * branches on the view id. The title-bar image reopens this same activity with a different path,
 * params and name but without "workOrder", so that new instance hides both controls.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.ui.fragment.OrderListFragment;

/**
 * 我的工单
 */
public class MyOrderListActivity extends BaseActivity {
    private boolean isWorkOrder = false;
    private OrderListFragment orderListFragment;
    private TextView tvAddWork;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The add button opens OrderMessageActivity on a create-page path; any other id
            // returns before startActivity, so no empty intent is launched.
            switch (v.getId()) {
                case R.id.img_title_right:
                    intent.setClass(mContext, MyOrderListActivity.class);
                    intent.putExtra("url", "/form-config/formBusiness/toDealEndPage");
                    // The key "parmas" must match the key read in initViews.
                    intent.putExtra("parmas", "{'businessIdEQ':'345805618658947072'}");
                    intent.putExtra("name", "安全作业");
                    break;

                case R.id.tvAddWork:
                    intent.setClass(mContext, OrderMessageActivity.class);
                    intent.putExtra("path", "/form-config/workCertificate/showCreatePage");
                    intent.putExtra("params", "{'targetBusinessId':'345805618658947072','businessModelId':345805618658947072}");
                    break;

                default:
                    return;
            }
            startActivity(intent);
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        setImgReghtClickListener(onClickListener);
        // tvAddWork is assigned in initViews, which this listener setup depends on.
        tvAddWork.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvAddWork = (TextView) $(R.id.tvAddWork);
        isWorkOrder = getIntent().getBooleanExtra("workOrder", false);
        // Without extras, the screen loads the my-work-order path with "{}" params and the title
        // "工单".
        String url = getIntent().getStringExtra("url") != null ? getIntent().getStringExtra("url") : "/form-config/formBusiness/toMyWorkOrder";
        String parmas = getIntent().getStringExtra("parmas") != null ? getIntent().getStringExtra("parmas") : "{}";
        if (isWorkOrder) {
            setImgRightResid(R.mipmap.icon_my_order_list);
            tvAddWork.setVisibility(View.VISIBLE);
        } else {
            tvAddWork.setVisibility(View.GONE);
            setImgRightResid(0);
        }
        // The fragment replaces whatever is in the container, so only one list is hosted at a
        // time.
        orderListFragment = OrderListFragment.newInstance(url, parmas);
        getSupportFragmentManager().beginTransaction().replace(R.id.line_order_fragment, orderListFragment).commit();
        setTextTitleName(getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "工单");
    }

}
