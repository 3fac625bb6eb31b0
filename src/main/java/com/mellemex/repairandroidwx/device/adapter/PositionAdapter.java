/*
 * Binds grid cells that show an icon and a name for each position entry. A tap reports only the
 * cell's index to the base class's listener, with null in place of the item. A listener must
 * therefore look the item up by index, as GroupAdapter does.
 */
package com.mellemex.repairandroidwx.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class PositionAdapter extends PullRefreshListeners<PositionAdapter.PositionViewHolder, PositionEntity.DataBean> {


    public PositionAdapter(Context c) {
        super(c);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PositionViewHolder(mInflater.inflate(R.layout.item_see_device_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PositionViewHolder positionViewHolder = (PositionViewHolder) holder;
        final PositionEntity.DataBean entity = getItemData(position);

        // Loads the icon as a plain image rather than an avatar, with the user icon as
        // placeholder.
        ImageLoader.showImage(mContext, entity.getIcon(), positionViewHolder.imgIcon, R.mipmap.icon_user_icon);
        // A null name shows as empty text, so a recycled cell clears its old label.
        positionViewHolder.tvName.setText(entity.getName() != null ? entity.getName() : "");

        positionViewHolder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The item argument is null; callers resolve the entity from the index
                    // themselves.
                    onItemClickListener.Onclick(position, null);
                }
            }
        });
    }

    /**
     * Caches the name, icon and clickable container views of one cell.
     */
    class PositionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView imgIcon;
        private LinearLayout line;

        public PositionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            line = itemView.findViewById(R.id.line);
        }
    }
}
