/*
 * Renders a title row in a multi-type list: onCreateViewHolder inflates the row and caches its
 * views in the holder, and onBindViewHolder fills the icon, label, container visibility and add
 * button from one ViewTitleViewsEntity. A tap on the add button passes the bound entity to the
 * OnAddViewListener given at construction, and nothing happens when that listener is null.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTitleViewsEntity;
import com.szy.lib.network.Glide.ImageLoader;

public class AddViewTitleAdapter extends ItemViewBinder<ViewTitleViewsEntity, AddViewTitleAdapter.AddViewTitleHolder> {
    private Context mContext;
    private OnAddViewListener onAddViewListener;

    public AddViewTitleAdapter(Context mContext, OnAddViewListener onAddViewListener) {
        this.mContext = mContext;
        this.onAddViewListener = onAddViewListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull AddViewTitleAdapter.AddViewTitleHolder holder, @NonNull ViewTitleViewsEntity item) {
        // A null icon is replaced with an empty string before it reaches the image loader, and the
        // mipmap resource is passed along with it.
        ImageLoader.showImage(mContext, item.getIcon() != null ? item.getIcon() : "", holder.img_icon, R.mipmap.icon_home_btn);
        holder.tv_name.setText(item.getLabel() != null ? item.getLabel() : "");
        // The title container is hidden only when both icon and label are null or empty; for
        // example, icon "" with label null gives GONE, while icon "" with label "Pumps" stays
        // VISIBLE.
        holder.line.setVisibility(((item.getIcon() == null || item.getIcon().length() == 0) && (item.getLabel() == null || item.getLabel().length() == 0)) ? View.GONE : View.VISIBLE);
        // The add button shows only when the show type equals 12, and any other value hides it.
        holder.tv_add.setVisibility(item.getShowType() == 12 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind so that it captures the current item; otherwise a
        // recycled holder would report the entity it showed before.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddViewListener != null) {
                    onAddViewListener.onAddview(item);
                }
            }
        });
    }

    @NonNull
    @Override
    protected AddViewTitleAdapter.AddViewTitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AddViewTitleHolder(inflater.inflate(R.layout.item_view_binder_add_view_layout, parent, false));
    }

    public interface OnAddViewListener {
        void onAddview(ViewTitleViewsEntity item);
    }

    class AddViewTitleHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_name, tv_add;
        private LinearLayout line;

        public AddViewTitleHolder(@NonNull View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_title_icon);
            tv_name = itemView.findViewById(R.id.tv_title_name);
            tv_add = itemView.findViewById(R.id.tv_title_add_view);
            line = itemView.findViewById(R.id.line_title_layout);
        }
    }
}
