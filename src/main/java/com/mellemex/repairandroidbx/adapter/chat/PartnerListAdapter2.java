/*
 * Holds search results as PartnerEntity rows that setItems replaces and addDataList extends.
 * getView draws each row without a view holder, looking up the avatar, name and organisation views
 * on every bind.
 */
package com.mellemex.repairandroidbx.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.bumptech.glide.Glide;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Users found by a search: avatar, name and organisation.
 */
public class PartnerListAdapter2 extends BaseAdapter {

    private final Context context;
    /**
     * Callers get this same list through getItems and getDataList; edits made through them show
     * only after notifyDataSetChanged.
     */
    private final List<PartnerEntity> items = new ArrayList<>();

    public PartnerListAdapter2(Context context) {
        this.context = context;
    }

    public List<PartnerEntity> getItems() {
        return items;
    }

    public List<PartnerEntity> getDataList() {
        return items;
    }

    /**
     * Replaces the rows with a copy of list; null empties them.
     */
    public void setItems(List<PartnerEntity> list) {
        // If list were the adapter's own list, clearing it first would leave nothing to copy and
        // every row would be lost. In that case the rows are kept and only a redraw happens.
        if (list != items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end; a null list adds nothing but still triggers a redraw.
     */
    public void addDataList(List<PartnerEntity> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PartnerEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_partner, parent, false);
        }
        PartnerEntity item = items.get(position);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.img_item_search_partner_icon);
        // An empty path shows the default avatar. Glide.clear first cancels a load that a recycled
        // row may still have pending, so that load cannot replace the placeholder.
        if (TextUtils.isEmpty(item.getIconHead())) {
            Glide.clear(iconImage);
            iconImage.setImageResource(R.mipmap.bx_user_icon);
        } else {
            ImageLoader.load(context, ApiConfig.BASE_URL + item.getIconHead(), iconImage, R.mipmap.bx_user_icon);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_search_partner_name)).setText(item.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_item_search_partner_org)).setText(item.getOrgName());
        return convertView;
    }
}
