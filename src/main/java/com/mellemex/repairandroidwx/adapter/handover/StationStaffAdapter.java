/*
 * Fills RecyclerView rows for station staff on the pull-refresh base adapter, with the same item
 * type as friend search results, and inflates its own staff row layout. Binding sets the avatar,
 * the name and the title, hides the title line when it is empty, and shows a delete icon only when
 * two item flags are set. A tap on the delete icon goes to onItemClickListener, with the position
 * and the item, when a listener is set.
 */
package com.mellemex.repairandroidwx.adapter.handover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.easeui.SearchFriendListEntity;
import com.hyphenate.easeui.widget.CircleImageView;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class StationStaffAdapter extends PullRefreshListeners<StationStaffAdapter.StationStaffHolder, SearchFriendListEntity.DataBean> {

    public StationStaffAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        StationStaffHolder holder = (StationStaffHolder) viewHolder;

        final SearchFriendListEntity.DataBean entity = getItemData(position);

        ImageLoader.showImage(mContext, entity.getAvatar(), holder.imgHeader, R.mipmap.icon_user_icon);
        // Null name and title are written as empty text rather than passed to setText.
        holder.tvName.setText(entity.getName()!=null?entity.getName():"");
        holder.tvPost.setText(entity.getTitleName()!=null?entity.getTitleName():"");
        // Reads back the title text that was just set, so a null or empty title removes the line
        // from the layout.
        holder.tvPost.setVisibility(holder.tvPost.getText().toString().length()>0?View.VISIBLE:View.GONE);
        // Both isDataNull and isShowDelete must be true for the delete icon to appear. Otherwise
        // it is GONE.
        holder.imgDelete.setVisibility(entity.isDataNull()&&entity.isShowDelete()?View.VISIBLE:View.GONE);

        // The click handler sits on the delete icon alone, so taps elsewhere on the row do nothing
        // here.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new StationStaffHolder(mInflater.inflate(R.layout.item_station_user_staff_adapter, parent, false));
    }

    /**
     * Caches the row's four views so that each bind reuses them instead of looking them up again.
     */
    class StationStaffHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private TextView tvPost;
        private CircleImageView imgHeader;
        private ImageView imgDelete;

        public StationStaffHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPost = itemView.findViewById(R.id.tvPost);
            imgHeader = itemView.findViewById(R.id.imgHeader);
            imgDelete = itemView.findViewById(R.id.imgDelete);

        }
    }
}
