/*
 * Shows a paged list of the user's messages, opens a message's workflow page when it is tapped,
 * marks it read, and lets the user select messages in bulk and delete them. getMessageList is
 * called on first load, on pull-to-refresh and on load-more. The base-class state isFirstLoadck
 * and pageNumber decides whether a response fills the first screen, replaces the list or is
 * appended to it. The right title button toggles selection mode: entering it shows checkboxes and
 * clears all selections, and leaving it joins the selected ids into one comma-separated string and
 * sends a delete whose success triggers a refresh. A string EventBus event can also force a
 * refresh, so the activity registers in initEvents and unregisters in onDestroy.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter.handover.MessageAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.home.MessageListEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.f.picker.HintDialogHelper;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.google.gson.Gson;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.log.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity {
    private MessageAdapter adapter;
    /**
     * isShow is true while the selection checkboxes are visible; isAllSelect mirrors the checked
     * state of the select-all image.
     */
    private boolean isShow = false;
    private boolean isAllSelect = false;
    private ImageView imgAllSelect;
    private LinearLayout lineAllSelect;
    private PullRefreshListeners.OnItemClickListener onItemClickListener = new PullRefreshListeners.OnItemClickListener() {
        @Override
        public void Onclick(int pos, Object data) {
            // Builds the detail request from the tapped item, putting empty strings in place of
            // null ids, and passes it as JSON in the "params" extra together with a fixed workflow
            // path.
            MessageListEntity.DataBean.ListBean itemData = adapter.getItemData(pos);
            Intent intent = new Intent(mContext, OrderMessageActivity.class);
            BaseRequestEntity requestParams = new BaseRequestEntity();
            requestParams.setBusinessModelId(itemData.getBusinessModelId() != null ? itemData.getBusinessModelId() : "");
            requestParams.setProcessInstanceId(itemData.getProcessInstanceId() != null ? itemData.getProcessInstanceId() : "");
            requestParams.setDataKey(itemData.getDataKey() != null ? itemData.getDataKey() : "");
            requestParams.setFormType("0");
            intent.putExtra("path", "/workflow/page/show");
            intent.putExtra("params", new Gson().toJson(requestParams));
            startActivity(intent);
            // The read request is sent only for unread items, after the detail screen has been
            // started.
            if (!adapter.getItemData(pos).isIsRead()) {
                readMessage(adapter.getItemData(pos).getId(), pos);
            }
        }
    };
    private PullRefreshListeners.OnItemLongListener onItemLongListener = new PullRefreshListeners.OnItemLongListener() {
        @Override
        public void Onlong(int pos, Object data) {
            // A long press does not change any selection here; it recomputes whether every loaded
            // item is selected and syncs the select-all image. For example, with 3 items of which
            // 2 are selected, isAllSelect ends false; an empty list leaves it true.
            isAllSelect = true;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (!adapter.getData().get(i).isSelect()) {
                    isAllSelect = false;
                }
            }
            imgAllSelect.setSelected(isAllSelect);
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_wx_my_message;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        setOnRefreshListener(true, true);
        // Registration is required for onUpdateOrderList to receive events and is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowListUi();
            }
        });
        // adapter and imgAllSelect are assigned in initViews, so this code needs initViews to have
        // run first.
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemLongListener(onItemLongListener);
        imgAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowListSelectUi();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (PullRecyclerView) $(R.id.recyclerview_my_message);
        adapter = new MessageAdapter(mContext);
        setRecyviewLayoutManager(null, R.color.fgx, 10);
        imgAllSelect = (ImageView) $(R.id.img_message_all_select);
        lineAllSelect = (LinearLayout) $(R.id.line_message_all_select);
        // The select-all bar stays hidden until selection mode is entered.
        lineAllSelect.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        setTextTitleName("我的消息");
        setTextRightName("删除");
        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getMessageList();
    }

    /**
     * 获取消息列表
     */
    private void getMessageList() {
        Map<String, Object> params = new HashMap<>();
        // pageNumber and pageSize are base-class fields; every successful page advances
        // pageNumber, so the next call fetches the following page.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        httpModel.getMessageList(params, new RequestCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading dialog that onUpdateOrderList and the delete success path
                // open before they refresh.
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                MessageListEntity bean = null;
                // Any response that is not a MessageListEntity leaves bean null and falls through
                // to the error branches below.
                if (data instanceof MessageListEntity) {
                    bean = (MessageListEntity) data;
                }
                if (bean != null && succedCode.equals(bean.getCode())) {
                    // There are three cases: first load, refresh (pageNumber 1) and load-more. On
                    // first load, a null list shows the error state and an empty list shows the
                    // empty state. Otherwise content is shown, the first-load flag is cleared, the
                    // page is advanced, and control falls through to the append below.
                    if (isFirstLoadck) {
                        if (bean.getData().getList() == null) {
                            onDataError("");
                            return;
                        }
                        if (bean.getData().getList().size() == 0) {
                            onDataNull("");
                            return;
                        }
                        onDataSucceed();
                        isFirstLoadck = false;
                        pageNumber += 1;
                    } else {
                        // Outside the first load, a pageNumber of 1 is treated as a refresh: the
                        // list is replaced rather than appended, and the return skips the append
                        // below. An empty list is accepted here and simply empties the adapter.
                        if (pageNumber == 1) {
                            if (bean.getData().getList() == null) {
                                onRefreshDataError();
                                return;
                            }
                            onRefreshDataSucceed();
                            adapter.setDataList(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            pageNumber += 1;
                            return;
                        }
                        if (bean.getData().getList() == null) {
                            onLoadDataError();
                            return;
                        }
                        // A short page ends load-more. For example, with pageSize 10, a page of 4
                        // items calls onLoadDataFinish, while a full page of 10 keeps load-more
                        // enabled.
                        if (bean.getData().getList().size() < pageSize) {
                            onLoadDataFinish();
                        } else {
                            onLoadDataSucceed();
                        }
                        pageNumber += 1;
                    }
                    // Only the first-load and load-more paths reach this line.
                    adapter.addBottonDatas(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                } else if (isFirstLoadck) {
                    onDataError("");
                } else if (pageNumber == 1) {
                    onRefreshDataError();
                } else {
                    onLoadDataError();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        getMessageList();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        getMessageList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderList(String name) {
        // Only an event string equal to the pf_updateOrderList resource triggers a reload, and it
        // shows the dialog that getMessageList closes in onFinish.
        if (getString(R.string.pf_updateOrderList).equals(name)) {
            AppDialogs.start_NetworkRequests_diolog(mContext);
            onRefreshData();
        }
    }

    /**
     * 是否显示选择框
     */
    private void setShowListUi() {
        isShow = isShow ? false : true;
        setTextRightName(isShow ? "完成" : "删除");
        // Entering selection mode resets select-all, and the loop below clears every item's
        // selection. So sb stays empty on entry, and a delete can only happen on leaving, using
        // the choices made in between.
        if (isShow) {
            isAllSelect = false;

        }
        if (isShow) {
            setTextLiftName("取消");
            // While selecting, the left title slot becomes a cancel text with no image; leaving
            // restores the back handler.
            setTextLiftOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancleSelectUI();
                }
            });
            setImgLiftResid(0);
        } else {
            setTextLiftName(null);
            setBackOnclickListner(mContext);
        }
        imgAllSelect.setSelected(isAllSelect);
        lineAllSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
        StringBuffer sb = new StringBuffer();
        // On leaving selection mode, the ids of the selected items are joined with commas. For
        // example, if items with ids 5 and 9 are selected, sb becomes "5,9".
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setShow(isShow);
            if (isShow) {
                adapter.getData().get(i).setSelect(false);
            }
            if (adapter.getData().get(i).isSelect()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(adapter.getData().get(i).getId());
            }
        }
        adapter.notifyDataSetChanged();
        if (sb.length() > 0) {
            // The delete is sent only when at least one item was selected.
            deleteMessage(sb.toString());
        }
    }

    /**
     * 隐藏选择框，还原返回按钮事件
     */
    private void cancleSelectUI() {
        // Cancel leaves selection mode without deleting, clearing every item's show and select
        // flags and restoring the back button.
        isShow = false;
        isAllSelect = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setSelect(isAllSelect);
            adapter.getData().get(i).setShow(isShow);
        }
        adapter.notifyDataSetChanged();
        setTextLiftName(null);
        setBackOnclickListner(mContext);
        imgAllSelect.setSelected(isAllSelect);
        lineAllSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 当前页全选
     */
    private void setShowListSelectUi() {
        // Toggles selection for the items currently loaded in the adapter, not for pages that have
        // not been fetched yet.
        isAllSelect = isAllSelect ? false : true;
        imgAllSelect.setSelected(isAllSelect);
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setSelect(isAllSelect);
        }
        adapter.notifyDataSetChanged();
    }


    /*--------------------------------------------删除消息------------------------------------------*/

    /**
     * 删除消息弹窗
     */
    public void show_deleteMessage_diolog(Context mContext, String id) {
        HintDialogHelper.show_hint_message_diolog(mContext);
        HintDialogHelper.set_dialog_title("提示");
        HintDialogHelper.set_dialog_content("您确定删除该消息吗？");
        HintDialogHelper.set_confirm_onclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDialogHelper.dismiss_dialog();
            }
        });
    }

    /**
     * 删除消息
     */
    private void deleteMessage(String id) {
        Map<String, Object> params = new HashMap<>();
        // The server receives all ids in one comma-separated "ids" value, as built in
        // setShowListUi.
        params.put("ids", id);
        httpModel.deleteMessage(params, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                if (succedCode.equals(data.getCode())) {
                    // On success the list is reloaded through onRefreshData under a loading
                    // dialog; on failure only a toast is shown, and selection mode has already
                    // been exited.
                    AppDialogs.start_NetworkRequests_diolog(mContext);
                    onRefreshData();
                } else {
                    ToastUtil.show_toast("删除消息失败");
                }
            }
        });
    }
/*--------------------------------------------end------------------------------------------*/


    /**
     * 读取消息
     */
    private void readMessage(String id, int pos) {
        // pos is the position captured at click time. The flag is set on the item that was at that
        // position at click time.
        final MessageListEntity.DataBean.ListBean item = adapter.getItemData(pos);
        httpModel.readMessage(id, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                if (succedCode.equals(data.getCode())) {
                    // The item is updated locally, so no reload is needed to show its read state.
                    item.setIsRead(true);
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }


}
