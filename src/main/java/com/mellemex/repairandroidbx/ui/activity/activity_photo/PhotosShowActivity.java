/*
 * Shows a swipeable set of photos whose URLs arrive in the launching intent, and saves the visible
 * one to external storage. initView builds the pager, then initLoadViews creates one placeholder
 * ImageView per URL, hands each to the adapter and starts an asynchronous load that stores the
 * resulting bitmap by page position. The page listener keeps currentIndex in step with the visible
 * page. The save button or a long press on a photo opens a confirm dialog, asks for the storage
 * permission and ends in showLoading, which writes bitmaps.get(currentIndex) to a file.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.mylibrary.permission.BitmapFileUtil;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.allevel.fyimageloader.callback.ImageLoadCallback;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看图片的界面
 */
public class PhotosShowActivity extends BaseActivity {

    private ViewPager photoPager;
    private ImageView backImage;
    private TextView saveButton;

    /**
     * 保存下来的bitmap
     */
    private Map<Integer, Bitmap> bitmaps;

    /**
     * 适配器
     */
    private PhotoPagerAdapter adapter;
    private TextView numberText;
    /**
     * Photo URLs in page order; it starts as an empty list in initView and is then replaced by the
     * intent extra, which leaves it null when the extra is absent.
     */
    private List<String> photoUrls;
    /**
     * Page that the save action targets; it is set from the clicked URL at start and then by each
     * page selection.
     */
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photos_show;
    }

    @Override
    protected void initView() {
        super.initView();
        statusBarView.setBackgroundColor(getResources().getColor(R.color.black));

        photoPager = findViewById(R.id.viewpager_photo_show);

        backImage = (ImageView) findView(R.id.img_see_save_photo_back);
        saveButton = (TextView) findView(R.id.tv_see_save_photo_save);
        numberText = (TextView) findView(R.id.tv_photos_show_number);

        backImage.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        // Bitmaps are keyed by page position and added only on a successful load, so a page still
        // loading or failed has no entry and bitmaps.get returns null for it.
        bitmaps = new HashMap<>();
        photoUrls = new ArrayList<>();
        adapter = new PhotoPagerAdapter();
        // The adapter is attached while still empty; initLoadViews adds the pages afterwards, and
        // each addPage notifies the pager of the new count.
        photoPager.setAdapter(adapter);
        photoPager.setOnPageChangeListener(new PageChangeListener());
        initLoadViews();
    }

    private void initLoadViews() {
        try {
            // A missing extra yields null and takes the showLoadFailed branch; an empty list
            // passes the null check, creates no pages and hides the counter.
            photoUrls = getIntent().getStringArrayListExtra("order_message");
            String clickPhotoUrl = getIntent().getStringExtra("photo_url");

            if (photoUrls != null) {
                // The counter is shown only for two or more photos and follows the shown page,
                // e.g. 3 URLs give "1/3" on the first page.
                if (photoUrls.size() < 2) {
                    numberText.setVisibility(View.GONE);
                } else {
                    numberText.setVisibility(View.VISIBLE);
                    numberText.setText("1/" + photoUrls.size());
                }

                for (int i = 0; i < photoUrls.size(); i++) {
                    ImageView imageView = new ImageView(activity);
                    imageView.setImageResource(R.mipmap.load_photo_icon);
                    adapter.addPage(imageView);

                    // If the clicked URL appears more than once, the loop keeps overwriting
                    // currentIndex, so the last match wins: for [a, b, a] with a clicked, the
                    // pager opens on index 2. No match leaves it at 0.
                    if (clickPhotoUrl != null) {
                        if (photoUrls.get(i).equals(clickPhotoUrl)) {
                            currentIndex = i;
                        }
                    }

                    // The position is passed so the callback stores the bitmap under the same key
                    // that the pager and currentIndex use.
                    loadPhoto(photoUrls.get(i), imageView, i);
                }
                // Selected only after all pages are added, so the adapter count already covers
                // currentIndex.
                photoPager.setCurrentItem(currentIndex);
            } else {
                showLoadFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网络请求图片
     *
     * @param photoUrl
     */
    private void loadPhoto(String photoUrl, final ImageView imageView, final int position) {
        ImageLoader.load(activity, photoUrl, new ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    bitmaps.put(position, bitmap);
                    hideLoadingState();
                    // The pager is set to the current photo again once every URL has produced a
                    // bitmap; a null result shows the no-data view and is never counted.
                    if (photoUrls.size() == bitmaps.size())
                        photoPager.setCurrentItem(currentIndex);
                } else {
                    showNoDataView();
                }
            }
        });
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The save button enters the same confirm-and-permission flow as a long press on a
            // photo; the back image closes the screen.
            switch (view.getId()) {
                case R.id.tv_see_save_photo_save:
                    initStatusBar();
                    break;

                case R.id.img_see_save_photo_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * 弹出确认框，确认后申请权限并保存当前图片
     */
    private void initStatusBar() {
        // Any exception while building or showing the dialog is swallowed, so no dialog appears
        // and nothing is saved.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("确定要下载图片吗?");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //判断是否有读写SD卡权限
                    PermissionHelper.requestPermission(activity, PermissionHelper.CODE_READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(int requestCode) {
                            // This callback and onRequestPermissionsResult both lead to
                            // showLoading, which performs the save.
                            showLoading();
                        }
                    });
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            ).create().show();
        } catch (Exception e) {

        }
    }

    /**
     * 把当前页的图片保存到 SD 卡
     */
    private void showLoading() {
        // Guards a null URL list and an index past its end; a toast reports failure and nothing is
        // written.
        if (photoUrls == null || currentIndex >= photoUrls.size()) {
            ToastUtil.show("图片保存失败");
            return;
        }
        Log.i("azy", "photo_url：" + photoUrls.get(currentIndex));
        // Makes sure a repairbx folder exists under the external storage root; saveToGallery is
        // given the same folder name.
        String fileDir = Environment.getExternalStorageDirectory().toString();
        File destDir = new File(fileDir + "/repairbx");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The file name is the current time in milliseconds plus .jpg, so repeated saves of one
        // photo create separate files.
        File imageFile = BitmapFileUtil.saveToGallery(activity, bitmaps.get(currentIndex), "repairbx", System.currentTimeMillis() + ".jpg");
        // A file of 100 bytes or less counts as a failed save; otherwise the media scanner
        // broadcast lets the gallery index the new file.
        if (imageFile != null && imageFile.length() > 100) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));
            ToastUtil.show("图片保存成功");
        } else {
            ToastUtil.show("图片保存失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a result for CODE_READ_EXTERNAL_STORAGE leads to a save; other request codes fall
        // through the switch.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(int requestCode) {
                switch (requestCode) {
                    case PermissionHelper.CODE_READ_EXTERNAL_STORAGE:
                        showLoading();
                        break;
                }
            }
        });
    }

    /**
     * Serves ImageViews built once in initLoadViews, one per URL in the same order, so pager
     * position i matches photoUrls index i and bitmaps key i.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<ImageView> views = new ArrayList<>();

        public void addPage(ImageView view) {
            views.add(view);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in the list, so the same instance
            // can be added again when the page returns.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = views.get(position);
            // Listeners are set each time a page is shown: a tap closes the activity and a long
            // press opens the save dialog for the current page.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    initStatusBar();
                    return true;
                }
            });
            container.addView(imageView);
            return imageView;
        }
    }

    /**
     * view切换的监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the save target on the visible page; the counter changes only when it is shown
            // (two or more photos), e.g. selecting position 1 of 3 shows 2/3.
            currentIndex = position;
            if (photoUrls != null && photoUrls.size() > 1) {
                numberText.setText((position + 1) + "/" + photoUrls.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

}
