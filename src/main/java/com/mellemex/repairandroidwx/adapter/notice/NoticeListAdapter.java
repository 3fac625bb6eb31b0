/*
 * Lists notices with title, publisher, time and content labels, an unread marker and a confirm
 * control that marks the notice as read on the server. onBindViewHolder reads the notice from the
 * inherited data list and wires two taps: the whole row goes to onItemClickListener, while the
 * confirm text calls readNoticeMessage. That method shows a progress dialog and sends the read
 * request through the adapter's ApiModel. On a success code it posts an update string through
 * EventBus so a subscriber can reload the list.
 */
package com.mellemex.repairandroidwx.adapter.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.notice.NoticeListEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.log.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class NoticeListAdapter extends PullRefreshListeners<NoticeListAdapter.NoticeViewHolder, NoticeListEntity.DataBean.ListBean> {
    /**
     * One ApiModel per adapter, reused for every read request.
     */
    private ApiModel httpModel = new ApiModel();

    public NoticeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NoticeViewHolder noticrViewHolder = (NoticeViewHolder) holder;
        // The notice is taken from the inherited data field with data.get, not through
        // getItemData.
        final NoticeListEntity.DataBean.ListBean entity = data.get(position);
        // Each label is a fixed prefix plus a value, and the subject and content come from the
        // nested notice detail object.
        noticrViewHolder.tvTitle.setText("标题：" + entity.getNoticeDetailVo().getSubject());
        noticrViewHolder.tvName.setText("发布人：" + entity.getCreateByLabel());
        noticrViewHolder.tvTime.setText("发布时间：" + entity.getCreatedTimeLabel());
        noticrViewHolder.tvContent.setText("内容：" + entity.getNoticeDetailVo().getContent());

        noticrViewHolder.contact_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.Onclick(position, entity);
            }
        });

        noticrViewHolder.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the notice id is sent, and the read state of this row is not changed
                // locally.
                readNoticeMessage(entity.getId());
            }
        });
        // Read notices hide both the confirm control and the unread marker, and unread notices
        // show both. Setting both views on every bind keeps recycled rows in step with their
        // entity.
        noticrViewHolder.tvConfirm.setVisibility(entity.isIsRead() ? View.GONE : View.VISIBLE);
        noticrViewHolder.img_unread.setVisibility(entity.isIsRead() ? View.GONE : View.VISIBLE);
    }

    /**
     * 已读通知消息
     */
    private void readNoticeMessage(String id) {
        // The dialog opened here is closed in onFinish.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        httpModel.readNoticeMessage(id, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                // A failure only shows the error text, and closing the dialog is left to onFinish.
                super.onFailure(errorMsg);
                ToastUtil.show_toast(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse entity) {
                super.onSuccess(entity);
                // Only a code equal to succedCode posts the update event, and both branches show
                // the server's message. The row changes only after a subscriber reloads the data
                // and the list is bound again.
                if (succedCode.equals(entity.getCode())) {
                    ToastUtil.show_toast(entity.getMessage());
                    // The event is the pf_updateNoticeList resource string itself, so a subscriber
                    // must match on that same string.
                    EventBus.getDefault().post(NoticeListAdapter.this.mContext.getString(R.string.pf_updateNoticeList));
                } else {
                    ToastUtil.show_toast(entity.getMessage());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_notice_list_adapter_layout, parent, false);
        return new NoticeViewHolder(inflate);
    }

    /**
     * Holds the notice row's label views, the unread marker image and the clickable row container.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView img_unread;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvConfirm;
        private ConstraintLayout contact_list;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_notice_title);
            tvName = itemView.findViewById(R.id.tv_notice_name);
            tvTime = itemView.findViewById(R.id.tv_notice_time);
            tvContent = itemView.findViewById(R.id.tv_notice_content);
            tvConfirm = itemView.findViewById(R.id.tv_notice_confirm);
            contact_list = itemView.findViewById(R.id.contact_list);
            img_unread = itemView.findViewById(R.id.img_notice_unread);
        }
    }
}
