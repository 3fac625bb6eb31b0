/*
 * Asks for runtime permissions and reports the outcome through a PermissionCallback. A single
 * permission is requested by its code, which indexes the parallel PERMISSIONS and NAMES tables;
 * several are requested as a string array. Permissions already held are reported at once; the rest
 * go to the system dialog, whose answer must be passed back into handleResult (or one of its
 * forwarding aliases) from the activity's onRequestPermissionsResult, with the same kind of
 * callback. handleResult calls the callback only when every answer is a grant, and otherwise shows
 * a toast naming the denied permissions. The remaining public methods only forward to
 * requestPermission or handleResult.
 */
package com.mellemex.repairandroidbx.mylibrary.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限。单个权限用请求码表示（也是 onRequestPermissionsResult 的 requestCode）：
 * 0 录音，1 账户，2 手机状态，3 拨打电话，4 相机，5 精确定位，6 粗略定位，7 读存储，8 写存储；
 * 多个权限一起请求时请求码为 100。权限已有或授予后回调 PermissionCallback
 */
public class PermissionHelper {

    /**
     * Each code equals the index of its permission in PERMISSIONS and NAMES, so reordering either
     * array changes what a code requests and what name a denial shows.
     */
    public static final int CODE_RECORD_AUDIO = 0;
    public static final int CODE_GET_ACCOUNTS = 1;
    public static final int CODE_READ_PHONE_STATE = 2;
    public static final int CODE_CALL_PHONE = 3;
    public static final int CODE_CAMERA = 4;
    public static final int CODE_ACCESS_FINE_LOCATION = 5;
    public static final int CODE_ACCESS_COARSE_LOCATION = 6;
    public static final int CODE_READ_EXTERNAL_STORAGE = 7;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 8;
    /**
     * 100 lies outside the table's index range 0..8, so handleResult can accept it as a separate
     * case.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Parallel to PERMISSIONS; codes 5 and 6 share one name, and handleResult shows it only once.
     */
    private static final String[] NAMES = {"录音", "读取联系人", "读取手机状态", "拨打电话", "相机",
            "定位", "定位", "读取存储", "写入存储"};

    /**
     * 权限授予的回调，参数为请求码。调用 onGranted，
     * 未重写时依次落到 onPermissionGranted、onPermissionResult、onResult，重写其中一个即可
     */
    public static abstract class PermissionCallback {
        /**
         * Each level calls the next, so a subclass that overrides any one of the four gets the
         * grant; one that overrides none hears nothing.
         */
        public void onGranted(int requestCode) {
            onPermissionGranted(requestCode);
        }

        public void onPermissionGranted(int requestCode) {
            onPermissionResult(requestCode);
        }

        public void onPermissionResult(int requestCode) {
            onResult(requestCode);
        }

        public void onResult(int requestCode) {
        }
    }

    /**
     * True only for PERMISSION_GRANTED; a denied or never-asked permission counts as missing.
     */
    private static boolean granted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求一个权限，请求码见类说明
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        // A null activity or a code outside 0..8 (for example 9 or 100) returns silently, so the
        // callback is never called.
        if (activity == null || requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        // Already held: the callback runs synchronously with no dialog. Otherwise the answer
        // arrives later in onRequestPermissionsResult under the same requestCode, e.g. 4 for the
        // camera.
        if (granted(activity, PERMISSIONS[requestCode])) {
            callback.onGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS[requestCode]}, requestCode);
        }
    }

    public static void request(Activity activity, int requestCode, PermissionCallback callback) {
        requestPermission(activity, requestCode, callback);
    }

    public static void requestByCode(Activity activity, int requestCode, PermissionCallback callback) {
        requestPermission(activity, requestCode, callback);
    }

    public static void requestAlbumPermission(Activity activity, int requestCode, PermissionCallback callback) {
        requestPermission(activity, requestCode, callback);
    }

    public static void checkPermission(Activity activity, int requestCode, PermissionCallback callback) {
        requestPermission(activity, requestCode, callback);
    }

    /**
     * 请求多个权限。只有一个且在码表中时用它的请求码，否则用 100；都已授予时直接回调
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        int requestCode = CODE_MULTI_PERMISSION;
        // A lone permission in the table gets its own code, e.g. {CAMERA} gives 4; anything else,
        // including a lone permission missing from the table, keeps 100.
        if (permissions.length == 1) {
            for (int i = 0; i < PERMISSIONS.length; i++) {
                if (PERMISSIONS[i].equals(permissions[0])) {
                    requestCode = i;
                }
            }
        }
        // Only permissions not yet held are asked for; an empty input array leaves this list empty
        // and the callback runs at once with 100.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 在 onRequestPermissionsResult 中调用：全部授予时回调，否则提示被拒绝的权限
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                    PermissionCallback callback) {
        // && binds tighter than ||, so 100 and 0..8 pass, and every other code (and a null
        // activity) returns without callback or toast.
        if (activity == null || requestCode != CODE_MULTI_PERMISSION
                && (requestCode < 0 || requestCode >= PERMISSIONS.length)) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Stops at the shorter of the two arrays, so a mismatch in length cannot index past
        // either.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty grantResults, as after an interrupted request, matches neither branch: no
        // callback and no toast.
        if (grantResults.length > 0 && denied.isEmpty()) {
            callback.onGranted(requestCode);
        } else if (!denied.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (String permission : denied) {
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    // The indexOf check drops repeated names: denying both locations gives
                    // "未获得定位权限".
                    if (PERMISSIONS[i].equals(permission) && names.indexOf(NAMES[i]) < 0) {
                        names.append(names.length() > 0 ? "、" : "").append(NAMES[i]);
                    }
                }
            }
            // Denied permissions that are not in the table leave the names empty, and the toast
            // falls back to "所需".
            Toast.makeText(activity, "未获得" + (names.length() > 0 ? names : "所需") + "权限", Toast.LENGTH_SHORT).show();
        }
    }

    public static void handleRequestResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                           PermissionCallback callback) {
        handleResult(activity, requestCode, permissions, grantResults, callback);
    }

    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                               PermissionCallback callback) {
        handleResult(activity, requestCode, permissions, grantResults, callback);
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                              PermissionCallback callback) {
        handleResult(activity, requestCode, permissions, grantResults, callback);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        handleResult(activity, requestCode, permissions, grantResults, callback);
    }
}
