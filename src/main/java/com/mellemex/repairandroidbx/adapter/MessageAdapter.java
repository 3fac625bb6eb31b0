/*
 * Binds message records to item_my_message rows and passes taps and long presses to the listeners
 * set on it. The owner supplies records through setDataList or addDataList. Edit mode is driven by
 * each record's show_ck and select_ck flags, which this adapter only reads. Type label, unread dot
 * and selection box are all read from the record again on every bind.
 */
package com.mellemex.repairandroidbx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevel.fypullrefresh.listener.OnItemClickListener;
import com.allevel.fypullrefresh.listener.OnItemLongClickListener;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_user.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages: kind (type "0" work order, "1" notice, else system), time, text and an
 * unread dot. In edit mode (show_ck) each row shows its selection box.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    private Context context;
    /**
     * Starts empty. setDataList keeps the caller's list itself rather than a copy, so changes the
     * caller later makes to that list show here after a refresh.
     */
    private List<MessageEntity.DataBean.MessageSendRecordListBean> dataList = new ArrayList<>();
    private OnItemClickListener<MessageEntity.DataBean.MessageSendRecordListBean> onItemClickListener;
    private OnItemLongClickListener<MessageEntity.DataBean.MessageSendRecordListBean> onItemLongClickListener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public List<MessageEntity.DataBean.MessageSendRecordListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MessageEntity.DataBean.MessageSendRecordListBean> dataList) {
        // null becomes a new empty list, so getItemCount and getDataList never see null.
        this.dataList = dataList == null ? new ArrayList<MessageEntity.DataBean.MessageSendRecordListBean>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is held, which after setDataList is the caller's own list. A null
     * list only triggers a refresh.
     */
    public void addDataList(List<MessageEntity.DataBean.MessageSendRecordListBean> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<MessageEntity.DataBean.MessageSendRecordListBean> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<MessageEntity.DataBean.MessageSendRecordListBean> listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_my_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, final int position) {
        final MessageEntity.DataBean.MessageSendRecordListBean item = dataList.get(position);
        // The type strings are compared with "0".equals, so a null type falls through to the
        // system-message label instead of throwing.
        if ("0".equals(item.getMessageType())) {
            holder.typeText.setText("工单消息");
        } else if ("1".equals(item.getMessageType())) {
            holder.typeText.setText("公告消息");
        } else {
            holder.typeText.setText("系统消息");
        }
        holder.timeText.setText(item.getCreateDatetime());
        holder.contentText.setText(item.getMessageContent());
        // Example: readFlag "0" shows the dot; "1" or null hides it with GONE, so the dot takes no
        // space.
        holder.unreadDot.setVisibility("0".equals(item.getReadFlag()) ? View.VISIBLE : View.GONE);
        // Outside edit mode the box is hidden with GONE. Its checked state is set on every bind,
        // so a recycled row never keeps the previous record's tick.
        holder.checkBox.setVisibility(item.isShow_ck() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.isSelect_ck());
        // Listeners are set again on each bind so a recycled row reports its current record. The
        // position passed on is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, item);
                }
            }
        });
        // The long-press listener returns true, which consumes the long press, so a plain click
        // does not also fire, even when no long-click listener is set.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position, item);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView timeText;
        TextView contentText;
        View unreadDot;
        CheckBox checkBox;

        MessageHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_item_my_message_type);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_my_message_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_my_message_content);
            unreadDot = itemView.findViewById(R.id.view_item_my_message_dot);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox_item_my_message);
        }
    }
}
