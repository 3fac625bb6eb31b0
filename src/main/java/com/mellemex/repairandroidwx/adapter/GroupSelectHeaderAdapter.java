/*
 * Shows a strip of avatars for selected users, one view per item with no name. Tapping an avatar
 * forwards the item to the base class's listener, but only when the entity reports it is
 * clickable.
 */
package com.mellemex.repairandroidwx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.GroupChatUserselectEntity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class GroupSelectHeaderAdapter extends PullRefreshListeners<GroupSelectHeaderAdapter.GroupSelectHeaderViewHolder, GroupChatUserselectEntity> {


    public GroupSelectHeaderAdapter(Context c) {
        super(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupSelectHeaderViewHolder(mInflater.inflate(R.layout.item_group_user_header_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupChatUserselectEntity entity = getItemData(position);
        GroupSelectHeaderViewHolder groupSelectHeaderViewHolder = (GroupSelectHeaderViewHolder) holder;

        // Only the avatar is bound; the user icon stands in while loading or on failure.
        ImageLoader.showAvatar(mContext, entity.getUrl(), groupSelectHeaderViewHolder.imgHeader, R.mipmap.icon_user_icon);

        // The click is attached to the avatar itself, as it is the row's only view.
        groupSelectHeaderViewHolder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entities with isClick false ignore taps.
                if (onItemClickListener != null && entity.isClick()) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    /**
     * Holds the single avatar view of a header item.
     */
    class GroupSelectHeaderViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgHeader;

        public GroupSelectHeaderViewHolder(View itemView) {
            super(itemView);
            imgHeader = itemView.findViewById(R.id.imgHeader);
        }
    }
}
