/*
 * Renders a photo form item: a label, a hint, a grid of the entity's images and an add button. A
 * fresh PhotoAdapter is created on each bind and given the entity's image list; its delete
 * callback removes from that same list. The add button hands the entity to OnAddPhotoListener only
 * while the adapter holds fewer images than getMaxNumber.
 */
package com.mellemex.repairandroidwx.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter2.PhotoAdapter;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewPhotoEntity;
import com.mellemex.repairandroidwx.entity.order.PhoptoEntity;
import com.allevel.fyviewlibrary.view.GridScrollview;

import java.util.ArrayList;

public class PhotoBinder extends me.drakeet.multitype.ItemViewBinder<ViewPhotoEntity, PhotoBinder.PhotoViewHolder> {
    private OnAddPhotoListener onAddPhotoListener;
    private Context mContext;

    /**
     * The listener comes first and the context second, the reverse of the select binders'
     * constructors.
     */
    public PhotoBinder(OnAddPhotoListener onAddPhotoListener, Context mContext) {
        this.onAddPhotoListener = onAddPhotoListener;
        this.mContext = mContext;
    }

    @Override
    protected PhotoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_view_binder_photo_layout, parent, false);
        return new PhotoViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PhotoViewHolder holder, @NonNull ViewPhotoEntity item) {
        holder.tv_name.setText(item.getLabel()==null?"":item.getLabel());
        holder.tv_hint.setText(item.getTitle()==null||item.getTitle().length()==0?"":item.getTitle());
        // A new adapter on each bind replaces whatever a recycled holder showed before.
        PhotoAdapter photoAdapter2 = new PhotoAdapter(new PhotoAdapter.OnDeletePhotoListener() {
            @Override
            public void ondelete(PhoptoEntity phoptoEntity, int position) {
                // Removes by position from the entity's own list, so a deletion persists in the
                // form data.
                item.getImaUrl().remove(position);
            }}, mContext);
        holder.grid.setAdapter(photoAdapter2);
        // A null image list is shown as an empty grid.
        photoAdapter2.setdate(item.getImaUrl()==null?new ArrayList<>():item.getImaUrl());
        holder.img_add.setVisibility(item.isReadonly()?View.VISIBLE:View.GONE);
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddPhotoListener!=null){
                    // Counts what the adapter holds: with getMaxNumber 3 and three images, a tap
                    // does nothing.
                    if(photoAdapter2.getData().size()<item.getMaxNumber()){
                        onAddPhotoListener.onPhoto(item);
                    }
                }
            }
        });
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_hint;
        private ImageView img_add;
        private GridScrollview grid;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_hint = itemView.findViewById(R.id.tv_photo_hint);
            img_add = itemView.findViewById(R.id.img_add_photo);
            grid = itemView.findViewById(R.id.grid_photo);
        }
    }
    /**
     * Receives the entity whose add button was tapped.
     */
    public interface OnAddPhotoListener{
        void onPhoto(ViewPhotoEntity item);
    }

}
