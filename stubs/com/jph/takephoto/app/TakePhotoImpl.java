/*
 * Stand-in for TakePhoto 4 (com.jph.takephoto), which no registry serves: a plain picker that runs
 * the device camera or gallery and hands back the image file, with the members the app calls.
 * com.jph.takephoto.R is not here: the build generates it with the app resources.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the system gallery or camera for the activity and turns its answer into an image file:
 * a gallery pick is copied into the cache directory, a capture is the file it was asked to write.
 * The camera gets the file through the FileProvider with authority "<package>.fileprovider"
 * when the app declares one.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int RC_GALLERY = 0x5001;
    private static final int RC_CAPTURE = 0x5002;

    private final Activity activity;
    private final TakeResultListener listener;
    /**
     * The file the running capture writes; static so that an activity recreated while the camera
     * was open still finds it.
     */
    private static String capturePath;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, RC_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        File file = new File(outPutUri.getPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) dir.mkdirs();
        capturePath = file.getPath();
        Uri target = outPutUri;
        try {
            target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException noProvider) {
            // No provider covers the file: the file URI itself is passed on.
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // No app answers, or a file URI may not leave the app without a provider.
            listener.takeFail(TResult.of(null), "没有可用的相机或相册");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing to write: the pending capture file is kept in capturePath for the process.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_GALLERY && requestCode != RC_CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == RC_CAPTURE) {
            if (capturePath != null && new File(capturePath).length() > 0) {
                listener.takeSuccess(TResult.of(new TImage(capturePath)));
            } else {
                listener.takeFail(TResult.of(null), "拍照失败");
            }
            return;
        }
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            listener.takeFail(TResult.of(null), "没有选择图片");
            return;
        }
        try {
            listener.takeSuccess(TResult.of(new TImage(copyToCache(uri).getPath())));
        } catch (IOException e) {
            listener.takeFail(TResult.of(null), "读取图片失败");
        }
    }

    private File copyToCache(Uri uri) throws IOException {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return file;
    }
}
