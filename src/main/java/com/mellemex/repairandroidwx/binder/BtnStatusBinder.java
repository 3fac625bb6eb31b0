/*
 * Binds a status entry showing an icon and a label. Tapping the label or the right-hand image
 * reports the whole entity to the OnStatusClickListener passed in at construction, when it is not
 * null.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnStatusEntity;
import com.szy.lib.network.Glide.ImageLoader;

/**
 * @ClassName 状态按钮
 */
public class BtnStatusBinder extends me.drakeet.multitype.ItemViewBinder<ViewBtnStatusEntity, BtnStatusBinder.BtnStatusHolder> {

    private Context mContext;

    private OnStatusClickListener onShowOrderStatuListener;

    public BtnStatusBinder(Context mContext, OnStatusClickListener onShowOrderStatuListener) {
        this.mContext = mContext;
        this.onShowOrderStatuListener = onShowOrderStatuListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull BtnStatusBinder.BtnStatusHolder holder, @NonNull ViewBtnStatusEntity item) {
        // A null icon is replaced by an empty string before it reaches ImageLoader.
        ImageLoader.showImage(mContext, item.getIcon() != null ? item.getIcon() : "", holder.img_icon, R.mipmap.icon_home_btn);
        holder.tv_name.setText(item.getLabel() != null ? item.getLabel(): "");
        // One listener instance is shared by both clickable views, so either tap gives the same
        // callback; the icon and the container get no click handler here.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowOrderStatuListener != null) {
                    onShowOrderStatuListener.onClick(item);
                }
            }
        };
        holder.tv_name.setOnClickListener(onClickListener);
        holder.img_btn_right.setOnClickListener(onClickListener);
    }

    @NonNull
    @Override
    protected BtnStatusBinder.BtnStatusHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BtnStatusBinder.BtnStatusHolder(inflater.inflate(R.layout.item_view_binder_btn_status, parent, false));
    }

    class BtnStatusHolder extends RecyclerView.ViewHolder {

        private ImageView img_icon;

        private ImageView img_btn_right;

        private TextView tv_name;

        private ConstraintLayout line;

        /**
         * These ids must exist in item_view_binder_btn_status; otherwise findViewById returns null
         * and the bind fails on first use.
         */
        public BtnStatusHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_btn_icon);
            img_btn_right = itemView.findViewById(R.id.img_btn_right);
            tv_name = itemView.findViewById(R.id.tv_btn_name);
            line = itemView.findViewById(R.id.cola_btn_photo);
        }
    }

    /**
     * Receives the bound entity itself, so the caller needs no list position.
     */
    public interface OnStatusClickListener {
        void onClick(ViewBtnStatusEntity entity);
    }
}
