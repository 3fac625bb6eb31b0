/*
 * Draws one text row per OrderTwoFilterEntity and highlights the single entry that is the same
 * object as the stored selectedEntity. setSelectedEntity redraws at once, so the list follows each
 * new pick.
 */
package com.mellemex.repairandroidbx.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderTwoFilterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Left list of a two-list filter panel; the chosen entry is highlighted.
 */
public class LeftMenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as passed, not copied; a null list becomes an empty one. getDataList returns this same
     * list.
     */
    private List<OrderTwoFilterEntity> dataList;
    /**
     * While this is null, no row is highlighted.
     */
    private OrderTwoFilterEntity selectedEntity;

    public LeftMenuAdapter(Context context, List<OrderTwoFilterEntity> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<OrderTwoFilterEntity>() : dataList;
    }

    public List<OrderTwoFilterEntity> getDataList() {
        return dataList;
    }

    public void setSelectedEntity(OrderTwoFilterEntity selectedEntity) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_left_menu, parent, false);
        }
        OrderTwoFilterEntity entity = dataList.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_filter_left_menu);
        nameText.setText(entity.getLeftMenuname());
        // The check uses identity, not equals: an equal but different object is not highlighted,
        // so the pick must be taken from this list.
        boolean selected = entity == selectedEntity;
        // Colour and background are set in both cases, so a recycled row does not keep an old
        // highlight.
        nameText.setTextColor(context.getResources().getColor(selected ? R.color.filter_text_color_press : R.color.gray_666));
        convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.filter_left_background));
        return convertView;
    }
}
