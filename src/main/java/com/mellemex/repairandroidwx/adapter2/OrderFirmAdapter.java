/*
 * Shows firm entries on the order filter screen. The selected entry is marked with an indicator
 * view, a highlight text colour and a shared selected background. The code passed at construction
 * picks the background for unselected rows. Selection lives in each entity's isSelect flag, which
 * the caller must change before the list is bound again; taps are only forwarded to
 * onItemClickListener.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.order.OrderScreenFirmEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class OrderFirmAdapter extends PullRefreshListeners<OrderFirmAdapter.OrderFirmViewHolder, OrderScreenFirmEntity.DataBean> {
    /**
     * Picks the unselected background: 1 and 2 have their own colours, and any other value uses
     * the third.
     */
    private int code = 0;

    public OrderFirmAdapter(Context context, int code) {
        super(context);
        this.code = code;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderScreenFirmEntity.DataBean entity = getItemData(position);
        OrderFirmViewHolder viewHolder = (OrderFirmViewHolder) holder;

        viewHolder.tvName.setText(entity.getSimpleName());
        // The indicator view is shown only for the selected entry.
        viewHolder.view.setVisibility(entity.isSelect() ? View.VISIBLE : View.GONE);
        // Selected entries use homeColor text and the others use tv_black, through the theme-less
        // getColor overload.
        viewHolder.tvName.setTextColor(mContext.getResources().getColor(entity.isSelect() ? R.color.homeColor : R.color.tv_black));

        // For example, a selected entry always gets order_screen_backgroud_select. An unselected
        // entry gets order_screen_backgroud2 with code 2, and order_screen_backgroud3 with code 0
        // or 7.
        if (this.code == 1) {
            viewHolder.lineFrim.setBackgroundColor(mContext.getResources().getColor(entity.isSelect() ?
                    R.color.order_screen_backgroud_select : R.color.order_screen_backgroud1));
        } else if (this.code == 2) {
            viewHolder.lineFrim.setBackgroundColor(mContext.getResources().getColor(entity.isSelect() ?
                    R.color.order_screen_backgroud_select : R.color.order_screen_backgroud2));
        } else {
            viewHolder.lineFrim.setBackgroundColor(mContext.getResources().getColor(entity.isSelect() ?
                    R.color.order_screen_backgroud_select : R.color.order_screen_backgroud3));
        }

        // The whole row container is the tap target.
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
        View view = mInflater.inflate(R.layout.item_order_screen_firm_adapter, parent, false);
        return new OrderFirmViewHolder(view);
    }

    class OrderFirmViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private View view;
        private LinearLayout lineFrim;

        public OrderFirmViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            view = itemView.findViewById(R.id.view);
            lineFrim = itemView.findViewById(R.id.lineFrim);
        }
    }
}
