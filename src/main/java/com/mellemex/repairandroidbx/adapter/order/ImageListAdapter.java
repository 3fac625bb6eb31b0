/*
 * Renders groups of order images. Each outer row shows a group title and a grid whose cells come
 * from an inner ThumbnailAdapter showing small icons. Tapping a thumbnail gathers the big-image
 * addresses of that group and opens the photo viewer with the whole list plus the tapped address.
 * Both adapters read the same images list, so a grid position is also an index into it.
 */
package com.mellemex.repairandroidbx.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.network.api.ApiConfig;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.model.entity_repairs.OrderMessageOperateEntity;
import com.mellemex.repairandroidbx.mylibrary.view.NoScrollGridView;
import com.mellemex.repairandroidbx.ui.activity.activity_photo.PhotosShowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled image groups of an order detail section. Each group shows its thumbnails in a grid; a
 * tap opens the group's large images in PhotosShowActivity at the tapped one.
 */
public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean> data = new ArrayList<>();

    public ImageListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean> data) {
        // Null becomes an empty list, so getCount is 0 and no grids are built.
        this.data = data == null ? new ArrayList<OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_message_imglist, parent, false);
        }
        OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean group = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_order_message_imglist_title)).setText(group.getTitleName());
        // A group without an image list gets an empty one, which gives an empty grid that cannot
        // be tapped. The variable is final so the click listener below can capture it.
        final List<OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean.ImgListBean> images =
                group.getImgList() != null ? group.getImgList() : new ArrayList<OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean.ImgListBean>();
        NoScrollGridView gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_item_order_message_imglist);
        // A new thumbnail adapter and listener are set on every bind, recycled rows included. This
        // way a reused grid always shows and opens the current group's images, not the previous
        // group's.
        gridView.setAdapter(new ThumbnailAdapter(images));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Built on each tap from the big icon addresses in grid order. Each address goes
                // through ApiConfig.address, as the thumbnails do.
                ArrayList<String> urls = new ArrayList<>();
                for (OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean.ImgListBean image : images) {
                    urls.add(ApiConfig.address(image.getBigIconUrl()));
                }
                Intent intent = new Intent(context, PhotosShowActivity.class);
                // The viewer receives the full list under "order_message" and the tapped picture
                // under "photo_url". For the third thumbnail, that picture is the big address of
                // images.get(2), which equals urls.get(2).
                intent.putStringArrayListExtra("order_message", urls);
                intent.putExtra("photo_url", ApiConfig.address(images.get(index).getBigIconUrl()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * An inner class, not static, so it can use the outer adapter's context for inflating and
     * image loading. It holds the group's list by reference, the same object the click listener
     * reads.
     */
    private class ThumbnailAdapter extends BaseAdapter {
        private List<OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean.ImgListBean> images;

        ThumbnailAdapter(List<OrderMessageOperateEntity.DataBeanX.DataListBean.ContentImgBean.ImgListBean> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_message_image, parent, false);
            }
            // Thumbnails load the small icon address, while the viewer is given the big one.
            // load_photo_icon is passed to the loader along with the image view.
            ImageLoader.load(context, ApiConfig.address(images.get(position).getIconUrl()),
                    (ImageView) convertView.findViewById(R.id.img_item_order_message_image), R.mipmap.load_photo_icon);
            return convertView;
        }
    }
}
