/*
 * Wraps Glide URL loading behind static helpers that either fill an ImageView or deliver a Bitmap
 * to an ImageLoadCallback. init configures Glide once with OkHttpGlideModule's options and
 * components. Every request goes through one lazily created RequestManager bound to the
 * application context, whose lifecycle starts each listener immediately and never stops it.
 * Requests are therefore not paused or cleared with any Activity or Fragment. The ImageView
 * overloads differ only in their placeholder and error drawables, and the callback overloads
 * differ only in which callback method receives the result.
 */
package com.allevel.fyimageloader.loader;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allevel.fyimageloader.Glide_Util.OkHttpGlideModule;
import com.allevel.fyimageloader.callback.ImageLoadCallback;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Collections;
import java.util.Set;

/**
 * 基于 Glide 的图片加载。
 * 请求都挂在应用级的 RequestManager 上，不随页面的生命周期取消
 */
public class ImageLoader {

    /**
     * 配置 Glide：使用 OkHttpGlideModule 的网络请求和解码格式
     */
    public static void init(Application application) {
        // Glide.setup has to run before Glide is first built, so repeated init calls return early.
        // applyOptions must come before setup, and registerComponents after Glide.get, because
        // components are registered on the built instance.
        if (Glide.isSetup()) {
            return;
        }
        OkHttpGlideModule module = new OkHttpGlideModule();
        GlideBuilder builder = new GlideBuilder(application);
        module.applyOptions(application, builder);
        Glide.setup(builder);
        module.registerComponents(application, Glide.get(application));
    }

    /**
     * Shared by every request and created on first use under the class lock.
     */
    private static RequestManager requestManager;

    /**
     * 应用级的请求管理：一直处于启动状态
     */
    private static synchronized RequestManager manager(Context context) {
        if (requestManager == null) {
            // This Lifecycle calls onStart on each listener as it is added and never calls onStop
            // or onDestroy, so the manager stays running. The tree node reports no child managers.
            requestManager = new RequestManager(context.getApplicationContext(), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            });
        }
        return requestManager;
    }

    private static DrawableRequestBuilder<String> request(Context context, String url) {
        return manager(context).load(url);
    }

    public static void load(Context context, String url, ImageView imageView) {
        request(context, url).into(imageView);
    }

    /**
     * @param placeholder 加载中和加载失败时显示的图片
     */
    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        // The same resource is shown both while loading and after a failure.
        request(context, url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder, int error) {
        request(context, url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder);
    }

    public static void display(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder);
    }

    /**
     * 加载为 Bitmap，结果回调 onLoaded
     */
    public static void load(Context context, String url, final ImageLoadCallback callback) {
        loadAsBitmap(context, url, callback, false);
    }

    /**
     * 加载为 Bitmap，结果回调 onBitmapLoaded
     */
    public static void loadBitmap(Context context, String url, final ImageLoadCallback callback) {
        loadAsBitmap(context, url, callback, true);
    }

    private static void loadAsBitmap(Context context, String url, final ImageLoadCallback callback,
                                     final boolean bitmapCallback) {
        // A failure delivers null through the same callback method as success, so callbacks must
        // handle a null bitmap. bitmapCallback chooses onBitmapLoaded over onLoaded.
        manager(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                deliver(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                deliver(null);
            }

            private void deliver(Bitmap bitmap) {
                if (bitmapCallback) {
                    callback.onBitmapLoaded(bitmap);
                } else {
                    callback.onLoaded(bitmap);
                }
            }
        });
    }
}
