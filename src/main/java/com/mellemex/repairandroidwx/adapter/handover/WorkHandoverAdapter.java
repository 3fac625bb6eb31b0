/*
 * Binds work handover records into RecyclerView rows that show the sender, the receiver and the
 * receiving organisation, with striped row backgrounds. onCreateViewHolder inflates the row layout
 * and builds the holder, and onBindViewHolder fetches the record for the position through
 * getItemData and fills the holder. Only the "see message" text reacts to taps, forwarding the
 * position and record to the inherited onItemClickListener when one is set.
 */
package com.mellemex.repairandroidwx.adapter.handover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.bindOrg.WorkHandoverEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class WorkHandoverAdapter extends PullRefreshListeners<WorkHandoverAdapter.WorkHandoverViewHolder, WorkHandoverEntity.DataBean> {
    public WorkHandoverAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final WorkHandoverEntity.DataBean entity = getItemData(position);
        WorkHandoverViewHolder viewHolder = (WorkHandoverViewHolder) holder;

        // Even positions get white and odd positions get activity_backgroud. For example, position
        // 3 gives 3 % 2 = 1, which selects activity_backgroud.
        viewHolder.lineWork.setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.activity_backgroud);

        // The listener captures this bind's position and record, and binding the recycled holder
        // again replaces it.
        viewHolder.tvSeeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no item click listener is registered, the tap does nothing.
                if (onItemClickListener != null)
                    onItemClickListener.Onclick(position, entity);
            }
        });

        // Null name and organisation fields are shown as empty text.
        viewHolder.tvReceiveName.setText(entity.getToUserName() != null ? entity.getToUserName() : "");
        viewHolder.tvSendName.setText(entity.getUserName() != null ? entity.getUserName() : "");
        viewHolder.tvReceiveOrg.setText(entity.getOrgName() != null ? entity.getOrgName() : "");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params but attachToRoot is false, because RecyclerView
        // attaches the row itself.
        View inflate = mInflater.inflate(R.layout.item_work_handover_adapter, parent, false);
        return new WorkHandoverViewHolder(inflate);
    }

    class WorkHandoverViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSendName;
        private TextView tvReceiveName, tvReceiveOrg;
        private TextView tvSeeMessage;
        private LinearLayout lineWork;

        public WorkHandoverViewHolder(View itemView) {
            super(itemView);
            tvSendName = itemView.findViewById(R.id.tvSendName);
            tvReceiveName = itemView.findViewById(R.id.tvReceiveName);
            tvReceiveOrg = itemView.findViewById(R.id.tvReceiveOrg);
            tvSeeMessage = itemView.findViewById(R.id.tvSeeMessage);
            lineWork = itemView.findViewById(R.id.lineWork);
        }
    }
}
