/*
 * Feeds a ListView with PartnerEntity rows kept in one list that only grows: callers append
 * through addData or its two aliases and read the live list back through getData or getPartners.
 * getPositionForLetter lets a letter index jump to the first row of a letter. getView draws each
 * row from the entity's initial, check flags, show_ck flag, avatar path and user name. It relies
 * on rows with equal initials sitting next to each other.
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
 * Partners to pick for a group, sorted by initial: a check mark, avatar and name per row, the
 * initial above the first row of each letter. A checked row shows click_ck; a row with
 * click_ck_no (already a member, or the preset partner) shows as checked and locked.
 */
public class GroupMemberAdapter2 extends BaseAdapter {

    private final Context context;
    /**
     * The adapter owns this list and only appends to it here. getData and getPartners hand out
     * this same list, so a caller that edits it must call notifyDataSetChanged itself.
     */
    private final List<PartnerEntity> data = new ArrayList<>();

    public GroupMemberAdapter2(Context context) {
        this.context = context;
    }

    public List<PartnerEntity> getData() {
        return data;
    }

    public List<PartnerEntity> getPartners() {
        return data;
    }

    /**
     * A null list adds nothing but still notifies, so the view redraws either way.
     */
    public void addData(List<PartnerEntity> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addPartners(List<PartnerEntity> list) {
        addData(list);
    }

    public void addAll(List<PartnerEntity> list) {
        addData(list);
    }

    /**
     * @return the first row whose initial starts with letter, -1 when there is none
     */
    public int getPositionForLetter(char letter) {
        // Linear scan that returns the first match, which is the head of the letter's section when
        // rows are ordered by initial. Only the initial's first character is upper-cased, not the
        // argument, so pass an upper-case letter: an initial of "b" is found by 'B', but a
        // lowercase 'b' matches no letter initial. Empty initials are skipped, and getInitial must
        // not return null.
        for (int i = 0; i < data.size(); i++) {
            String initial = data.get(i).getInitial();
            if (initial.length() > 0 && Character.toUpperCase(initial.charAt(0)) == letter) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionForSection(char section) {
        return getPositionForLetter(section);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PartnerEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member_select, parent, false);
            holder = new ViewHolder();
            holder.initialText = (TextView) convertView.findViewById(R.id.tv_item_group_member_initial);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.img_item_group_member_check);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.img_item_group_member_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_group_member_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PartnerEntity item = data.get(position);
        String initial = item.getInitial();
        // A row heads its section when it is the first row or its initial differs from the one
        // above. For example, initials A, A, B put a header on rows 0 and 2 only. Equal initials
        // must be adjacent, or a letter gets more than one header.
        if (position == 0 || !initial.equals(data.get(position - 1).getInitial())) {
            holder.initialText.setText(initial);
            holder.initialText.setVisibility(View.VISIBLE);
        } else {
            holder.initialText.setVisibility(View.GONE);
        }
        // The locked mark wins over the checked one, so a row with both flags set still shows as
        // locked.
        if (item.isClick_ck_no()) {
            holder.checkImage.setImageResource(R.drawable.bxchat_check_locked);
        } else if (item.isClick_ck()) {
            holder.checkImage.setImageResource(R.drawable.bxchat_check_on);
        } else {
            holder.checkImage.setImageResource(R.drawable.bxchat_check_off);
        }
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so the row does not
        // shift when the mark is hidden.
        holder.checkImage.setVisibility(item.isShow_ck() ? View.VISIBLE : View.INVISIBLE);
        // Glide.clear cancels any load still pending on this recycled view, so an avatar requested
        // for an earlier row cannot replace the placeholder set next.
        if (TextUtils.isEmpty(item.getIconHead())) {
            Glide.clear(holder.iconImage);
            holder.iconImage.setImageResource(R.mipmap.bx_user_icon);
        } else {
            // The avatar path is relative and is appended to the API base URL.
            ImageLoader.load(context, ApiConfig.BASE_URL + item.getIconHead(), holder.iconImage, R.mipmap.bx_user_icon);
        }
        holder.nameText.setText(item.getUserName());
        return convertView;
    }

    /**
     * Caches the row's views on the convertView's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView initialText;
        ImageView checkImage;
        ImageView iconImage;
        TextView nameText;
    }
}
