/*
 * Reads the photo list from the intent once in initdatas, builds one full-size ImageView per page
 * on demand, and keeps a counter such as 2/3 in step with the pager. The urls list is the shared
 * state: the adapter, the counter and the save button all index into it by pager position, so it
 * must not change after the adapter is set.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.mylibrary.permission.BitmapFileUtil;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.entity.home.PhotoSeeSaveEntity;
import com.google.gson.Gson;
import com.szy.lib.network.Glide.BitmapCallback;
import com.szy.lib.network.Glide.ImageLoader;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片：extra "photo" is a JSON PhotoSeeSaveEntity. All its photos can be paged through,
 * starting at url (the first one when url is null or not in the list); a tap closes the screen and
 * "save" stores the photo in front.
 */
public class SeeSavePhotoActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView tv_number, tv_save;
    /**
     * Never empty after initdatas, which adds an empty url when nothing came in, so
     * urls.get(getCurrentItem()) always finds a page.
     */
    private List<String> urls = new ArrayList<>();

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any other view using this listener is a page image, so tapping a photo closes the
            // screen.
            if (view.getId() == R.id.tv_see_save_photo_save) {
                savePhoto(urls.get(viewPager.getCurrentItem()));
            } else {
                backFinish();
            }
        }
    };

    /**
     * Left empty, so the base class's initSionBar work does not run for this screen.
     */
    @Override
    protected void initSionBar() {
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_see_save_photo_wx;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager) $(R.id.vp_see_save_photo);
        tv_number = (TextView) $(R.id.tv_see_save_photo_number);
        tv_save = (TextView) $(R.id.tv_see_save_photo_save);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Gson returns null for a missing extra, so entity can be null in the lines below.
        PhotoSeeSaveEntity entity = new Gson().fromJson(getIntent().getStringExtra("photo"), PhotoSeeSaveEntity.class);
        if (entity != null && entity.getUrls() != null) {
            urls.addAll(entity.getUrls());
        }
        // With no list, the single url is shown alone, or one blank page when even url is missing.
        if (urls.size() == 0) {
            urls.add(entity != null && entity.getUrl() != null ? entity.getUrl() : "");
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(onClickListener);
                ImageLoader.showImage(mContext, urls.get(position), imageView, R.mipmap.icon_work_order_icon);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages that leave the pager's range are removed, so their ImageView is built
                // again when the user pages back.
                container.removeView((View) object);
            }
        });
        // Example: urls [a, b, c] with url b gives 1 and the counter 2/3. A url d that is not in
        // the list gives -1, which is clamped to page 0. With no entity, the first page is used.
        int index = entity != null && entity.getUrl() != null ? urls.indexOf(entity.getUrl()) : 0;
        viewPager.setCurrentItem(Math.max(index, 0));
        // Set directly so the counter is right before the user pages, whether or not
        // setCurrentItem reports a page change.
        setNumber(viewPager.getCurrentItem());
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_save.setOnClickListener(onClickListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setNumber(position);
            }
        });
    }

    private void setNumber(int position) {
        // Position is 0-based, so page 0 of three shows 1/3.
        tv_number.setText((position + 1) + "/" + urls.size());
    }

    /**
     * 保存图片到相册
     */
    private void savePhoto(String url) {
        // The save happens in the callback, once ImageLoader delivers the bitmap. The toast
        // reports whether saveToGallery returned a result. The file name is the current time in
        // milliseconds plus .jpg, so repeated saves get different names.
        ImageLoader.getBitmap(mContext, url, new BitmapCallback() {
            @Override
            public void call(Bitmap bitmap) {
                ToastUtil.show_toast(BitmapFileUtil.saveToGallery(mContext, bitmap, "repairwx",
                        System.currentTimeMillis() + ".jpg") != null ? "图片保存成功" : "图片保存失败");
            }
        });
    }
}
