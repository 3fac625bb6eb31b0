/*
 * Fills RecyclerView rows for a message list on the pull-refresh base adapter. Each row shows the
 * content, the time and an unread marker. The item's show flag switches the row into select mode,
 * where a selection toggle replaces the right arrow. Tapping the toggle flips the item's select
 * flag, redraws the list and calls onItemLongListener. Tapping the row itself calls
 * onItemClickListener. Both calls happen only when that listener is set.
 */
package com.mellemex.repairandroidwx.adapter.handover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.home.MessageListEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class MessageAdapter extends PullRefreshListeners<MessageAdapter.MessageHolder, MessageListEntity.DataBean.ListBean> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

        final MessageListEntity.DataBean.ListBean entity = getItemData(position);

        MessageHolder holder = (MessageHolder) viewholder;

        holder.tv_content.setText(entity.getContent());
        holder.tv_time.setText(entity.getCreateTimeLabel());
        // Read messages make the marker INVISIBLE, not GONE, so the row keeps its layout width
        // either way.
        holder.img_read.setVisibility(entity.isIsRead()?View.INVISIBLE:View.VISIBLE);
        // In every row exactly one of the selection toggle and the arrow is visible, decided by
        // the item's show flag.
        holder.img_select.setVisibility(entity.isShow()?View.VISIBLE:View.GONE);
        holder.img_right.setVisibility(entity.isShow()?View.GONE:View.VISIBLE);

        // The toggle's look comes from its selected state, which mirrors the item's select flag on
        // each bind.
        holder.img_select.setSelected(entity.isSelect());

        holder.img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored on the data item rather than the view, so it survives
                // recycling. notifyDataSetChanged rebinds the rows so the toggle shows the new
                // state.
                entity.setSelect(!entity.isSelect());
                notifyDataSetChanged();
                // The long-press listener carries the selection change, so the caller learns of
                // each toggle with the position and the item.
                if(onItemLongListener != null){
                    onItemLongListener.Onlong(position, entity);
                }
            }
        });


        holder.item_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MessageHolder(mInflater.inflate(R.layout.item_message, parent, false));
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    class MessageHolder extends RecyclerView.ViewHolder{

        private View item_main;

        private TextView tv_content;
        private TextView tv_time;
        private ImageView img_read;

        private ImageView img_select;

        private ImageView img_right;

        public MessageHolder(View itemView) {
            super(itemView);

            item_main = itemView.findViewById(R.id.ll_item_message);
            tv_content = itemView.findViewById(R.id.tv_message_content);
            tv_time = itemView.findViewById(R.id.tv_message_time);
            img_select = itemView.findViewById(R.id.img_message_select);
            img_read = itemView.findViewById(R.id.img_read);
            img_right = itemView.findViewById(R.id.img_right);
        }
    }
}
