/*
 * Binds PartnerEntity rows for ListViews that list people, and for the contacts page's fixed
 * shortcut entries. Callers replace the rows with setItems or setData, append with addItem, add or
 * addAll, and use getPositionForSection to jump from a letter to its first row. getView branches
 * on each entity's type. fixedIcon maps the shortcut types to a bundled icon and the organisation
 * line is hidden, and the news entry also gets a badge count from BadgeUtils. Every other row
 * loads its avatar and builds an organisation and position line. Section headers need rows ordered
 * by initial.
 */
package com.mellemex.repairandroidbx.adapter.contacts;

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
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.utils.BadgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of people (partners, members of an organisation, search results): avatar, name and
 * "organisation·position", with the initial shown above the first row of each letter. The
 * fixed entries of the contacts page (types "organization", "groupmanage", "news") show their
 * own icon and no section.
 */
public class OrgUserAdapter extends BaseAdapter {

    private final Context context;
    private final List<PartnerEntity> items = new ArrayList<>();
    /**
     * True by default; when false, no row shows a header, whatever its initial.
     */
    private boolean showSection = true;

    public OrgUserAdapter(Context context) {
        this.context = context;
    }

    public List<PartnerEntity> getItems() {
        return items;
    }

    public List<PartnerEntity> getData() {
        return items;
    }

    /**
     * Replaces the rows with a copy of list; null empties them.
     */
    public void setItems(List<PartnerEntity> list) {
        // When list is the adapter's own list, clearing it first would leave nothing to copy, so
        // the rows are kept and only a redraw happens.
        if (list != items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setData(List<PartnerEntity> list) {
        setItems(list);
    }

    /**
     * Appends at the end without re-sorting, so an item whose initial is out of order can add a
     * second header for its letter.
     */
    public void addItem(PartnerEntity item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void add(PartnerEntity item) {
        addItem(item);
    }

    /**
     * A null list adds nothing but still redraws.
     */
    public void addAll(List<PartnerEntity> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Whether the initial is shown above the first row of each letter.
     */
    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
        notifyDataSetChanged();
    }

    /**
     * @return the first row whose initial starts with section, -1 when there is none
     */
    public int getPositionForSection(char section) {
        // Linear scan returning the first match. The initial's first character is upper-cased but
        // section is not, so a lowercase letter never matches a letter initial. Empty initials are
        // skipped, and getInitial must not return null.
        for (int i = 0; i < items.size(); i++) {
            String initial = items.get(i).getInitial();
            if (initial.length() > 0 && Character.toUpperCase(initial.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionForLetter(char letter) {
        return getPositionForSection(letter);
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_partner, parent, false);
            holder = new ViewHolder();
            holder.initialText = (TextView) convertView.findViewById(R.id.tv_item_contacts_initial);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.img_item_contacts_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_contacts_name);
            holder.postText = (TextView) convertView.findViewById(R.id.tv_item_contacts_post);
            holder.badgeText = (TextView) convertView.findViewById(R.id.tv_item_contacts_badge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PartnerEntity item = items.get(position);
        String initial = item.getInitial();
        // Only a single upper-case letter or '#' can head a section, so entries whose initial is
        // empty, lower-case or longer get no header. For example, initials A, A, # with
        // showSection on give headers on rows 0 and 2.
        boolean letter = initial.matches("[A-Z#]");
        // The initial heads the first row of its letter only.
        if (showSection && letter && (position == 0 || !initial.equals(items.get(position - 1).getInitial()))) {
            holder.initialText.setText(initial);
            holder.initialText.setVisibility(View.VISIBLE);
        } else {
            holder.initialText.setVisibility(View.GONE);
        }
        holder.nameText.setText(item.getUserName());
        if ("news".equals(item.getType())) {
            BadgeUtils.bindCount(context, holder.badgeText, CacheKeys.CONTACT_BADGE);
        } else {
            // The badge is hidden explicitly because a recycled row may have shown the news badge.
            holder.badgeText.setVisibility(View.GONE);
        }

        // A non-zero result marks a shortcut entry. getType must not return null here, because a
        // switch on a null String throws NullPointerException.
        int fixedIcon = fixedIcon(item.getType());
        if (fixedIcon != 0) {
            // Clearing Glide stops a pending avatar load on a recycled row from replacing the
            // fixed icon.
            Glide.clear(holder.iconImage);
            holder.iconImage.setImageResource(fixedIcon);
            holder.postText.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.getIconHead())) {
                Glide.clear(holder.iconImage);
                holder.iconImage.setImageResource(R.mipmap.bx_user_icon);
            } else {
                ImageLoader.load(context, ApiConfig.BASE_URL + item.getIconHead(), holder.iconImage, R.mipmap.bx_user_icon);
            }
            // getOrgName and getPositionName must not return null. For example, org "Sales" and
            // position "Lead" give "Sales·Lead", an empty org gives "Lead", an empty position
            // gives "Sales", and both empty hide the line.
            String post = item.getOrgName();
            if (item.getPositionName().length() > 0) {
                post = post.length() > 0 ? post + "·" + item.getPositionName() : item.getPositionName();
            }
            holder.postText.setText(post);
            holder.postText.setVisibility(post.length() > 0 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Returns 0 for any other type. Android never uses 0 as a resource id, which lets the caller
     * test for it.
     */
    private static int fixedIcon(String type) {
        switch (type) {
            case "organization":
                return R.mipmap.icon_firend_org;
            case "groupmanage":
                return R.mipmap.icon_firend_group;
            case "news":
                return R.mipmap.icon_firend_add;
            default:
                return 0;
        }
    }

    private static class ViewHolder {
        TextView initialText;
        ImageView iconImage;
        TextView nameText;
        TextView postText;
        TextView badgeText;
    }
}
