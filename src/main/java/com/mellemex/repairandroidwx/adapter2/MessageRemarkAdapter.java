/*
 * Shows a list of remark strings as tappable rows. Each bind reads the string through getItemData
 * and puts it in the single text view. A tap on that text passes the position and string to
 * onItemClickListener when one is registered.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class MessageRemarkAdapter extends PullRefreshListeners<MessageRemarkAdapter.MessageRemarkViewHolder, String> {

    public MessageRemarkAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MessageRemarkViewHolder viewHolder = (MessageRemarkViewHolder) holder;
        final String entity = getItemData(position);
        // Because of the string concatenation, a null item is displayed as the text null.
        viewHolder.tvName.setText("" + entity);

        // The text view is the only tap target, and the listener captures this bind's position and
        // string.
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.Onclick(position, entity);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching, and RecyclerView adds it
        // itself.
        View inflate = mInflater.inflate(R.layout.item_order_message_reamrk_adapter, parent, false);
        return new MessageRemarkViewHolder(inflate);
    }

    class MessageRemarkViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public MessageRemarkViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
