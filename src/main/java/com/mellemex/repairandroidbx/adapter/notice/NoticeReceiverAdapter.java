/*
 * Lists the receivers of one notice with an icon, a name, the read state and, for unread
 * receivers, a remind button. A tap on the button sends noticeId and the receiver's ID through
 * HttpModel. On a success code the receiver's remind_ck is set and the list refreshes, which turns
 * the button into a disabled "已提醒". setNoticeId must be called before any remind, because its
 * value goes into every request.
 */
package com.mellemex.repairandroidbx.adapter.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.ToastUtil;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_notice.NoticeOrgReceiverEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receivers of a notice in one organisation, read ("1") or not. An unread receiver can be
 * reminded once from here.
 */
public class NoticeReceiverAdapter extends BaseAdapter {
    private Context context;
    private String noticeId;
    /**
     * One model instance serves every remind request made from this adapter.
     */
    private HttpModel httpModel = new HttpModel();
    private List<NoticeOrgReceiverEntity.DataBean.NoticeReceiverListBean> data = new ArrayList<>();

    public NoticeReceiverAdapter(Context context) {
        this.context = context;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    /**
     * Keeps the caller's list, so remind later flips remind_ck on these same beans.
     */
    public void setData(List<NoticeOrgReceiverEntity.DataBean.NoticeReceiverListBean> data) {
        this.data = data == null ? new ArrayList<NoticeOrgReceiverEntity.DataBean.NoticeReceiverListBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_receiver, parent, false);
        }
        final NoticeOrgReceiverEntity.DataBean.NoticeReceiverListBean receiver = data.get(position);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.img_item_notice_receiver_icon);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_notice_receiver_name);
        TextView stateText = (TextView) convertView.findViewById(R.id.tv_item_notice_receiver_state);
        TextView remindText = (TextView) convertView.findViewById(R.id.tv_item_notice_receiver_remind);
        // A null icon path loads BASE_URL alone; bx_user_icon is the placeholder.
        ImageLoader.load(context, ApiConfig.BASE_URL + (receiver.getIconHead() == null ? "" : receiver.getIconHead()),
                iconImage, R.mipmap.bx_user_icon);
        nameText.setText(receiver.getNoticeReceiverName());
        // Only the exact string "1" counts as read. Null, "0" or any other value shows 未读 and the
        // remind button.
        boolean read = "1".equals(receiver.getReadFlag());
        stateText.setText(read ? "已读" : "未读");
        // Read rows need no reminder, so the button is hidden.
        if (read) {
            remindText.setVisibility(View.GONE);
        } else {
            remindText.setVisibility(View.VISIBLE);
            remindText.setText(receiver.isRemind_ck() ? "已提醒" : "提醒");
            // After a successful reminder the button reads 已提醒 and is disabled, so a reminded
            // receiver cannot be tapped again.
            remindText.setEnabled(!receiver.isRemind_ck());
            remindText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remind(receiver);
                }
            });
        }
        return convertView;
    }

    private void remind(final NoticeOrgReceiverEntity.DataBean.NoticeReceiverListBean receiver) {
        Map<String, String> params = new HashMap<>();
        // Both IDs are sent as strings under the parameter names noticeID and noticeReceiverID.
        params.put("noticeID", noticeId);
        params.put("noticeReceiverID", receiver.getNoticeReceiverID());
        httpModel.tipSingleUnreadNoticeUser(params, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity entity = (BaseEntity) o;
                // Only a success code marks the receiver as reminded; with any other code the row
                // stays tappable.
                if (ResultCodes.SUCCESS.equals(entity.getResCode())) {
                    receiver.setRemind_ck(true);
                    notifyDataSetChanged();
                }
                // The server's description is shown whether or not the code was a success.
                ToastUtil.show(entity.getResDesc());
            }
        });
    }
}
