/*
 * Lays out home-screen function entries as an icon and a name, reusing the repair-type item
 * layout. Each bind reads the entry through getItemData, loads its icon with ImageLoader and
 * forwards taps on the row container to onItemClickListener.
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;
import com.lib.szy.pullrefresh.PullreFresh.PullRefreshListeners;
import com.szy.lib.network.Glide.ImageLoader;

public class HomeFunctionAdapter extends PullRefreshListeners<HomeFunctionAdapter.HomeFunctionViewHolder, HomeFunctionEntity.DataBean> {

    public HomeFunctionAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeFunctionViewHolder viewHolder = (HomeFunctionViewHolder) holder;
        final HomeFunctionEntity.DataBean entity = getItemData(position);
        // The name is passed through as is, with no null-to-empty substitution as in the other
        // adapters.
        viewHolder.tv_name.setText(entity.getName());
        // Uses the four-argument showImage, which takes the icon_work_order_icon resource as well
        // as the icon value.
        ImageLoader.showImage(mContext, entity.getIcon(), viewHolder.img_icon, R.mipmap.icon_work_order_icon);

        // The listener captures this bind's position and entry, and a later bind of the same
        // holder replaces it.
        viewHolder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.Onclick(position, entity);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is shared with the repair-type item, so the view ids below are that layout's
        // ids.
        View view = mInflater.inflate(R.layout.item_select_repair_type_adapter, parent, false);
        return new HomeFunctionViewHolder(view);
    }

    class HomeFunctionViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;//内容
        private ImageView img_icon;//图标
        private LinearLayout line;//容器

        public HomeFunctionViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_item_select_repair_type);
            img_icon = itemView.findViewById(R.id.img_item_select_repair_type);
            line = itemView.findViewById(R.id.line_item_select_repair);
        }
    }
}
