/*
 * Binds a list of order users in a RecyclerView. Each row shows the user's name and an icon whose
 * selected state mirrors the entity's select flag. onCreateViewHolder inflates the row and wraps
 * it in OrderUserViewHolder. onBindViewHolder fills the row from the inherited item list. A tap on
 * the icon is passed to the inherited onItemClickListener with the row position and entity.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.order.OrderMessageUserListEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;

public class OrderSelectUserAdapter extends PullRefreshListeners<OrderSelectUserAdapter.OrderUserViewHolder, OrderMessageUserListEntity.DataBean> {
    public OrderSelectUserAdapter(Context context) {
        super(context);
    }

    /**
     * Looks up the name and icon views once, when the row is created, so binding does not search
     * the layout again.
     */
    class OrderUserViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView img_icon;

        public OrderUserViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_select_name);
            img_icon = (ImageView) itemView.findViewById(R.id.img_select_icon);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderMessageUserListEntity.DataBean entity = getItemData(position);
        OrderUserViewHolder userViewHolder = (OrderUserViewHolder) holder;
        userViewHolder.tv_name.setText(entity.getUserName());
        // The selected state is set on every bind, so a recycled row never keeps the previous
        // user's state.
        userViewHolder.img_icon.setSelected(entity.isSelect());
        // The adapter does not change the select flag itself; it only reports the position and
        // entity, and taps are ignored while no listener is set.
        userViewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderUserViewHolder(mInflater.inflate(R.layout.item_order_select_user_adapter, parent, false));
    }
}
