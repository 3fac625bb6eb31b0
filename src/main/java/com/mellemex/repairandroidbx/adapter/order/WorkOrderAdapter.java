/*
 * Binds work order beans to RecyclerView rows through ItemListAdapter, which supplies context and
 * calls onCreateItemHolder and onBindItem with the item for a position. Each row shows an icon
 * loaded from the server, plus the order's code, status, device type, trouble text, creation time
 * and station.
 */
package com.mellemex.repairandroidbx.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.ItemListAdapter;
import com.mellemex.repairandroidbx.model.entity_repairs.WorkOrderListBean;

/**
 * Work order rows: device icon, order code and status, device type, trouble and time.
 */
public class WorkOrderAdapter extends ItemListAdapter<WorkOrderListBean> {

    public WorkOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Inflated rows are wrapped in OrderHolder, which looks up the child views once so that
        // binding does not repeat findViewById.
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.item_bx_work_order, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position, WorkOrderListBean item) {
        OrderHolder orderHolder = (OrderHolder) holder;
        // The icon address is BASE_URL with the bean's icon path appended directly, unlike the
        // ApiConfig.address calls in the other adapters. bx_work_order_icon is also passed to the
        // loader.
        ImageLoader.load(context, ApiConfig.BASE_URL + item.getIconUrl(), orderHolder.iconImage, R.mipmap.bx_work_order_icon);
        // The code gets the 单号： label in front, so code "A100" shows as that label followed by
        // A100.
        orderHolder.codeText.setText("单号：" + item.getWorkOrderCode());
        orderHolder.statusText.setText(item.getWorkOrderStatusName());
        orderHolder.deviceText.setText(item.getDeviceTypeName());
        orderHolder.troubleText.setText(item.getTroubleDesc());
        orderHolder.timeText.setText(item.getWorkOrderCreateTime());
        orderHolder.stationText.setText(item.getStationName());
    }

    /**
     * Static, so holders keep no reference to the adapter. Its fields are filled once in the
     * constructor and then read in onBindItem.
     */
    static class OrderHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView codeText, statusText, deviceText, troubleText, timeText, stationText;

        OrderHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.img_item_bx_work_order_icon);
            codeText = (TextView) itemView.findViewById(R.id.tv_item_bx_work_order_code);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_bx_work_order_status);
            deviceText = (TextView) itemView.findViewById(R.id.tv_item_bx_work_order_device);
            troubleText = (TextView) itemView.findViewById(R.id.tv_item_bx_work_order_trouble);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_bx_work_order_time);
            stationText = (TextView) itemView.findViewById(R.id.tv_item_bx_work_order_station);
        }
    }
}
