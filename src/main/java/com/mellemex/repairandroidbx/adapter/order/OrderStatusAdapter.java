/*
 * Shows an order's status records as time-line rows, each with the status name, the time and the
 * operating user. Rows follow the order of the list given to setData, and position alone decides
 * which mark a row gets.
 */
package com.mellemex.repairandroidbx.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderStatusEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * An order's status history as a time line; the first row, the latest status, gets the new mark.
 */
public class OrderStatusAdapter extends BaseAdapter {
    private Context context;
    private List<OrderStatusEntity.DataBean> data = new ArrayList<>();

    public OrderStatusAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderStatusEntity.DataBean> data) {
        // Null becomes an empty list, giving an empty time line.
        this.data = data == null ? new ArrayList<OrderStatusEntity.DataBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bx_order_status, parent, false);
        }
        OrderStatusEntity.DataBean status = data.get(position);
        ImageView markImage = (ImageView) convertView.findViewById(R.id.img_item_bx_order_status_mark);
        // The image is set in both branches because rows are recycled: a view first used for
        // position 0 and reused lower down must lose the new mark. With three records, position 0
        // gets order_status_new_cion, and positions 1 and 2 get order_status_formerly_icon.
        markImage.setImageResource(position == 0 ? R.mipmap.order_status_new_cion : R.mipmap.order_status_formerly_icon);
        ((TextView) convertView.findViewById(R.id.tv_item_bx_order_status_name)).setText(status.getWorkOrderStatusName());
        ((TextView) convertView.findViewById(R.id.tv_item_bx_order_status_time)).setText(status.getOperateTime());
        ((TextView) convertView.findViewById(R.id.tv_item_bx_order_status_user)).setText(status.getOperateUserName());
        return convertView;
    }
}
