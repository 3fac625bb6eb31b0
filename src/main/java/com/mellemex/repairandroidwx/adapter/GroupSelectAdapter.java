/*
 * Binds a selectable user list in which each row shows name, avatar and a selection indicator. The
 * row forwards clicks only for entities marked clickable. The adapter only reflects the entity's
 * select flag. Changing that flag and rebinding is left to whoever handles the click.
 */
package com.mellemex.repairandroidwx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.GroupChatUserselectEntity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class GroupSelectAdapter extends PullRefreshListeners<GroupSelectAdapter.GroupSelectViewHolder, GroupChatUserselectEntity> {


    public GroupSelectAdapter(Context c) {
        super(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupSelectViewHolder(mInflater.inflate(R.layout.item_group_user_unselect_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupChatUserselectEntity entity = getItemData(position);
        GroupSelectViewHolder groupSelectViewHolder = (GroupSelectViewHolder) holder;
        groupSelectViewHolder.tvName.setText(entity.getName());
        // The selected state of the indicator image mirrors the entity flag, so its drawable can
        // switch between selected and unselected looks.
        groupSelectViewHolder.imgSelect.setSelected(entity.isSelect());

        // Loads the avatar from the entity URL, using the user icon as placeholder.
        ImageLoader.showAvatar(mContext, entity.getUrl(), groupSelectViewHolder.imgHeader, R.mipmap.icon_user_icon);

        groupSelectViewHolder.lineGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows whose entity reports isClick false swallow clicks, so the listener never
                // gets them.
                if (onItemClickListener != null && entity.isClick()) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    /**
     * Caches the indicator, row container, name and avatar views.
     */
    class GroupSelectViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgSelect;
        private LinearLayout lineGroup;
        private TextView tvName;
        private CircleImageView imgHeader;

        public GroupSelectViewHolder(View itemView) {
            super(itemView);
            imgSelect = itemView.findViewById(R.id.imgSelect);
            lineGroup = itemView.findViewById(R.id.lineGroup);
            tvName = itemView.findViewById(R.id.tvName);
            imgHeader = itemView.findViewById(R.id.imgHeader);
        }
    }
}
