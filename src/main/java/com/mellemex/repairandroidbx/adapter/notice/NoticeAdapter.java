/*
 * Binds notice list beans into recycler rows through the base adapter's onCreateItemHolder and
 * onBindItem hooks. The tab type set by setNoticeType decides the name line and the dot for every
 * row at bind time.
 */
package com.mellemex.repairandroidbx.adapter.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.BaseRecyclerAdapter;
import com.mellemex.repairandroidbx.model.entity_notice.Notice_entity;

/**
 * Rows of one notice tab. Type 0 (unread) marks every row with a dot, type 3 (drafts) shows
 * "草稿" where the others show the sender.
 */
public class NoticeAdapter extends BaseRecyclerAdapter<Notice_entity.DataBean.NoticeListBean> {
    /**
     * Defaults to 0, so rows show the unread dot until another type is set.
     */
    private int noticeType = 0;

    public NoticeAdapter(Context context) {
        super(context);
    }

    /**
     * Does not refresh rows. The new type applies only as rows are next bound, so set it before
     * loading data or refresh afterwards.
     */
    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_bx_notice, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position, Notice_entity.DataBean.NoticeListBean item) {
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        noticeHolder.titleText.setText(item.getNoticeTitle());
        noticeHolder.contentText.setText(item.getNoticeContent());
        noticeHolder.timeText.setText(item.getSendDatetime());
        // Type 3 replaces the sender on every row; any other type, such as 1 or 2, shows
        // getUserName.
        noticeHolder.nameText.setText(noticeType == 3 ? "草稿" : item.getUserName());
        // The dot depends only on the tab type, not on the notice itself: in tab 0 every row gets
        // it, and in any other tab it is gone.
        noticeHolder.unreadDot.setVisibility(noticeType == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the row views once, so onBindItem only sets values.
     */
    static class NoticeHolder extends RecyclerView.ViewHolder {
        TextView titleText, contentText, timeText, nameText;
        View unreadDot;

        NoticeHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_bx_notice_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_bx_notice_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_bx_notice_time);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_bx_notice_name);
            unreadDot = itemView.findViewById(R.id.view_item_bx_notice_dot);
        }
    }
}
