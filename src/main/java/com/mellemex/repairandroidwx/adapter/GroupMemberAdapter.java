/*
 * Binds group member rows to just an avatar and a name. No click handling is attached here.
 */
package com.mellemex.repairandroidwx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.GroupUserListEntity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class GroupMemberAdapter extends PullRefreshListeners<GroupMemberAdapter.GroupMemberViewHolder, GroupUserListEntity.DataBean> {


    public GroupMemberAdapter(Context c) {
        super(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupMemberViewHolder(mInflater.inflate(R.layout.item_group_chat_message_user_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupUserListEntity.DataBean dataBean = getItemData(position);
        GroupMemberViewHolder groupMemberViewHolder = (GroupMemberViewHolder) holder;

        // The avatar URL is passed as returned, with the user icon as placeholder.
        ImageLoader.showAvatar(mContext, dataBean.getAvatar(), groupMemberViewHolder.imgHeader, R.mipmap.icon_user_icon);
        // The name is set on every bind, so recycled rows always show the current member.
        groupMemberViewHolder.tvName.setText(dataBean.getName());
    }

    /**
     * Caches the avatar and name views of a member row.
     */
    class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgHeader;
        private TextView tvName;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            imgHeader = itemView.findViewById(R.id.imgHeader);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
