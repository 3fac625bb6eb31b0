/*
 * Shows a flat list of filter entities and colours the one entity last passed to
 * setSelectedEntity; setSelectedEntity stores that choice and refreshes the list, and getView
 * compares each row against it.
 */
package com.mellemex.repairandroidbx.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderFilterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Right list of a two-list filter panel, the options of the left entry; the chosen one is
 * highlighted. A left entry without options gives an empty list.
 */
public class RightMenuAdapter extends BaseAdapter {
    private Context context;
    private List<OrderFilterEntity> dataList;
    /**
     * Compared by reference in getView, so only this very instance is highlighted; an equal copy,
     * or null, highlights no row.
     */
    private OrderFilterEntity selectedEntity;

    public RightMenuAdapter(Context context, List<OrderFilterEntity> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.dataList = dataList == null ? new ArrayList<OrderFilterEntity>() : dataList;
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<OrderFilterEntity> getDataList() {
        return dataList;
    }

    public void setSelectedEntity(OrderFilterEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_right_menu, parent, false);
        }
        OrderFilterEntity entity = dataList.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_filter_right_menu);
        nameText.setText(entity.getRightMenuname());
        // Example: with entities A and B and A selected, row A gets filter_text_color_press and
        // row B gets gray_666. The colour is set on every bind, so a recycled row loses an old
        // highlight.
        nameText.setTextColor(context.getResources().getColor(entity == selectedEntity ? R.color.filter_text_color_press : R.color.gray_666));
        return convertView;
    }
}
