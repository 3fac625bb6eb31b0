/*
 * Shows order status options as text labels whose colour and background drawable switch with each
 * entity's isSelect flag. Entries come from getItemData, and a tap on the label forwards the
 * position and entity to onItemClickListener when one is registered; the selection only changes
 * after the caller updates the flag and the rows are bound again.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.order.OrderScreenOrderStatuEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class OrderStatusTextAdapter extends PullRefreshListeners<OrderStatusTextAdapter.OrderStatusTextViewHolder, OrderScreenOrderStatuEntity.DataBean> {

    public OrderStatusTextAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderScreenOrderStatuEntity.DataBean entity = getItemData(position);
        OrderStatusTextViewHolder viewHolder = (OrderStatusTextViewHolder) holder;

        // A null name is shown as empty text.
        viewHolder.tvName.setText(entity.getName() != null ? entity.getName() : "");

        // A selected entry gets homeColor text on bg_blue_radius_11, and any other gets
        // tv_gray_999 text on bg_gray_radius_11. Both are set on every bind so recycled labels
        // never keep another entry's style.
        viewHolder.tvName.setTextColor(mContext.getResources().getColor(entity.isSelect() ? R.color.homeColor : R.color.tv_gray_999));
        viewHolder.tvName.setBackgroundResource(entity.isSelect() ? R.drawable.bg_blue_radius_11 : R.drawable.bg_gray_radius_11);

        // The label itself is the tap target, and it captures this bind's position and entity.
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.Onclick(position, entity);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_order_screen_txt_adapter, parent, false);
        return new OrderStatusTextViewHolder(inflate);
    }

    class OrderStatusTextViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public OrderStatusTextViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
