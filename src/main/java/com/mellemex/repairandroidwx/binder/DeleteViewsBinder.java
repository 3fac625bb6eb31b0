/*
 * Binds a delete control: the item shows no data, and tapping the delete icon hands the item to
 * the OnDeleteListener given at construction.
 */
package com.mellemex.repairandroidwx.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewDeleteViewsEntity;

/**
 * @ClassName 删除
 */
public class DeleteViewsBinder extends me.drakeet.multitype.ItemViewBinder<ViewDeleteViewsEntity, DeleteViewsBinder.DeleteViewsHolder> {

    private OnDeleteListener onDeleteViewListener;

    public DeleteViewsBinder(OnDeleteListener onDeleteViewListener) {
        this.onDeleteViewListener = onDeleteViewListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull DeleteViewsBinder.DeleteViewsHolder holder, @NonNull ViewDeleteViewsEntity item) {

        // Only the click handler is set here. Removing the item and refreshing the list is left to
        // the listener, and with a null listener the tap does nothing. Because the handler is set
        // again on each bind, a recycled holder reports the item it was last bound to.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteViewListener != null) {
                    onDeleteViewListener.onDelete(item);
                }
            }
        });
    }

    @NonNull
    @Override
    protected DeleteViewsBinder.DeleteViewsHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DeleteViewsBinder.DeleteViewsHolder(inflater.inflate(R.layout.item_view_binder_delete_views_layout, parent, false));
    }

    class DeleteViewsHolder extends RecyclerView.ViewHolder {

        private ImageView img_delete;

        public DeleteViewsHolder(View itemView) {
            super(itemView);
            img_delete = itemView.findViewById(R.id.img_delete_view);
        }
    }

    /**
     * Receives the entity to delete rather than its position.
     */
    public interface OnDeleteListener {
        void onDelete(ViewDeleteViewsEntity entity);
    }
}
