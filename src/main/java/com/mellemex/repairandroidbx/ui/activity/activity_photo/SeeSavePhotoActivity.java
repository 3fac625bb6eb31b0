/*
 * Shows one photo and lets the user save it to external storage. The image comes from the
 * launching intent: a local file path, a resource picked when the URL equals
 * ApiConfig.DEFAULT_PHOTO_URL, or a network load that a five-second timer replaces with an error
 * icon if it has not succeeded. Loading runs in onNetworkDisconnected, and each source stores its
 * result in the bitmap field. A long press on the photo or the save text opens a confirm dialog,
 * requests the storage permission and calls initStatusBar, which writes whatever bitmap holds at
 * that moment.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.mylibrary.permission.BitmapFileUtil;
import com.mellemex.repairandroidbx.mylibrary.permission.PermissionHelper;
import com.allevel.network.api.ApiConfig;
import com.allevel.fyimageloader.callback.ImageLoadCallback;
import com.allevel.fyimageloader.loader.ImageLoader;
import com.allevel.util.ToastUtil;

import java.io.File;

/**
 * 查看图片
 */
public class SeeSavePhotoActivity extends BaseActivity {
    private ImageView photoView;

    private String photoUrl;
    /**
     * Shared by every load path and by the save; the latest writer wins, so the timeout can
     * replace it with the error icon.
     */
    private Bitmap bitmap;

    private TextView saveText;

    /**
     * 长点击事件监听
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Same confirm-and-permission flow as the save text in clickListener; any exception
            // while building the dialog is swallowed and nothing is saved.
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
                                // Saves through initStatusBar; a permission result delivered to
                                // the activity reaches it through onRequestPermissionsResult as
                                // well.
                                initStatusBar();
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
            // Returns true, so the long press is reported as consumed.
            return true;
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The save text opens the confirm dialog; a plain tap on the photo closes the
            // activity, while a long press on it goes to longClickListener.
            switch (view.getId()) {
                case R.id.tv_see_save_photo_save:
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
                                        initStatusBar();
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
                    break;

                case R.id.img_see_save_photo:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_save_photo;
    }

    @Override
    protected void initView() {
        super.initView();
        photoView = (ImageView) findView(R.id.img_see_save_photo);
        saveText = (TextView) findView(R.id.tv_see_save_photo_save);
        photoView.setOnClickListener(clickListener);
        photoView.setOnLongClickListener(longClickListener);
        saveText.setOnClickListener(clickListener);
        // statusBarView is looked up in this layout before being colored black.
        statusBarView = findViewById(R.id.view_statusbar);
        statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // Uses photoView, so it has to run after initView; the file path is read first, and the
        // URL branch can replace that bitmap.
        photoUrl = getIntent().getStringExtra("photo_url");
        String fileUrl = getIntent().getStringExtra("file");
        if (fileUrl != null && fileUrl.length() > 0) {
            bitmap = BitmapFileUtil.loadBitmap(fileUrl);
        }
        if (photoUrl != null && photoUrl.length() > 0) {
            // The default URL is never fetched; a photo_id extra chooses the resource, and a
            // missing or zero id (getIntExtra default 0) falls back to error_icon.
            if (photoUrl.equals(ApiConfig.DEFAULT_PHOTO_URL)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                //给一个默认图片
                if (getIntent().getIntExtra("photo_id", 0) == 0) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.error_icon, options);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), getIntent().getIntExtra("photo_id", 0), options);
                }
                photoView.setImageBitmap(bitmap);
                hideLoadingState();
            } else {
                // The network result arrives asynchronously, so until then the check below can
                // still show a bitmap decoded from the file extra.
                loadImage(photoUrl);
            }
        }
        // Shows the file bitmap, or shows the default resource again; a pending network load with
        // no file shows nothing here.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
            hideLoadingState();
        }
    }

    /**
     * Set only by a successful network load; the timeout handler reads it to decide whether to
     * show the error icon.
     */
    private boolean loaded = false;

    private void loadImage(String imageUrl) {
        ImageLoader.load(activity, imageUrl, new ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // A null result shows the no-data view and leaves loaded false, so the timeout
                // later replaces it with the error icon.
                if (bitmap != null) {
                    SeeSavePhotoActivity.this.bitmap = bitmap;
                    photoView.setImageBitmap(bitmap);
                    hideLoadingState();
                    loaded = true;
                } else {
                    showNoDataView();
                }
            }
        });
        // A background thread waits 5000 ms and then posts message 100; a load that finishes later
        // still overwrites the error icon, because the callback does not check the timer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(100);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on that thread's looper and can update the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    case 100://超时操作
                        if (!loaded) {
                            hideLoadingState();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = false;
                            // The error icon is also stored in bitmap, so a save after a timeout
                            // writes the error icon.
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.error_icon, options);
                            photoView.setImageResource(R.mipmap.error_icon);
                        }
                        break;

                }
            }
        }
    };

    /**
     * 把图片保存到 SD 卡
     */
    private void initStatusBar() {
        Log.i("azy", "photo_url：" + photoUrl);
        // Ensures a repairbx folder exists under the external storage root before saveToGallery
        // writes a file named after the current time in milliseconds.
        String fileDir = Environment.getExternalStorageDirectory().toString();
        File destDir = new File(fileDir + "/repairbx");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File imageFile = BitmapFileUtil.saveToGallery(activity, bitmap, "repairbx", System.currentTimeMillis() + ".jpg");
        // Files of 100 bytes or less count as failures; on success a media scanner broadcast lets
        // the gallery see the new image.
        if (imageFile != null && imageFile.length() > 100) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));
            ToastUtil.show("图片保存成功");
        } else {
            ToastUtil.show("图片保存失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only CODE_READ_EXTERNAL_STORAGE leads to a save; other request codes do nothing.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(int requestCode) {
                switch (requestCode) {
                    case PermissionHelper.CODE_READ_EXTERNAL_STORAGE:
                        initStatusBar();
                        break;
                }
            }
        });
    }

}
