package com.allevel.fyimageloader.callback;

import android.graphics.Bitmap;

/**
 * 图片加载结果；加载失败时传入 null。
 * ImageLoader.load 回调 onLoaded，ImageLoader.loadBitmap 回调 onBitmapLoaded
 */
public abstract class ImageLoadCallback {

    public void onLoaded(Bitmap bitmap) {
    }

    public void onBitmapLoaded(Bitmap bitmap) {
    }
}
