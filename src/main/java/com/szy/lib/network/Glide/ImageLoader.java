/*
 * Loads images through Glide using one shared request manager built by glide(), whose lifecycle
 * reports itself started at once. Every public loader passes its path through fullUrl, so relative
 * server paths and absolute URLs can be mixed. Each loader then adds placeholders, turns off
 * animation or crops to a circle as needed. getBitmap passes the decoded bitmap to a callback
 * rather than to a view.
 */
package com.szy.lib.network.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Set;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image loading through Glide. Paths that are not full URLs get the base URL set by setBaseUrl in
 * front of them.
 */
public class ImageLoader {
    /**
     * Empty until setBaseUrl is called, and while empty, fullUrl returns paths unchanged.
     */
    private static String baseUrl = "";
    private static RequestManager requestManager;

    /**
     * One application-wide Glide request manager. Glide.with would look for per-screen managers
     * through support-library fragment classes that this app does not ship, so it is not used.
     */
    private static synchronized RequestManager glide(Context context) {
        if (requestManager == null) {
            // onStart is called on each listener as it is added, so the manager runs requests at
            // once, and this lifecycle never pauses or stops them.
            requestManager = new RequestManager(context.getApplicationContext(), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    // The application is always started.
                    listener.onStart();
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    // There are no child managers, so an empty set is reported.
                    return Collections.emptySet();
                }
            });
        }
        return requestManager;
    }

    public static void setBaseUrl(String url) {
        // Null is stored as "", which turns prefixing off.
        baseUrl = url == null ? "" : url;
    }

    /**
     * "headImages/a.png" or "/headImages/a.png" with base "http://host/" gives
     * "http://host/headImages/a.png"; full URLs and empty paths are returned unchanged.
     */
    static String fullUrl(String url) {
        if (url == null || url.length() == 0 || url.contains("://") || baseUrl.length() == 0) return url;
        if (baseUrl.endsWith("/") && url.startsWith("/")) return baseUrl + url.substring(1);
        if (!baseUrl.endsWith("/") && !url.startsWith("/")) return baseUrl + "/" + url;
        return baseUrl + url;
    }

    public static void showImage(Context context, String url, ImageView imageView) {
        glide(context).load(fullUrl(url)).into(imageView);
    }

    public static void showImage(Context context, String url, ImageView imageView, int defaultRes) {
        glide(context).load(fullUrl(url)).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * No cross-fade, because the round avatar views draw the drawable through their own mask.
     */
    public static void showAvatar(Context context, String url, ImageView imageView, int defaultRes) {
        glide(context).load(fullUrl(url)).dontAnimate().placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * Crops the image to a circle before it is shown.
     */
    public static void showRoundTransform(Context context, String url, ImageView imageView, int defaultRes) {
        glide(context).load(fullUrl(url)).transform(new CircleTransform(context)).dontAnimate()
                .placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    public static void getBitmap(Context context, String url, final BitmapCallback callback) {
        // asBitmap makes Glide decode to a Bitmap, and the no-argument SimpleTarget asks for the
        // image at its original size.
        glide(context).load(fullUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.call(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load reports null, so callers get both outcomes through the same
                // method.
                callback.call(null);
            }
        });
    }

    /**
     * Takes the centred square of the source and draws it as a filled circle through a shader, so
     * the corners stay transparent.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // The offsets centre the square. A 300x200 source gives size 200, x 50 and y 0, so the
            // shader shifts 50px left and source columns 50 to 249 fill the circle.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            // A bitmap of the right size is taken from Glide's pool when it has one, or else a new
            // one is made. ARGB_8888 keeps the alpha that the transparent corners need.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so cropped results are cached apart from
            // uncropped ones. The id is a constant because the transform takes no parameters.
            return "ImageLoader.CircleTransform";
        }
    }
}
