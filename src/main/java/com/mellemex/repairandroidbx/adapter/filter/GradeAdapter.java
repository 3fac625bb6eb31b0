/*
 * Draws the grid cells from each entity's own isSelected flag, so which cells are highlighted
 * lives on the entities, not in the adapter. The caller marks entities and stores its pick with
 * setSelectedEntity. clearSelection resets both the flags and the stored pick, then redraws.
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
 * Grid cells of a one-level filter panel; the marked entries (isSelected) are highlighted. The
 * selected entity is the holder that the panel's confirm button reads.
 */
public class GradeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept, not copied, so flags set on its entities show at the next redraw.
     * A null list becomes an empty one.
     */
    private List<OrderTwoFilterEntity> dataList;
    private OrderTwoFilterEntity selectedEntity;

    public GradeAdapter(Context context, List<OrderTwoFilterEntity> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<OrderTwoFilterEntity>() : dataList;
    }

    /**
     * There is no redraw here, because getView never reads this field, only each entity's flag.
     */
    public void setSelectedEntity(OrderTwoFilterEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
    }

    /**
     * Unmarks every cell and the held pick.
     */
    public void clearSelection() {
        for (OrderTwoFilterEntity entity : dataList) {
            entity.setSelected(false);
        }
        // The held pick is unmarked separately in case it is an object that is not one of the
        // list's entries.
        if (selectedEntity != null) {
            selectedEntity.setSelected(false);
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_grade, parent, false);
        }
        OrderTwoFilterEntity entity = dataList.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_filter_grade);
        nameText.setText(entity.getLeftMenuname());
        // Selected state and text colour are both set on every bind, so a recycled cell drops the
        // previous entry's highlight.
        nameText.setSelected(entity.isSelected());
        nameText.setTextColor(context.getResources().getColor(entity.isSelected() ? R.color.filter_text_color_press : R.color.gray_666));
        return convertView;
    }
}
