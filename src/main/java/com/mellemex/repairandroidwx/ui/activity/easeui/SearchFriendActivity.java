/*
 * Looks up a single user by the number typed into the search box and shows that user as the only
 * row of the list. The keyboard search action triggers the request, and its result is copied from
 * a FriendMessageEntity into the adapter's SearchFriendListEntity row type. The confirm view
 * clears both the box and the results. Tapping the row opens FriendMessageActivity, and an OK
 * result from it closes this screen too.
 */
package com.mellemex.repairandroidwx.ui.activity.easeui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.SearchFriendAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.easeui.SearchFriendListEntity;
import com.mellemex.repairandroidwx.entity.user_message.FriendMessageEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.log.SoftInputUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchFriendActivity extends BaseActivity {

    private SearchFriendAdapter adapter;
    private TextView tvConfrim;
    private EditText edtMessage;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvConfrim.setOnClickListener(onClickListener);
        setBackOnclickListner(mContext);
        adapter.setOnItemClickListener(onItemClickListener);
        edtMessage.setOnEditorActionListener(onEditorActionListener);
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

            // Only the search key runs the lookup; returning false leaves the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH){

                SoftInputUtil.hideSoftInput(edtMessage,mContext);
                searchUserList();
            }

            return false;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()){

                case R.id.tvConfrim:

                    // Resets the screen to an empty box and an emptied adapter list, redrawn at
                    // once.
                    edtMessage.setText("");
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object object) {

            Intent intent = new Intent(mContext, FriendMessageActivity.class);
            // Passes the row's xxId under the extra name "userXx", as OrgUserListActivity does.
            intent.putExtra("userXx",adapter.getData().get(position).getXxId());
            // Request code 101 is matched in onActivityResult.
            startActivityForResult(intent,101);
        }
    };

    @Override
    protected void initViews() {
        super.initViews();

        setTextTitleName("添加伙伴");
        recyclerView = (PullRecyclerView) $(R.id.recyFriend);
        tvConfrim = (TextView) $(R.id.tvConfrim);
        edtMessage = (EditText) $(R.id.edtMessage);
        adapter = new SearchFriendAdapter(mContext);
        setRecyviewLayoutManager(null, R.color.white, 0);
        recyclerView.setAdapter(adapter);

        httpModel = new ApiModel();
    }

    private void searchUserList(){

        Map<String, Object> map = new HashMap<>();
        // Surrounding spaces are trimmed before the number is sent.
        map.put("num",edtMessage.getText().toString().trim());
        httpModel.getUserDetail(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                onDataError("");
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                FriendMessageEntity entity = baseResponse instanceof FriendMessageEntity ? (FriendMessageEntity) baseResponse : null;
                // An error code, another response type or missing data shows the empty state,
                // while a request failure shows the error state.
                if (succedCode.equals(baseResponse.getCode()) && entity != null && entity.getData() != null) {
                    onDataSucceed();
                    SearchFriendListEntity.DataBean dataBean = new SearchFriendListEntity.DataBean();
                    dataBean.setName(entity.getData().getName());
                    dataBean.setOrgSimpleName(entity.getData().getOrgSimpleName());
                    dataBean.setSupplierNameSimple(entity.getData().getSupplierNameSimple());
                    // postNames is copied only when present, leaving the new bean's default
                    // otherwise.
                    if (entity.getData().getPostNames() != null){
                        dataBean.setPostNames(entity.getData().getPostNames());
                    }
                    dataBean.setXxId(entity.getData().getXxId());
                    dataBean.setAvatar(entity.getData().getAvatar());
                    // Clearing first keeps at most one result row, replacing any earlier search.
                    adapter.getData().clear();
                    adapter.addBottonData(dataBean);
                }else {
                    onDataNull("");
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the profile screen ends the search too, returning to whatever opened
        // it.
        if (requestCode == 101 && resultCode == RESULT_OK){
            finish();
        }
    }
}
