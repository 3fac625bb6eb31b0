/*
 * Shows order status entries with the same selected styling as the firm list, reusing the firm
 * item layout and its view ids. Each entity's isSelect flag drives the indicator's visibility, the
 * text colour and the background. Taps forward the position and entity to onItemClickListener, and
 * the caller must update the flag and bind the rows again.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.order.OrderScreenOrderStatuEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class OrderStatusAdapter extends PullRefreshListeners<OrderStatusAdapter.OrderStatusViewHolder, OrderScreenOrderStatuEntity.DataBean> {
    private int code = 0;

    public OrderStatusAdapter(Context context, int code) {
        super(context);
        this.code = code;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderScreenOrderStatuEntity.DataBean entity = getItemData(position);
        OrderStatusViewHolder viewHolder = (OrderStatusViewHolder) holder;

        // The name is passed through without null substitution.
        viewHolder.tvName.setText(entity.getName());
        viewHolder.view.setVisibility(entity.isSelect() ? View.VISIBLE : View.GONE);
        viewHolder.tvName.setTextColor(mContext.getResources().getColor(entity.isSelect() ? R.color.homeColor : R.color.tv_black));
        // Unlike OrderFirmAdapter, unselected rows always use order_screen_backgroud1.
        viewHolder.lineFrim.setBackgroundColor(mContext.getResources().getColor(entity.isSelect() ?
                R.color.order_screen_backgroud_select : R.color.order_screen_backgroud1));

        viewHolder.lineFrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.Onclick(position, entity);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout as OrderFirmAdapter, so the tvName, view and lineFrim ids below
        // must exist in it.
        View view = mInflater.inflate(R.layout.item_order_screen_firm_adapter, parent, false);
        return new OrderStatusViewHolder(view);
    }

    class OrderStatusViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private View view;
        private LinearLayout lineFrim;

        public OrderStatusViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            view = itemView.findViewById(R.id.view);
            lineFrim = itemView.findViewById(R.id.lineFrim);
        }
    }
}
