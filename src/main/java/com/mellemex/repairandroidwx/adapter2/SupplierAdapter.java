/*
 * Lists device suppliers, showing each one's name and phone number with a call icon. setView
 * recycles rows through a SupplierViewHolder kept in the tag and fills them from the DataBean at
 * that position. A tap on the call icon passes that bean to the listener set by
 * setOnItemClickListener, and the adapter itself places no call.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;
import com.mellemex.repairandroidwx.entity.order.DeviceProviderEntity;

public class SupplierAdapter extends BaseListAdapter<DeviceProviderEntity.DataBean> {
    /**
     * This may stay null, and call-icon taps are then ignored.
     */
    private OnSupplierClickListener onItemOnclickListener;

    public SupplierAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnSupplierClickListener onItemOnclickListener) {
        this.onItemOnclickListener = onItemOnclickListener;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        SupplierViewHolder supplierViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_repair_supplier_message, null);
            supplierViewHolder = new SupplierViewHolder(convertView);
            convertView.setTag(supplierViewHolder);
        } else {
            supplierViewHolder = (SupplierViewHolder) convertView.getTag();
        }
        final DeviceProviderEntity.DataBean dataBean = (DeviceProviderEntity.DataBean) getItem(position);
        // A null name is shown as empty text. The phone is joined to the label by string
        // concatenation, so a null phone appears as the text "null" after the label.
        supplierViewHolder.tv_name.setText(dataBean.getName() != null ? dataBean.getName() : "");
        supplierViewHolder.tv_photo.setText("电话：" + dataBean.getPhone());
        // The click listener is replaced on every bind, so a recycled row always reports the bean
        // it currently shows.
        supplierViewHolder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOnclickListener != null) {
                    onItemOnclickListener.onsucced(dataBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the bean of the supplier whose call icon was tapped, and decides what to do with
     * its phone number.
     */
    public interface OnSupplierClickListener {
        public void onsucced(DeviceProviderEntity.DataBean dataBean);
    }

    /**
     * Holds the name, phone and call-icon views, looked up once per inflated row.
     */
    private class SupplierViewHolder {
        private TextView tv_name;
        private TextView tv_photo;
        private ImageView img_call;


        public SupplierViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_item_repair_supplier_messsage_name);
            tv_photo = (TextView) convertView.findViewById(R.id.tv_item_repair_supplier_messsage_photo);
            img_call = (ImageView) convertView.findViewById(R.id.img_item_repair_supplier_message);
        }
    }
}
