/*
 * Lists the user's messages in a pull-to-refresh list and lets them open, mark read and delete
 * messages. loadMessages fetches the list from httpModel and refills the adapter. The error view's
 * retry and a pull also call loadMessages. The right title button switches an edit mode on and
 * off. Turning it off sends the selected message ids, as a JSON array, to deleteMessages. A long
 * press instead confirms the deletion of a single message in a dialog. Tapping outside edit mode
 * marks an unread message read, updates the unread badge, and opens either the work-order detail
 * screen or SeeMessageDetailsActivity. editMode and partialSelect are shared between the title
 * buttons, the select-all checkbox and the item handlers. Every successful read or delete reloads
 * the list.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.MessageAdapter;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.util.DeviceUtils;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_user.MessageEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.ui.activity.activity_order.BxOrderParticularsActivity;
import com.allevel.fypullrefresh.HeaderAdapter;
import com.allevel.fypullrefresh.OnEmptyClickListener;
import com.allevel.fypullrefresh.PullRecyclerView;
import com.allevel.fypullrefresh.listener.OnItemClickListener;
import com.allevel.fypullrefresh.listener.OnItemLongClickListener;
import com.allevel.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMessageActivity extends BaseActivity {

    private PullRecyclerView recyclerView;
    /**
     * Holds the message rows and each row's show_ck and select_ck flags, which the edit-mode code
     * toggles.
     */
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CheckBox selectAllCheckBox;
    // 刷新控件
    protected HeaderAdapter refreshAdapter = null;
    // 消息列表
    protected ArrayList<MessageEntity.DataBean.MessageSendRecordListBean> messageList = null;
    private boolean editMode = false;  // 是否处于编辑状态
    /**
     * When true, unchecking select-all clears only this flag and leaves the items' selection as it
     * is, so one item losing its check does not deselect all of them.
     */
    private boolean partialSelect = false; // 是否是部分选择状态

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.mipmap.title_back);
        setTitle("我的消息");
        setLeftText("删除");
        // Turns on the base class's retry path, which ends in retryLoading and reloads the list.
        retryEnabled = true;
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (PullRecyclerView) findView(R.id.recyclerview_my_message);
        selectAllCheckBox = (CheckBox) findView(R.id.checkBox_my_messsage);
        // The select-all checkbox is hidden until edit mode starts.
        selectAllCheckBox.setVisibility(View.GONE);
        initStatusBar();
        // Attaches the title-button, checkbox and item listeners. It runs again after each
        // non-empty load.
        showLoading();
    }

    @Override
    protected void initParams() {
        // loadMessages, markMessageRead and deleteMessages all send requests through this
        // httpModel.
        httpModel = new HttpModel();
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // A retry repeats the same request as the first load.
        loadMessages();
    }

    protected void initStatusBar() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        messageList = new ArrayList<>();
        adapter = new MessageAdapter(this);
        // The adapter starts with an empty list, which each load clears and refills.
        adapter.setDataList(messageList);
        refreshAdapter = new HeaderAdapter(this, adapter);
        recyclerView.setAdapter(refreshAdapter);
        recyclerView.setOnEmptyClickListener(refreshListener);
        // The first request is sent before the pull listener is attached, and each later pull
        // sends it again through reloadMessages.
        loadMessages();
        recyclerView.setLoadingListener(new PullRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reloadMessages();
            }
        });
        initLoadViews();
    }

    protected void initLoadViews() {
        refreshAdapter.notifyDataSetChanged();
        hideLoadingState();
    }

    private OnEmptyClickListener refreshListener = new OnEmptyClickListener() {
        @Override
        public void onEmptyClick(View view) {
            // Tapping the empty view only stops the refresh indicator; it does not reload.
            recyclerView.refreshComplete();
        }
    };

    private void reloadMessages() {
        loadMessages();
    }

    private void loadMessages() {
        // The list request is sent with no parameters.
        HashMap p = new HashMap<String, String>();
        httpModel.getmessagelist(p, new ObserverResetLoginCallBack() {
            public void handleResult(BaseEntity result) {
                MessageEntity entity = null;
                if (result instanceof MessageEntity) {
                    entity = (MessageEntity) result;
                }
                // Any response code other than the success code shows the same "加载失败" error as a
                // network failure.
                if (entity.getResCode().equals(ResultCodes.SUCCESS_CODE)) {
                    // Old rows are cleared before the new page is added, so a reload replaces the
                    // list instead of appending to it.
                    adapter.getDataList().clear();
                    if (entity.getData().getMessageSendRecordList().size() > 0) {
                        hideLoadingState();
                        // On a non-empty result the listeners are set up again against the
                        // refreshed adapter. An empty result shows the no-data view instead.
                        showLoading();
                    } else {
                        showNoDataView();
                    }
                    adapter.addDataList(entity.getData().getMessageSendRecordList());
                    // The pull indicator is stopped on every outcome, so the header never stays
                    // spinning.
                    recyclerView.refreshComplete();
                } else {
                    showError("加载失败");
                    recyclerView.refreshComplete();
                }

            }

            @Override
            public void onFailure(String msg) {
                showError("加载失败");
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((BaseEntity) result);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sets up all the list interaction: the right title button that enters or leaves edit mode,
     * the select-all checkbox, taps and long presses.
     */
    private void showLoading() {
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First press: enter edit mode, show the select-all box and the per-row
                // checkboxes, and make the left button leave edit mode without deleting.
                if (!editMode) {
                    editMode = true;
                    setLeftText("完成");
                    selectAllCheckBox.setVisibility(View.VISIBLE);
                    setTitleBarBackground(0);
                    setRightText("取消");
                    setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editMode = false;
                            setLeftText("删除");
                            selectAllCheckBox.setVisibility(View.GONE);
                            partialSelect = false;
                            selectAllCheckBox.setChecked(false);
                            // Leaving edit mode through the left button clears every row's
                            // selection. partialSelect is reset first so setAllItemsSelected
                            // really clears the rows.
                            setAllItemsSelected(false);
                            restoreCloseListener();
                            setRightText(null);
                            setTitleBarBackground(R.mipmap.title_back);
                            updateCheckVisibility();
                        }
                    });
                    updateCheckVisibility();
                } else {
                    // Second press: leave edit mode and gather the ids of the checked rows into
                    // new beans that carry only messageSendRecordID.
                    editMode = false;
                    setLeftText("删除");
                    restoreCloseListener();
                    selectAllCheckBox.setVisibility(View.GONE);
                    List<MessageEntity.DataBean.MessageSendRecordListBean> listBeen = new ArrayList<>();
                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                        if (adapter.getDataList().get(i).isSelect_ck()) {
                            MessageEntity.DataBean.MessageSendRecordListBean messageSend = new MessageEntity.DataBean.MessageSendRecordListBean();
                            messageSend.setMessageSendRecordID(adapter.getDataList().get(i).getMessageSendRecordID());
                            listBeen.add(messageSend);
                        }
                    }
                    selectAllCheckBox.setChecked(false);
                    if (listBeen.size() > 0) {
                        // The ids go to the server as a JSON array of those beans. When nothing is
                        // selected, the checkboxes are just hidden again.
                        String messageIds = new Gson().toJson(listBeen);
                        deleteMessages(messageIds);
                        setRightText(null);
                        setTitleBarBackground(R.mipmap.title_back);
                    } else {
                        updateCheckVisibility();
                        setRightText(null);
                        setTitleBarBackground(R.mipmap.title_back);
                    }
                }
            }
        });
        selectAllCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                selectAllCheckBox.setChecked(isCheck);
                if (isCheck) {
                    // Checking select-all always selects every row. Unchecking is passed on, and
                    // setAllItemsSelected may ignore it when partialSelect is set.
                    partialSelect = false;
                }
                setAllItemsSelected(isCheck);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener<MessageEntity.DataBean.MessageSendRecordListBean>() {
            @Override
            public void onItemClick(int i, MessageEntity.DataBean.MessageSendRecordListBean messageSendRecordListBean) {
                // 非编辑状态
                if (!editMode) {
                    // ReadFlag "0" counts as unread. The shared unread counter is decremented, but
                    // never below zero, before the badge is updated.
                    if (messageSendRecordListBean.getReadFlag().equals("0")) {
                        if (UserSession.unreadCount.get() > 0) {
                            int msgCount = UserSession.unreadCount.get() - 1;
                            UserSession.unreadCount.set(msgCount);
                        }
                        DeviceUtils.updateBadge(activity, String.valueOf(UserSession.unreadCount.get()));
                        // Marking the message read reloads the list when it succeeds, so the row
                        // shows its new read state.
                        markMessageRead(messageSendRecordListBean.getMessageSendRecordID());
                    }
                    Intent intent = new Intent();
                    // Message type "0" opens the work-order detail screen. "1" opens the detail
                    // screen labelled "公告消息", and any other type opens it labelled "系统消息".
                    if (messageSendRecordListBean.getMessageType().equals("0")) {
                        intent.setClass(activity, BxOrderParticularsActivity.class);
                        intent.putExtra("workOrderStatus", messageSendRecordListBean.getWorkOrderStatus());
                        intent.putExtra("workOrderID", messageSendRecordListBean.getWorkOrderID());
                    } else {
                        intent.setClass(activity, SeeMessageDetailsActivity.class);
                        String messageType;
                        if (messageSendRecordListBean.getMessageType().equals("1")) {
                            messageType = "公告消息";
                        } else {
                            messageType = "系统消息";
                        }
                        intent.putExtra("type", messageType);
                        intent.putExtra("time", messageSendRecordListBean.getCreateDatetime());
                        intent.putExtra("content", messageSendRecordListBean.getMessageContent());
                    }
                    startActivity(intent);
                } else {
                    // In edit mode a tap only toggles that row's selection and then brings the
                    // select-all box into line.
                    messageSendRecordListBean.setSelect_ck(!messageSendRecordListBean.isSelect_ck());
                    adapter.notifyDataSetChanged();
                    syncSelectAllCheckBox();
                }
            }
        });
        // 长按删除单条消息
        adapter.setOnItemLongClickListener(new OnItemLongClickListener<MessageEntity.DataBean.MessageSendRecordListBean>() {
            @Override
            public void onItemLongClick(int i, MessageEntity.DataBean.MessageSendRecordListBean messageSendRecordListBean) {
                // Builds a one-element id list in the same JSON shape used for bulk deletion, so
                // deleteMessages handles both cases.
                List<MessageEntity.DataBean.MessageSendRecordListBean> listBeen = new ArrayList<>();
                MessageEntity.DataBean.MessageSendRecordListBean messageSend = new MessageEntity.DataBean.MessageSendRecordListBean();
                messageSend.setMessageSendRecordID(messageSendRecordListBean.getMessageSendRecordID());
                listBeen.add(messageSend);
                if (listBeen.size() > 0) {
                    String messageIds = new Gson().toJson(listBeen);
                    showDeleteConfirmDialog(MyMessageActivity.this, messageIds);
                }
            }
        });
    }

    /**
     * 将所有子项设置为指定的状态
     *
     * @param isChecked 是否选中
     */
    private void setAllItemsSelected(boolean isChecked) {
        // Example: with four rows all checked, unchecking one sets partialSelect and unchecks
        // select-all. That fires this method with false, which only resets the flag and leaves the
        // other three rows checked.
        if (partialSelect && !isChecked) {
            this.partialSelect = false;
        } else {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                adapter.getDataList().get(i).setSelect_ck(isChecked);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 标记消息已读
     *
     * @param messageId 消息id
     */
    private void markMessageRead(String messageId) {
        // The blocking dialog stays up until a result or a failure arrives; both paths dismiss it.
        LoadingDialog.show(activity);
        HashMap<String, String> map = new HashMap<>();
        map.put("messageSendRecordID", messageId);
        httpModel.readMessage(map, new ObserverResetLoginCallBack() {
            public void handleResult(BaseEntity baseEntity) {
                LoadingDialog.dismiss();
                if (baseEntity.getResCode().equals(ResultCodes.SUCCESS_CODE)) {
                    loadMessages();
                } else {
                    ToastUtil.show(ToastMessages.REQUEST_FAILED);
                }
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
                ToastUtil.show(ToastMessages.REQUEST_FAILED);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((BaseEntity) result);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 删除消息
     *
     * @param messageIds 消息id列表的JSON
     */
    private void deleteMessages(String messageIds) {
        LoadingDialog.show(activity);
        HashMap<String, String> map = new HashMap<>();
        // The whole JSON id array is sent as one form value.
        map.put("messageSendRecordIDList", messageIds);
        httpModel.deleteMessage(map, new ObserverResetLoginCallBack() {
            public void handleResult(BaseEntity baseEntity) {
                LoadingDialog.dismiss();
                // The server's description is shown whether the delete succeeded or not. A failed
                // request only closes the dialog and shows nothing.
                ToastUtil.show(baseEntity.getResDesc());
                if (baseEntity.getResCode().equals(ResultCodes.SUCCESS_CODE)) {
                    loadMessages();
                    // editMode is already false by this point, so this hides the row checkboxes.
                    updateCheckVisibility();
                }
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((BaseEntity) result);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void restoreCloseListener() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 更新checkbox的显示隐藏状态
     */
    private void updateCheckVisibility() {
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            // Each row's checkbox visibility follows editMode.
            adapter.getDataList().get(i).setShow_ck(editMode);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据子项的选择状态，同步全选
     */
    private void syncSelectAllCheckBox() {
        boolean isSelectAll = true;
        int unSelectCount = 0;
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (!adapter.getDataList().get(i).isSelect_ck()) {
                isSelectAll = false;
                unSelectCount++;
            }
        }
        // Example with four rows and two checked: two unchecked is fewer than four, so
        // partialSelect becomes true.
        if (!isSelectAll && unSelectCount < adapter.getDataList().size()) {
            this.partialSelect = true;
        }
        // With more than two rows and exactly one checked, partialSelect is cleared again.
        // Example: three rows, one checked, gives an unchecked count of 2 = 3 - 1.
        if (unSelectCount == adapter.getDataList().size() - 1 && adapter.getDataList().size() > 2) {
            this.partialSelect = false;
        }
        // The checkbox is checked only when every row is selected. Its listener is called only
        // when this changes its state, and then applies the partialSelect rule above.
        selectAllCheckBox.setChecked(isSelectAll);
    }

    /**
     * 删除消息确认对话框
     *
     * @param context
     * @param messageIds
     */
    public void showDeleteConfirmDialog(Context context, final String messageIds) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_show_organization_hide, null);
        // The dialog is shown before its content view is replaced with the custom layout, and it
        // cannot be cancelled with back, so only the two buttons close it.
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(false);
        TextView tv_title_sub = (TextView) layout.findViewById(R.id.tv_popup_show_organization_hide_title);
        TextView tv_sub_address_num = (TextView) layout.findViewById(R.id.tv_popup_show_organization_hide_content);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_popup_show_organization_hide_cancel);
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_popup_show_organization_hide_confirm);
        tv_title_sub.setText("提示");
        tv_sub_address_num.setText("您确定删除该消息吗");
        tv_confirm.setText("立即删除");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion starts before the dialog closes; deleteMessages shows its own loading
                // dialog and reloads the list when it succeeds.
                deleteMessages(messageIds);
                dialog.dismiss();
            }
        });
    }
}
