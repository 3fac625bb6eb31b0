/*
 * Renders an order's status history as a list through the inherited BaseListAdapter. setView
 * reuses convertView with a StatusViewHolder kept in its tag. It picks the icon and the visibility
 * of the two top views from the row's position. It then fills the node name, date, time and
 * message from the DataBean at that position.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;
import com.mellemex.repairandroidwx.entity.order.OrderStatusListEntity;

public class OrderStatusAdapter2 extends BaseListAdapter<OrderStatusListEntity.DataBean> {

    public OrderStatusAdapter2(Context context) {
        super(context);
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        StatusViewHolder statusViewHolder;
        // On first use the row is inflated without a parent and its holder is stored as the tag.
        // Recycled rows take the holder back from the tag, so every row passed back here must
        // carry a StatusViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_status_message, null);
            statusViewHolder = new StatusViewHolder(convertView);
            convertView.setTag(statusViewHolder);
        } else {
            statusViewHolder = (StatusViewHolder) convertView.getTag();
        }
        // Row 0 gets the new-status icon, with viewTop visible and viewTop1 invisible, so viewTop1
        // still takes up space. Every other row gets the older icon, and both views are gone. Both
        // branches set all three views because a recycled row may still carry the other branch's
        // state.
        if (position == 0) {
            statusViewHolder.imgStatus.setImageResource(R.mipmap.order_status_new_cion);
            statusViewHolder.viewTop.setVisibility(View.VISIBLE);
            statusViewHolder.viewTop1.setVisibility(View.INVISIBLE);
        } else {
            statusViewHolder.imgStatus.setImageResource(R.mipmap.order_status_formerly_icon);
            statusViewHolder.viewTop.setVisibility(View.GONE);
            statusViewHolder.viewTop1.setVisibility(View.GONE);
        }
        OrderStatusListEntity.DataBean dataBean = (OrderStatusListEntity.DataBean) getItem(position);
        statusViewHolder.tvStartNodeName.setText(dataBean.getStartNodeName());
        statusViewHolder.tvDate.setText(dataBean.getDate());
        statusViewHolder.tvTime.setText(dataBean.getTime());
        statusViewHolder.tvMsg.setText(dataBean.getMsg());
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once per inflated row so that later binds avoid
     * findViewById.
     */
    private class StatusViewHolder {
        private TextView tvStartNodeName;
        private TextView tvMsg;
        private TextView tvDate;
        private TextView tvTime;
        private ImageView imgStatus;
        private View viewTop, viewTop1;

        public StatusViewHolder(View view) {
            tvStartNodeName = (TextView) view.findViewById(R.id.tvStartNodeName);
            tvMsg = (TextView) view.findViewById(R.id.tvMsg);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
            viewTop = view.findViewById(R.id.viewTop);
            viewTop1 = view.findViewById(R.id.viewTop1);
        }
    }
}
