/*
 * Shows an order's fee lines as rows. setData swaps in the caller's list, or an empty list for
 * null. Each getView builds the row text from one fee bean. Nothing is calculated here: the
 * subtotal is shown exactly as the bean gives it.
 */
package com.mellemex.repairandroidbx.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_repairs.OrderMessageOperateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fee rows of an order: item and specification, fee type, price times amount, and the subtotal.
 */
public class CostListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderMessageOperateEntity.DataBeanX.DataListBean.OtherBean.DataBean> data = new ArrayList<>();

    public CostListAdapter(Context context) {
        this.context = context;
    }

    public List<OrderMessageOperateEntity.DataBeanX.DataListBean.OtherBean.DataBean> getData() {
        return data;
    }

    public void setData(List<OrderMessageOperateEntity.DataBeanX.DataListBean.OtherBean.DataBean> data) {
        // The caller's list is kept by reference, not copied. Null becomes an empty list, so
        // getCount and getView never meet a null list.
        this.data = data == null ? new ArrayList<OrderMessageOperateEntity.DataBeanX.DataListBean.OtherBean.DataBean>() : data;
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
            // A row is inflated only when no recycled one is offered. Every text is set below on
            // each call, so a reused row never keeps a previous fee's values.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_message_cost, parent, false);
        }
        // The price cell is the price and the amount joined by a times sign: price 12 and amount 3
        // read "12 × 3". The two are not multiplied.
        OrderMessageOperateEntity.DataBeanX.DataListBean.OtherBean.DataBean cost = data.get(position);
        // A null project becomes empty text, so the concatenation below cannot produce the word
        // null.
        String project = cost.getProject() == null ? "" : cost.getProject();
        // The specification is appended in full-width parentheses only when it has text. Project
        // "Pump" with specification "P2" shows "Pump（P2）"; with an empty or null specification it
        // shows just "Pump".
        if (cost.getSpecification() != null && cost.getSpecification().length() > 0) {
            project = project + "（" + cost.getSpecification() + "）";
        }
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_cost_project)).setText(project);
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_cost_type)).setText(cost.getFeeType());
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_cost_price)).setText(cost.getPrice() + " × " + cost.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_cost_subtotal)).setText(cost.getSubtotal());
        return convertView;
    }
}
