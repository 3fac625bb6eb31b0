/*
 * Renders a display-only text form item: a label and a value text in one layout whose orientation
 * and paddings follow isLayoutType. Null label or value shows as empty text, and no listeners are
 * attached.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTextViewEntity;
import com.mellemex.repairandroidwx.util.DensityUtil;

public class TextBinder extends me.drakeet.multitype.ItemViewBinder<ViewTextViewEntity, TextBinder.TextViewHolder> {
    /**
     * Used only to turn the paddings into pixels through DensityUtil.dip2px.
     */
    private Context mContext;

    public TextBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected TextViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_view_binder_text_layout, parent, false);
        return new TextViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextViewHolder holder, @NonNull ViewTextViewEntity entity) {
        holder.tv_name.setText(entity.getLabel()==null?"":entity.getLabel());
        holder.tv_message.setText(entity.getValue()==null?"":entity.getValue());
        // isLayoutType true puts the value beside the label; false stacks them.
        holder.line_layout.setOrientation(!entity.isLayoutType() ? LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
        if(entity.isLayoutType()){
            holder.tv_name.setPadding(0,DensityUtil.dip2px(mContext,4),0,0);
            // Side by side, the value gets 8 left padding and 6 top padding to sit apart from a
            // non-empty label. With no label it gets 4 top padding and no left gap, so it starts
            // at the edge.
            if(entity.getLabel()!=null&&entity.getLabel().length()>0){
                holder.tv_message.setPadding(DensityUtil.dip2px(mContext,8),DensityUtil.dip2px(mContext,6),0,0);
            }else {
                holder.tv_message.setPadding(0,DensityUtil.dip2px(mContext,4),0,0);
            }
        }else {
            // Stacked, both views get 4 top padding. Every branch sets both views' paddings, so a
            // recycled holder never keeps the previous item's padding.
            holder.tv_name.setPadding(0,DensityUtil.dip2px(mContext,4),0,0);
            holder.tv_message.setPadding(0,DensityUtil.dip2px(mContext,4),0,0);
        }

    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_message;
        private LinearLayout line_layout;

        public TextViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            line_layout = itemView.findViewById(R.id.line_item_view_layout);

        }
    }
}
