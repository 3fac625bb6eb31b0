/*
 * Renders one work-order card in a multi-type list: a thumbnail, the order number and status, a
 * variable list of label/value lines, a warning icon and a status badge, all taken from one
 * ListBean. Tapping the thumbnail opens SeeSavePhotoActivity with the URL as JSON, and tapping the
 * card passes the item to the OnOrderItemClickListener. onBindViewHolder clears the data container
 * before layoutAddView appends one line per column entry.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.home.PhotoSeeSaveEntity;
import com.mellemex.repairandroidwx.entity.order.OrderListEntity;
import com.mellemex.repairandroidwx.ui.activity.home.SeeSavePhotoActivity;
import com.mellemex.repairandroidwx.view.RoundedImagView;
import com.mellemex.repairandroidwx.view.StatusView;
import com.google.gson.Gson;
import com.szy.lib.network.Glide.ImageLoader;

import java.util.ArrayList;

/**
 * 工单列表Binder
 **/
public class OrderListAdapter extends ItemViewBinder<OrderListEntity.DataBean.ListBean, OrderListAdapter.OrderListHolder> {
    private boolean isShowViewTop = true;
    private Context mContext;
    private OnOrderItemClickListener onItemClickListener;

    /**
     * With this constructor the top-view flag keeps its default value of true.
     */
    public OrderListAdapter(Context mContext, OnOrderItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
    }

    public OrderListAdapter(Context mContext, OnOrderItemClickListener onItemClickListener, boolean isShowViewTop) {
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.isShowViewTop = isShowViewTop;
    }

    /**
     * Appends one label/value line to the container. Nothing is added when the label or value is
     * null, or when the label is empty, but an empty value still produces a line; for label
     * "Model" and value "X1" the line reads "Model：" then "X1".
     */
    private void layoutAddView(LinearLayout line_view, String id, String message) {
        if (id != null && message != null) {
            if (id.length() == 0) return;
        } else {
            return;
        }
        View view = View.inflate(mContext, R.layout.item_order_data_list_adapter, null);
        TextView tv_id = view.findViewById(R.id.tv_order_data_name);
        TextView tv_message = view.findViewById(R.id.tv_order_data_message);
        tv_id.setText(id + "：");
        tv_message.setText("" + message);
        line_view.addView(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderListAdapter.OrderListHolder holder, @NonNull OrderListEntity.DataBean.ListBean item) {
        // Only the text before the first comma is used, and only when that comma is not the first
        // character. "a.jpg,b.jpg" gives "a.jpg", while ",a.jpg" or a string with no comma is kept
        // whole; semicolons then become commas.
        String finalUrl = (item.getPic().indexOf(",") > 0) ? item.getPic().substring(0, item.getPic().indexOf(",")) : item.getPic();
        finalUrl = finalUrl.replace(";", ",");
        // An unchanging copy is needed because finalUrl is reassigned above, and the anonymous
        // listener can only capture effectively final locals.
        String finalUrl2 = finalUrl;
        ImageLoader.showImage(mContext, finalUrl, holder.img_order_icon, R.mipmap.icon_work_order_icon);
        holder.img_order_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo screen receives a PhotoSeeSaveEntity wrapping a one-element list that
                // holds the thumbnail URL, serialized as JSON under the "photo" extra.
                mContext.startActivity(new Intent(mContext, SeeSavePhotoActivity.class).putExtra("photo", new Gson().toJson(new PhotoSeeSaveEntity(new ArrayList<String>() {
                    {
                        add(finalUrl2);
                    }
                }))));
            }
        });
        // This must run before the column loop, because layoutAddView only appends and a recycled
        // holder still holds the previous order's lines.
        holder.line_data.removeAllViews();
        holder.line_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(item);
                }
            }
        });
        holder.tv_order_code.setText("单号：" + item.getOrderCode());
        holder.tv_order_status.setText(item.getStatusName() != null ? item.getStatusName() : "");
        if (item.getColList() != null) {
            for (int i = 0; i < item.getColList().size(); i++) {
                layoutAddView(holder.line_data, item.getColList().get(i).getLabel(), item.getColList().get(i).getValue());
            }
        }
        // The warning icon shows only for a non-empty URL. A null URL is still passed to the
        // loader, as an empty string.
        holder.imgStatus.setVisibility((item.getWarnPic() != null && item.getWarnPic().length() > 0) ? View.VISIBLE : View.GONE);
        ImageLoader.showImage(mContext, item.getWarnPic() != null ? item.getWarnPic() : "", holder.imgStatus);
        // The badge shows when either the sign text or its color is non-null. The text falls back
        // to an empty string, while the color is passed through unchanged and may be null.
        holder.statusView.setVisibility((item.getPicSign() != null || item.getPicSignColor() != null) ? View.VISIBLE : View.GONE);
        holder.statusView.setMessage(item.getPicSign() != null ? item.getPicSign() : "", item.getPicSignColor());
    }

    @NonNull
    @Override
    protected OrderListAdapter.OrderListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new OrderListHolder(inflater.inflate(R.layout.item_view_binder_order_list_adapter, parent, false));
    }


    public interface OnOrderItemClickListener {
        void onClick(OrderListEntity.DataBean.ListBean item);
    }

    class OrderListHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_code, tv_order_status;
        private StatusView statusView;
        private RoundedImagView img_order_icon;
        private ImageView imgStatus;
        private LinearLayout line_data;
        private LinearLayout line_layout;

        public OrderListHolder(@NonNull View itemView) {
            super(itemView);
            tv_order_code = (TextView) itemView.findViewById(R.id.tv_order_code);
            statusView = itemView.findViewById(R.id.statusView);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            img_order_icon = (RoundedImagView) itemView.findViewById(R.id.img_order_icon);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            line_data = itemView.findViewById(R.id.line_order_data_layout);
            line_layout = itemView.findViewById(R.id.cola_order_list_layout);
        }
    }
}
