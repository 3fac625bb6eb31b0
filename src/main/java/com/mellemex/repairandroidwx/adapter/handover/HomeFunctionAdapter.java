/*
 * Backs a list of home functions on top of BaseListAdapter. Each row shows a name, a remotely
 * loaded icon and a count badge, and rows are reused through a holder kept in the view tag.
 * CreatPressedSelector is a separate public helper. It loads two images and sets them on an
 * ImageView as a pressed/normal state drawable, and setView does not call it.
 */
package com.mellemex.repairandroidwx.adapter.handover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseListAdapter;
import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;
import com.szy.lib.network.Glide.BitmapCallback;
import com.szy.lib.network.Glide.ImageLoader;

public class HomeFunctionAdapter extends BaseListAdapter<HomeFunctionEntity.DataBean> {

    public HomeFunctionAdapter(Context context) {
        super(context);
    }

    /**
     * 动态创建selector背景图片
     */
    public void CreatPressedSelector(final Context mContext,final ImageView imageView, String pressed_url, final String normal_url){
        // The loads are chained: the normal image is requested only after a non-null pressed
        // bitmap arrives. If either bitmap is null, the ImageView is left as it was.
        ImageLoader.getBitmap(mContext, pressed_url, new BitmapCallback() {
            @Override
            public void call(final Bitmap pressed_bitmap) {
                if(pressed_bitmap!=null){
                    ImageLoader.getBitmap(mContext, normal_url, new BitmapCallback() {
                        @Override
                        public void call(Bitmap bitmap) {
                            if(bitmap!=null){
                                BitmapDrawable pressed_drawable = new BitmapDrawable(pressed_bitmap);
                                BitmapDrawable normal_drawable = new BitmapDrawable(bitmap);
                                // StateListDrawable uses the first state set that matches. The
                                // empty set matches every state, so it must be added after the
                                // pressed state, or the pressed image would never show.
                                StateListDrawable bg = new StateListDrawable();
                                //adding pressed state
                                bg.addState(new int[]{android.R.attr.state_pressed}, pressed_drawable);
                                //adding normal state
                                bg.addState(new int[]{}, normal_drawable);
                                //adding animation
                                if (Build.VERSION.SDK_INT > 10) {
                                    bg.setEnterFadeDuration(500);
                                    bg.setExitFadeDuration(500);
                                }
                                imageView.setImageDrawable(bg);

                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public View setView(int i, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;

        // A new row is inflated only when no view can be reused. A reused view carries its holder
        // in the tag.
        if(view ==null){
            view =inflater.inflate(R.layout.item_home_function,null);
            viewHolder =new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }

        HomeFunctionEntity.DataBean entity = (HomeFunctionEntity.DataBean) getItem(i);
        viewHolder.tv_name.setText(entity.getName());

        // Loads the icon from the entity's address into the row, passing the default home button
        // image resource as the last argument.
        ImageLoader.showImage(context, entity.getIcon(), viewHolder.img_icon, R.mipmap.icon_home_btn);
        try {
            // The badge is hidden for 0 and capped for large counts. For example, 7 shows "7" and
            // 150 shows "99+".
            if(entity.getTotalRecord() == 0){
                viewHolder.tv_number.setVisibility(View.GONE);
            }else {
                viewHolder.tv_number.setVisibility(View.VISIBLE);
                if(entity.getTotalRecord()>99){
                    viewHolder.tv_number.setText("99+");
                }else{
                    viewHolder.tv_number.setText(entity.getTotalRecord()+"");
                }
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            viewHolder.tv_number.setVisibility(View.GONE);
        }

        return view;
    }
    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    private class ViewHolder{
        private TextView tv_name;
        private ImageView img_icon;
        private LinearLayout line_layout;
        private TextView tv_number;


        public ViewHolder(View convertView) {
            tv_name=convertView.findViewById(R.id.tv_item_home_function_name);
            img_icon=convertView.findViewById(R.id.img_item_home_function_icon);
            line_layout=convertView.findViewById(R.id.line_item_home_function);
            tv_number=convertView.findViewById(R.id.tv_item_home_function_number);
        }
    }
}
