/*
 * Binds friend-request rows: the requester's name with their first post, the validation text, the
 * avatar and an accept button. The button's label, colours and clickability all depend on whether
 * the request is already agreed. Clicks go to the base class's item listener.
 */
package com.mellemex.repairandroidwx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.FriendListEntity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class FriendAdapter extends PullRefreshListeners<FriendAdapter.FriendViewHolder, FriendListEntity.DataBean> {


    public FriendAdapter(Context c) {
        super(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(mInflater.inflate(R.layout.item_new_friend_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
        final FriendListEntity.DataBean entity = getItemData(position);

        // Builds "name·first post". For example, a name A with posts [P1, P2] shows "A·P1", an
        // empty or null post list gives "A·", and a null name gives an empty line.
        friendViewHolder.tvName.setText(entity.getPartnerName() != null ? entity.getPartnerName() + "·" +
                (entity.getPostNames() != null && entity.getPostNames().size() > 0 ? entity.getPostNames().get(0) : "") : "");
        friendViewHolder.tvRemark.setText(entity.getValidateText());

        // A null avatar URL becomes an empty string, and the user icon serves as the placeholder.
        ImageLoader.showAvatar(mContext, entity.getPartnerAvatar() != null ? entity.getPartnerAvatar() : "",
                friendViewHolder.imgHeader, R.mipmap.icon_user_icon);
        // All three button properties are set on every bind, so a recycled row never keeps the
        // agreed look of a previous item. Agreed requests get the accepted label in gray on white;
        // others get the accept label in white on the button drawable.
        friendViewHolder.tvBtn.setText(entity.isIsAgree() ? "已接受" : "接受");
        friendViewHolder.tvBtn.setTextColor(mContext.getResources().getColor(entity.isIsAgree() ? R.color.gray_66 : R.color.white));
        friendViewHolder.tvBtn.setBackgroundResource(entity.isIsAgree() ? R.color.white : R.drawable.bg_btn_home_select);
        friendViewHolder.tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on already-agreed requests are ignored, so the listener only ever sees
                // pending requests.
                if (onItemClickListener != null && !entity.isIsAgree()) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    /**
     * Caches the four views of one friend-request row.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBtn;
        private TextView tvName;
        private TextView tvRemark;
        private CircleImageView imgHeader;

        public FriendViewHolder(View itemView) {
            super(itemView);
            tvBtn = itemView.findViewById(R.id.tvBtn);
            tvName = itemView.findViewById(R.id.tvName);
            tvRemark = itemView.findViewById(R.id.tvRemark);
            imgHeader = itemView.findViewById(R.id.imgHeader);
        }
    }
}
