/*
 * Shows a list of photos, each with an optional delete icon, and opens a viewer when a photo is
 * tapped. The caller passes an OnDeletePhotoListener in the constructor. When a row's delete icon
 * is tapped, the listener is called first, then the entity is removed from the inherited data list
 * and the list is redrawn. Tapping a photo collects every item's URL, in list order, into a
 * PhotoSeeSaveEntity with the tapped URL. It then starts SeeSavePhotoActivity with that entity as
 * a Gson JSON extra named "photo".
 */
package com.mellemex.repairandroidwx.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;
import com.mellemex.repairandroidwx.entity.home.PhotoSeeSaveEntity;
import com.mellemex.repairandroidwx.entity.order.PhoptoEntity;
import com.mellemex.repairandroidwx.ui.activity.home.SeeSavePhotoActivity;
import com.mellemex.repairandroidwx.util.DensityUtil;
import com.google.gson.Gson;
import com.szy.lib.network.Glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseListAdapter<PhoptoEntity>{
    /**
     * This is set only through the constructor. If it is null, delete taps do nothing, and the
     * item is not removed either.
     */
    private OnDeletePhotoListener onDeletePhotoListener;
    public PhotoAdapter(OnDeletePhotoListener onDeletePhotoListener, Context context) {
        super(context);
        this.onDeletePhotoListener=onDeletePhotoListener;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        final PhotoViewHolder photoViewHolder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_photo_layout,null);
            photoViewHolder=new PhotoViewHolder(convertView);
            convertView.setTag(photoViewHolder);
        }else{
            photoViewHolder=(PhotoViewHolder)convertView.getTag();
        }
        final PhoptoEntity  entity= (PhoptoEntity) getItem(position);
        // A null URL is turned into an empty string before loading, and R.mipmap.icon_home_btn is
        // passed as the loader's image resource argument.
        ImageLoader.showImage(context,entity.getUrl()!=null?entity.getUrl():"",photoViewHolder.img_photo,R.mipmap.icon_home_btn);
        photoViewHolder.img_delete.setVisibility(entity.isDelete()?View.VISIBLE:View.GONE);
        // Deletable photos get 85x85 dp with 10 dp of top and right padding. Other photos get 75
        // dp wide by 81 dp high with 6 dp of top padding. Both branches reset size and padding
        // because views are recycled.
        if (!entity.isDelete()){
            photoViewHolder.img_photo.setPadding(0,DensityUtil.dip2px(context,6),0,0);
            ViewGroup.LayoutParams layoutParams=photoViewHolder.img_photo.getLayoutParams();
            layoutParams.height=DensityUtil.dip2px(context,81);
            layoutParams.width=DensityUtil.dip2px(context,75);
            photoViewHolder.img_photo.setLayoutParams(layoutParams);
        }else {
            photoViewHolder.img_photo.setPadding(0,DensityUtil.dip2px(context,10),DensityUtil.dip2px(context,10),0);
            ViewGroup.LayoutParams layoutParams=photoViewHolder.img_photo.getLayoutParams();
            layoutParams.height=DensityUtil.dip2px(context,85);
            layoutParams.width=DensityUtil.dip2px(context,85);
            photoViewHolder.img_photo.setLayoutParams(layoutParams);
        }
        photoViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeletePhotoListener!=null){
                    onDeletePhotoListener.ondelete(entity,position);
                    // The entity is removed by object rather than by index, so the bind-time
                    // position is used only as the listener argument.
                    data.remove(entity);
                    notifyDataSetChanged();
                }
            }
        });
        photoViewHolder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null URLs become empty strings, which keeps the list the same length and order
                // as data. The tapped URL itself is passed unchanged and may be null.
                List<String>datas=new ArrayList<>();
                for (int i=0;i<data.size();i++){
                    datas.add(data.get(i).getUrl()!=null?data.get(i).getUrl():"");
                }
                context.startActivity(new Intent(context, SeeSavePhotoActivity.class).putExtra("photo",new Gson().toJson(new PhotoSeeSaveEntity(entity.getUrl(), datas))));
            }
        });
        return convertView;
    }
    private  class PhotoViewHolder{
        private ImageView img_photo,img_delete;
        public PhotoViewHolder(View convertView) {
            img_photo= (ImageView) convertView.findViewById(R.id.img_photo);
            img_delete = (ImageView) convertView.findViewById(R.id.img_delete);

        }
    }
    /**
     * Called before the adapter removes the entity from its own list, with the entity and the
     * position captured when the row was bound.
     */
    public interface OnDeletePhotoListener {
        public void ondelete(PhoptoEntity entity,int position);
    }
}
