/*
 * Starts camera, gallery-pick and crop activities and turns their results into readable file paths
 * and compressed JPEG bytes. Capture and crop output goes to new timestamped files in imageDir,
 * exposed through a FileProvider whose authority is the package name plus ".fileprovider". The
 * latest target is kept in public static fields so the caller's onActivityResult can find it; each
 * call overwrites them. getPath resolves a Uri by trying, in order, the file scheme, this app's
 * FileProvider file, the MediaStore DATA column and finally a copy into the cache directory.
 */
package com.allevel.fyimageloader.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 拍照、相册、裁剪，以及图片文件的读取、压缩和保存。
 * 请求码：拍照 1024（由调用者传入），相册 4096，裁剪 16384
 */
public class ImageFileUtil {

    public static final int REQUEST_ALBUM = 4096;
    public static final int REQUEST_CROP = 16384;

    /**
     * 最近一次拍照的图片，几个名字指向同一个 Uri
     */
    public static Uri imageUri;
    /**
     * openCamera sets these four fields and imageUri to the same Uri, but startCrop replaces only
     * imageUri, so after a crop imageUri differs from the other four.
     */
    public static Uri CAMERA_URI;
    public static Uri cameraImageUri;
    public static Uri cameraUri;
    public static Uri photoUri;
    /**
     * 最近一次拍照或保存的图片文件路径
     */
    public static String cameraPath;

    /**
     * Uses the app-specific external pictures directory, and falls back to files/images in
     * internal storage when getExternalFilesDir returns null.
     */
    private static File imageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static Uri toUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths configured
        // for this authority, so both imageDir locations must be covered by the provider
        // configuration.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 打开相机拍照，照片保存到新文件，记在 cameraPath 和各个 Uri 字段中
     */
    public static void openCamera(Activity activity, int requestCode) {
        // The path and Uris are recorded before launching so onActivityResult can read them. The
        // file is not created here; the camera app writes it.
        File file = new File(imageDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = toUri(activity, file);
        cameraPath = file.getAbsolutePath();
        imageUri = uri;
        CAMERA_URI = uri;
        cameraImageUri = uri;
        cameraUri = uri;
        photoUri = uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the receiving camera app write to this app's FileProvider Uri passed
        // as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        openCamera(activity, requestCode);
    }

    /**
     * 打开相册选择图片，请求码 4096
     */
    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, REQUEST_ALBUM);
    }

    /**
     * 裁剪为 1:1 的图片，结果写到新文件并记为 imageUri，请求码 16384
     */
    public static void startCrop(Activity activity, Uri source) {
        File file = new File(imageDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri output = toUri(activity, file);
        imageUri = output;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The extras ask for a square 300x300 JPEG written to EXTRA_OUTPUT; with return-data false
        // the result is read from the output file rather than from the result Intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_CROP);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            // When no activity can handle the intent, a short toast is shown and no result
            // arrives.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uri 对应的本地文件路径；不能直接读到路径的内容先复制到缓存文件
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries a usable path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A Uri from this app's FileProvider is mapped back by its last path segment to a file in
        // imageDir, the directory that openCamera and startCrop write into.
        File own = new File(imageDir(context), uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment());
        if (uri.getAuthority() != null && uri.getAuthority().equals(context.getPackageName() + ".fileprovider")
                && own.exists()) {
            return own.getAbsolutePath();
        }
        // For MediaStore items the DATA column may hold a direct path. That path is accepted only
        // if the file can actually be read, and a query failure falls through to the copy.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // 没有 DATA 列，按流读取
        }
        // Fallback for any content Uri: the content is streamed into a new cache file. A null
        // stream or an I/O error returns null.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String readUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * 读取图片，按宽度缩小后压缩为 JPEG 数据；在订阅的线程上执行
     *
     * @param width 最大宽度（像素）
     */
    public static Observable<byte[]> compress(Context context, final String path, final int width) {
        // fromCallable defers decoding until subscription and runs it on the subscribing thread
        // unless subscribeOn is used. Exceptions, including a null path, reach the subscriber as
        // onError.
        return Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                if (path == null) {
                    throw new IOException("no image file");
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // The sample doubles while the halved width still reaches the target. Example:
                // width 4000 and target 1000 give 2000 ≥ 1000 so sample 2, then 1000 ≥ 1000 so
                // sample 4, then 500 stops the loop, and the decode is 1000 wide. A width of 0 or
                // less skips sampling entirely.
                while (width > 0 && options.outWidth / (sample * 2) >= width) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + path);
                }
                // Sampling only divides by powers of two, so the result can still be wider than
                // the target. It is then scaled to exactly width with proportional height:
                // 3000x2000 with width 1000 samples by 2 to 1500x1000, then scales to 1000x666 by
                // integer division.
                if (width > 0 && bitmap.getWidth() > width) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality 80 is fixed for every compressed image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                return out.toByteArray();
            }
        });
    }

    public static Observable<byte[]> compressImage(Context context, String path, int width) {
        return compress(context, path, width);
    }

    public static Observable<byte[]> loadImageBytes(Context context, String path, int width) {
        return compress(context, path, width);
    }

    /**
     * Returns the file on success and null when opening or writing throws IOException.
     */
    private static File writeBitmap(File file, Bitmap bitmap, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 保存图片到新文件，并记为 cameraPath
     *
     * @return 文件路径，保存失败时为 null
     */
    public static String saveBitmap(Context context, Bitmap bitmap, int quality) {
        // On success cameraPath is overwritten, so afterwards it names this saved image rather
        // than the last photo.
        File file = writeBitmap(new File(imageDir(context), "image_" + System.currentTimeMillis() + ".jpg"), bitmap, quality);
        if (file == null) {
            return null;
        }
        cameraPath = file.getAbsolutePath();
        return cameraPath;
    }

    /**
     * 保存图片到缓存目录的新文件
     */
    public static File saveBitmapToFile(Activity activity, Bitmap bitmap) {
        return writeBitmap(new File(activity.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg"), bitmap, 100);
    }

    /**
     * 按百分比缩放图片
     */
    public static Bitmap resizeBitmap(int percent, Bitmap bitmap) {
        // Integer math truncates and then clamps to 1 pixel: 150x99 at 50% gives 75x49, and 1% of
        // a 50-pixel width gives 1 rather than 0.
        int width = Math.max(bitmap.getWidth() * percent / 100, 1);
        int height = Math.max(bitmap.getHeight() * percent / 100, 1);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
