/*
 * Builds the buttons for one item. Each bind clears the holder's LinearLayout and inflates one
 * child per button entity, choosing an image, text-with-photo or plain text layout by the entity's
 * buttonStyle. Every child gets MATCH_PARENT for both sizes and weight 1, so the children split
 * the layout's space equally. A tap on a child's clickable view passes that button's entity to the
 * OnBtnClickListener given at construction, if it is not null.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnGroupEntity;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.szy.lib.network.Glide.ImageLoader;

/**
 * @ClassName 按钮组
 */
public class BtnGroupBinder extends me.drakeet.multitype.ItemViewBinder<ViewBtnGroupEntity, BtnGroupBinder.BtnGroupHolder> {

    private Context mContext;

    private OnBtnClickListener onItemBtnClickListener;

    public BtnGroupBinder(Context mContext, OnBtnClickListener onItemBtnClickListener) {
        this.mContext = mContext;
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    private void initBtnImageView(ViewBtnGroupEntity.BtnMessageEntity entity, LinearLayout line_btn_layout) {
        // Inflated without a parent, the view has no layout params until addView. The params are
        // read only after adding, once the LinearLayout has supplied the LinearLayout.LayoutParams
        // that the cast needs.
        View itemView = View.inflate(mContext, R.layout.item_btn_message_img_view, null);
        line_btn_layout.addView(itemView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        // -1 is MATCH_PARENT.
        layoutParams.height = -1;
        layoutParams.width = -1;
        layoutParams.weight = 1.0f;
        itemView.setLayoutParams(layoutParams);

        ImageView img_btn = itemView.findViewById(R.id.img_btn);
        ImageLoader.showImage(mContext, entity.getIcon(), img_btn, R.mipmap.error_icon);

        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemBtnClickListener) {
                    onItemBtnClickListener.onClick(entity);
                }
            }
        });
    }

    /**
     * Image with text: a null label or an empty value shows empty text, and only the icon takes
     * clicks.
     */
    private void initBtnTextPhotoView(ViewBtnGroupEntity.BtnMessageEntity entity, LinearLayout line_btn_layout) {
        View itemView = View.inflate(mContext, R.layout.item_btn_message_text_photo_view, null);
        line_btn_layout.addView(itemView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        layoutParams.height = -1;
        layoutParams.width = -1;
        layoutParams.weight = 1.0f;
        itemView.setLayoutParams(layoutParams);

        TextView tv_name = itemView.findViewById(R.id.tvName);
        TextView tv_message = itemView.findViewById(R.id.tvMessgae);
        ImageView img_icon = itemView.findViewById(R.id.imgIcon);

        tv_name.setText(entity.getLabel() != null ? entity.getLabel() : "");
        tv_message.setText(TextUtils.isEmpty(entity.getValue())?"":entity.getValue());
        ImageLoader.showImage(mContext, entity.getIcon(), img_icon, R.mipmap.error_icon);

        img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemBtnClickListener) {
                    onItemBtnClickListener.onClick(entity);
                }
            }
        });
    }

    /**
     * Plain text button, used for every buttonStyle other than 2 and 3.
     */
    private void initBtnTextView(ViewBtnGroupEntity.BtnMessageEntity entity, LinearLayout line_btn_layout) {
        View itemView = View.inflate(mContext, R.layout.item_btn_message_text_view, null);
        line_btn_layout.addView(itemView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        layoutParams.height = -1;
        layoutParams.width = -1;
        layoutParams.weight = 1.0f;
        itemView.setLayoutParams(layoutParams);

        TextView tv_btn = itemView.findViewById(R.id.tv_btn);

        tv_btn.setText(entity.getLabel() != null ? entity.getLabel() : "");
        // Style 1 gets a white background with title-colored text; every other style reaching here
        // gets the bg_btn_home_select drawable with white text.
        if (entity.getButtonStyle() == 1) {
            tv_btn.setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
            tv_btn.setTextColor(mContext.getResources().getColor(R.color.tv_title_edt_writing));
        } else {
            tv_btn.setBackgroundResource(R.drawable.bg_btn_home_select);
            tv_btn.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // A spread button fills the width inside 20 pixels of side padding; otherwise it is a
        // fixed 80 dp wide and the padding is reset to 0. The height is 25 dp in both cases,
        // converted to pixels by dip2px.
        if (entity.isSpread()){
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)tv_btn.getLayoutParams();
            layoutParams1.width = -1;
            layoutParams1.height = DensityUtil.dip2px(mContext, 25f);
            itemView.setPadding(20, 0, 20, 0);
            tv_btn.setLayoutParams(layoutParams1);
        } else {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)tv_btn.getLayoutParams();
            layoutParams1.width = DensityUtil.dip2px(mContext, 80f);
            layoutParams1.height = DensityUtil.dip2px(mContext, 25f);
            itemView.setPadding(0, 0, 0, 0);
            tv_btn.setLayoutParams(layoutParams1);
        }

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemBtnClickListener) {
                    onItemBtnClickListener.onClick(entity);
                }
            }
        });
    }

    @Override
    protected void onBindViewHolder(@NonNull BtnGroupBinder.BtnGroupHolder holder, @NonNull ViewBtnGroupEntity item) {
        // Recycled holders still hold the previous item's children, so they are removed first;
        // without this, buttons would pile up across binds. A null list leaves the layout empty.
        holder.line_btn_layout.removeAllViews();
        if (item.getBtnMessageEntities() != null) {
            for (int i=0;i<item.getBtnMessageEntities().size();i++) {
                // Style 2 is image-only, 3 is image with text, and any other value falls to the
                // plain text button.
                if (item.getBtnMessageEntities().get(i).getButtonStyle() == 2) {
                    initBtnImageView(item.getBtnMessageEntities().get(i), holder.line_btn_layout);
                } else if (item.getBtnMessageEntities().get(i).getButtonStyle() == 3) {
                    initBtnTextPhotoView(item.getBtnMessageEntities().get(i), holder.line_btn_layout);
                } else {
                    initBtnTextView(item.getBtnMessageEntities().get(i), holder.line_btn_layout);
                }
            }
        }
    }

    @NonNull
    @Override
    protected BtnGroupBinder.BtnGroupHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BtnGroupBinder.BtnGroupHolder(inflater.inflate(R.layout.item_view_binder_btn_group, parent, false));
    }

    class BtnGroupHolder extends RecyclerView.ViewHolder{

        private LinearLayout line_btn_layout;

        public BtnGroupHolder(View itemView) {
            super(itemView);
            line_btn_layout = itemView.findViewById(R.id.line_btn_layout);
        }
    }

    /**
     * Receives the entity of the tapped button, not its position.
     */
    public interface OnBtnClickListener {
        void onClick(ViewBtnGroupEntity.BtnMessageEntity btnMessageEntity);
    }
}
