/*
 * Binds a list of selectable members into rows grouped by the first character of each member's
 * initial, showing a letter header on the first row of each group and a divider line on the other
 * rows. The bind step calls getPositionForSection to find where a group starts, so rows must
 * already be ordered with equal initials next to each other. Taps on a row are passed to the
 * inherited click listener along with that row's position and entity. The entity's selection flag
 * is only read here, to set the check image's selected state.
 */
package com.mellemex.repairandroidwx.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.GroupChatUserselectEntity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class GroupChatUserSelectAdapter extends PullRefreshListeners<GroupChatUserSelectAdapter.GroupChatUserSelectViewHolder, GroupChatUserselectEntity> {

    public GroupChatUserSelectAdapter(Context context) {
        super(context);
    }

    // 获取首字母在集合中的位置
    public int getPositionForSection(int section) {
        // Scans from the top and stops at the first match, so the result is the index of the first
        // row whose uppercased initial starts with the given character code; for initials A, A, B,
        // section 'B' returns 2.
        for (int i = 0; i < getItemCount(); i++) {
            if (data.get(i).getInitial().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 means no row carries that initial, so a caller comparing it with a real position
        // treats the row as not a group head.
        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the first character of the initial as an int character code, the form that
        // getPositionForSection takes as its section.
        return data.get(position).getInitial().charAt(0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupChatUserSelectViewHolder(mInflater.inflate(R.layout.item_chat_group_select_org_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GroupChatUserselectEntity entity = getItemData(position);

        // A row is a group head only if it is the first row with its initial: with initials A, A,
        // B, positions 0 and 2 are heads and position 1 gets the divider instead.
        if (position == getPositionForSection(entity.getInitial().toUpperCase().charAt(0))) {
            // Members under the initial "1" get no letter header, so even their first row shows
            // the divider like a non-head row.
            if (entity.getInitial().equals("1")) {
                ((GroupChatUserSelectViewHolder) holder).tvInitial.setVisibility(View.GONE);
                ((GroupChatUserSelectViewHolder) holder).viewFgx.setVisibility(View.VISIBLE);
            } else {
                ((GroupChatUserSelectViewHolder) holder).tvInitial.setVisibility(View.VISIBLE);
                ((GroupChatUserSelectViewHolder) holder).viewFgx.setVisibility(View.GONE);
                ((GroupChatUserSelectViewHolder) holder).tvInitial.setText(entity.getInitial());
            }
        }else {
            ((GroupChatUserSelectViewHolder) holder).tvInitial.setVisibility(View.GONE);
            ((GroupChatUserSelectViewHolder) holder).viewFgx.setVisibility(View.VISIBLE);
        }

        ((GroupChatUserSelectViewHolder) holder).tvName.setText(entity.getName() == null ? "" : entity.getName());
        ((GroupChatUserSelectViewHolder) holder).tvPostName.setText(entity.getPostName() == null ? "" : entity.getPostName());//岗位名称
        ImageLoader.showImage(mContext, entity.getUrl(), ((GroupChatUserSelectViewHolder) holder).imgHeader, R.mipmap.icon_user_icon);


        ((GroupChatUserSelectViewHolder) holder).imgSelect.setSelected(entity.isSelect());

        ((GroupChatUserSelectViewHolder) holder).lineSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset, in which case a tap does nothing; the position passed
                // is the value captured when this row was bound.
                if (onItemClickListener != null)
                    onItemClickListener.Onclick(position, entity);
            }
        });
    }

    /**
     * Looks up the row's views once when the row is created, so binding does not have to search
     * the layout again.
     */
    class GroupChatUserSelectViewHolder extends RecyclerView.ViewHolder {

        private TextView tvInitial;  //首字母
        private TextView tvName; //名称
        private CircleImageView imgHeader; //成员头像
        private TextView tvPostName;//岗位
        private ImageView imgSelect;//是否选中
        private LinearLayout lineSelect; //选中父布局
        private View viewFgx; //分割线

        public GroupChatUserSelectViewHolder(View itemView) {
            super(itemView);

            tvInitial = itemView.findViewById(R.id.tvInitial);
            tvName = itemView.findViewById(R.id.tvName);
            imgHeader = itemView.findViewById(R.id.imgHeader);
            viewFgx = itemView.findViewById(R.id.viewFgx);
            tvPostName = itemView.findViewById(R.id.tvPostName);
            imgSelect = itemView.findViewById(R.id.imgSelect);
            lineSelect = itemView.findViewById(R.id.lineSelect);

        }
    }

}
