/*
 * Binds a button-group item to a row with one text label and forwards taps on that label to a
 * listener supplied at construction. The row layout is inflated by onCreateViewHolder, and each
 * bind sets the label and a fresh click handler that passes the bound item back out.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnGroupEntity;

/**
 * The entity type is the nested message entity, so each element in the adapter list is one button.
 */
public class BtnGroupViewBinder extends me.drakeet.multitype.ItemViewBinder<ViewBtnGroupEntity.BtnMessageEntity, BtnGroupViewBinder.BtnGroupViewHolder> {
    /**
     * May be null, in which case taps are ignored.
     */
    private BtnGroupClickListener onItemButtomClickListener;
    private Context mContext;

    public BtnGroupViewBinder(Context context, BtnGroupClickListener buttomClickListener) {
        mContext = context;
        this.onItemButtomClickListener = buttomClickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull BtnGroupViewHolder holder, @NonNull ViewBtnGroupEntity.BtnMessageEntity item) {
        // A null label shows as empty text, not as the text "null".
        holder.tv_name.setText(item.getLabel() == null ? "" : item.getLabel());
        // A new listener is set on each bind, so a recycled holder reports the item it currently
        // shows.
        holder.tv_name.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(onItemButtomClickListener != null){
                    onItemButtomClickListener.onClick(item);
                }

            }
        });
    }

    @NonNull
    @Override
    protected BtnGroupViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BtnGroupViewHolder(inflater.inflate(R.layout.item_view_binder_noun_btn_layout, parent, false));
    }

    public interface BtnGroupClickListener{
        void onClick(ViewBtnGroupEntity.BtnMessageEntity entity);
    }
    class BtnGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public BtnGroupViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
