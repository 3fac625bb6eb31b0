/*
 * Stand-in for TakePhoto 4 (com.jph.takephoto), which no registry serves: a plain picker that runs
 * the device camera or gallery and hands back the image file, with the members the app calls.
 * com.jph.takephoto.R is not here: the build generates it with the app resources.
 */
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.Method;

/**
 * Runtime permissions of the picks. Only the camera pick needs one, CAMERA, and only when the
 * app's manifest declares it (the system camera app otherwise needs nothing from this app).
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 2000;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /**
     * Asks for missing permissions of the method and returns WAIT, or returns at once when none
     * are missing.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        Activity activity = contextWrap.getActivity();
        if (!"onPickFromCapture".equals(method.getName()) || !declares(activity, Manifest.permission.CAMERA)) {
            return TPermissionType.NOT_NEED;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    private static boolean declares(Activity activity, String permission) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) return false;
            for (String p : info.requestedPermissions) {
                if (permission.equals(p)) return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * GRANTED or DENIED for this manager's own request; NOT_NEED for any other request code.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return TPermissionType.NOT_NEED;
        if (grantResults.length == 0) return TPermissionType.DENIED;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return TPermissionType.DENIED;
        }
        return TPermissionType.GRANTED;
    }

    /**
     * Runs the held pick once granted, or reports the refusal to the listener.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakePhoto.TakeResultListener listener) {
        if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(TResult.of(null), "没有获取到相机权限，无法拍照");
        } else if (TPermissionType.GRANTED.equals(type) && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (Exception e) {
                listener.takeFail(TResult.of(null), "打开相机失败");
            }
        }
    }
}
