/*
 * Stand-in for EaseUI's com.hyphenate.easeui.utils.PermissionUtils (outside library module, not
 * served): asks for run-time permissions. A request code below 9 names one permission (0 record
 * audio, 1 accounts, 2 phone state, 3 call phone, 4 camera, 5 fine location, 6 coarse location,
 * 7 read storage, 8 write storage); the grant callback gets that code back once it is granted.
 */
package com.hyphenate.easeui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /** Request code of requestMultiPermissions. */
    private static final int CODE_MULTI_PERMISSION = 100;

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

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    private static boolean granted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs the grant at once when the permission is held, else asks for it; the answer comes to
     * requestPermissionsResult.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        if (granted(activity, PERMISSIONS[requestCode])) {
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS[requestCode]}, requestCode);
        }
    }

    /**
     * Asks for those of the permissions not held yet; the grant runs (with CODE_MULTI_PERMISSION)
     * when all are held.
     */
    public static void requestMultiPermissions(Activity activity, String[] permissions, PermissionGrant grant) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }

    /**
     * Hands an activity's onRequestPermissionsResult on: the grant runs when everything asked for
     * was granted, otherwise the user is told which permission is missing.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (requestCode != CODE_MULTI_PERMISSION && (requestCode < 0 || requestCode >= PERMISSIONS.length)) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "未获得权限：" + permissions[i], Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (grantResults.length > 0) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
