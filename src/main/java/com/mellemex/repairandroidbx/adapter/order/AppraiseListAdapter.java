/*
 * Binds appraisal entries to rows that each hold a title and a RatingBar. Entries arrive one at a
 * time through addItem. Each getView turns the entry's score text into a star count.
 */
package com.mellemex.repairandroidbx.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderMessageAppraiseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rated aspects of an appraised order, each with its stars. A score that is not a number
 * shows no stars.
 */
public class AppraiseListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty and is appended to in place. getData hands out this same list, so edits made
     * through it appear only after a notifyDataSetChanged call.
     */
    private List<OrderMessageAppraiseEntity> data = new ArrayList<>();

    public AppraiseListAdapter(Context context) {
        this.context = context;
    }

    public List<OrderMessageAppraiseEntity> getData() {
        return data;
    }

    public void addItem(OrderMessageAppraiseEntity item) {
        data.add(item);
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
        // Row ids are just positions, so an id does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_message_appraise, parent, false);
        }
        OrderMessageAppraiseEntity appraise = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_appraise_title)).setText(appraise.getTitle());
        float score = 0;
        try {
            // Float.parseFloat throws NumberFormatException for text like "abc" and
            // NullPointerException for null. The catch below handles both, so "4.5" gives 4.5 and
            // either failure gives 0.
            score = Float.parseFloat(appraise.getScore());
        } catch (Exception e) {
            score = 0;
        }
        ((RatingBar) convertView.findViewById(R.id.rat_item_order_message_appraise)).setRating(score);
        return convertView;
    }
}
