/*
 * Stand-in for the Luban-style image compressor library (imported by the app as lib.image.compress,
 * image.compress.lib and an obfuscated b.b.a), which no registry serves: the members the app calls,
 * written from its callers.
 */
package lib.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shrinks photos before upload: each image is decoded, turned upright from its EXIF orientation,
 * scaled so its longer edge is at most the gear's limit and written as a JPEG into the cache
 * directory. Work runs on a background thread; the listener is called on the main thread.
 * Usage: ImageCompressor.compress(context, file).putGear(3).launch(listener).
 */
public class ImageCompressor {
    /** Gear 1 keeps the most detail, gear 3 makes the smallest files. */
    private static final int[] MAX_EDGE = {1920, 1600, 1280};
    private static final int[] QUALITY = {90, 80, 70};

    private final Context context;
    private final List<File> files;
    private int gear = 3;

    private ImageCompressor(Context context, List<File> files) {
        this.context = context.getApplicationContext();
        this.files = files;
    }

    public static ImageCompressor compress(Context context, File file) {
        return new ImageCompressor(context, Collections.singletonList(file));
    }

    /**
     * 1, 2 or 3; other values are clamped into that range.
     */
    public ImageCompressor putGear(int gear) {
        this.gear = Math.max(1, Math.min(3, gear));
        return this;
    }

    public void launch(final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> out = new ArrayList<>();
                    for (File file : files) out.add(compressOne(file));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Throwable e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "ImageCompressor").start();
    }

    File compressOne(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int maxEdge = MAX_EDGE[gear - 1];
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // Decode at the largest power-of-two reduction that still leaves the longer edge at or
        // above the limit, then scale the rest of the way exactly.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxEdge) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) throw new IOException("cannot decode: " + source);

        Matrix matrix = new Matrix();
        int decodedLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLonger > maxEdge) {
            float scale = maxEdge / (float) decodedLonger;
            matrix.postScale(scale, scale);
        }
        int rotation = rotationOf(source);
        if (rotation != 0) matrix.postRotate(rotation);
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) bitmap.recycle();
            bitmap = transformed;
        }

        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        OutputStream os = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY[gear - 1], os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return target;
    }

    private static int rotationOf(File file) {
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
