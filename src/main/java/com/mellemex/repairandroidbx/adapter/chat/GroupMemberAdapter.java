/*
 * Binds SelectedMember entries to item_group_member cells. Add and delete buttons are drawn from
 * local icons; real members are drawn from their avatar path and name. setMembers copies the given
 * entries into the adapter's own list. A tap looks up the entry at the cell's current adapter
 * position and passes it to MemberActionListener.
 */
package com.mellemex.repairandroidbx.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.bumptech.glide.Glide;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.mylibrary.model.SelectedMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group chat in a grid: avatar and name for type "0", then the add ("1") and
 * delete ("2") buttons. A tap on any entry goes to the MemberActionListener.
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberHolder> {

    public interface MemberActionListener {
        void onAction(SelectedMember member);
    }

    private final Context context;
    /**
     * Owned by the adapter; setMembers clears and refills it and never replaces the object.
     */
    private final List<SelectedMember> members = new ArrayList<>();
    private MemberActionListener actionListener;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<SelectedMember> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setActionListener(MemberActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemberHolder holder, int position) {
        SelectedMember member = members.get(position);
        if ("1".equals(member.getType())) {
            // Glide.clear cancels any avatar load still pending for this recycled view, so a late
            // image cannot replace the button icon.
            Glide.clear(holder.iconImage);
            holder.iconImage.setImageResource(R.mipmap.bxchat_member_add);
            // Buttons show no name. Clearing the text keeps a recycled member cell's name from
            // staying on the button.
            holder.nameText.setText("");
        } else if ("2".equals(member.getType())) {
            Glide.clear(holder.iconImage);
            holder.iconImage.setImageResource(R.mipmap.bxchat_member_delete);
            holder.nameText.setText("");
        } else {
            // An empty or null icon path shows the default avatar directly, without building a
            // URL.
            if (TextUtils.isEmpty(member.getIcon())) {
                Glide.clear(holder.iconImage);
                holder.iconImage.setImageResource(R.mipmap.bx_user_icon);
            } else {
                // The stored icon is a path that is joined to ApiConfig.BASE_URL to form the
                // address; bx_user_icon is passed as the default image.
                ImageLoader.load(context, ApiConfig.BASE_URL + member.getIcon(), holder.iconImage, R.mipmap.bx_user_icon);
            }
            holder.nameText.setText(member.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so the
                // reported entry matches the cell even after items move. NO_POSITION is skipped,
                // since no entry can be looked up for it.
                int index = holder.getAdapterPosition();
                if (actionListener != null && index != RecyclerView.NO_POSITION) {
                    actionListener.onAction(members.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Holds the icon and name views of a cell.
     */
    static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;

        MemberHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.img_item_group_member_grid_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_group_member_grid_name);
        }
    }
}
