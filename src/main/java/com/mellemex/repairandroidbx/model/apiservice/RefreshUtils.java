/*
 * Runs two refreshes built on HttpModel. getVersionInfo checks the network, can show a loading
 * dialog, and asks the server for the latest version. When that version number exceeds the
 * installed version code, it opens an UpdateDialog filled from the response. refreshSignature
 * fetches the user's signature and stores its id, URL and a has-signature flag in UserSession.
 * Both get results through ObserverResetLoginCallBack, so they inherit its onlogin handling, which
 * calls logout2.
 */
package com.mellemex.repairandroidbx.model.apiservice;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.utils.UpdateDialog;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.entity_setup.VersionEntity;
import com.mellemex.repairandroidbx.model.entity_signature.SignatureEntitiy;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.allevel.network.api.ApiConfig;
import com.allevel.util.DensityUtil;
import com.allevel.util.NetworkUtil;
import com.allevel.util.ToastUtil;

public class RefreshUtils {
    /**
     * Static and kept after a call. It is assigned only when isShowProgressHUD is true, but both
     * callbacks cancel whatever it holds, including a dialog left from an earlier call.
     */
    private static LoadingDialog progressHUD;

    public static void getVersionInfo(final Activity activity, final boolean isShowProgressHUD) {
        // 0 means no network connection
        if (NetworkUtil.getNetworkType(activity) == 0) {
            ToastUtil.showNoNetwork();
            return;
        }
        if (isShowProgressHUD) {
            progressHUD = LoadingDialog.show(activity, "正在检查中...", true, true, null);
        }
        HttpModel model = new HttpModel();
        model.getVersionInfo(new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                VersionEntity versionEntity = null;
                if (progressHUD != null) {
                    progressHUD.cancel();
                }
                if (o instanceof VersionEntity) {
                    versionEntity = (VersionEntity) o;
                }
                if (versionEntity != null) {
                    if ("0000".equals(versionEntity.getResCode()) && versionEntity.getData() != null) {
                        // For example, installed version code 12 against versionNum 13 opens the
                        // update dialog. At 13 against 13, the toast saying the app is up to date
                        // appears only on a call with isShowProgressHUD true.
                        if (DensityUtil.getAppVersionCode(activity) < versionEntity.getData().getVersionNum()) {
                            UpdateDialog dialog = new UpdateDialog(activity, R.style.progressHUD);
                            dialog.setDescription(versionEntity.getData().getVersionDesc());
                            dialog.setVersionName("版本号：" + versionEntity.getData().getVersionName());
                            dialog.setSize("大小：" + versionEntity.getData().getVersionSize());
                            dialog.setDownloadUrl(versionEntity.getData().getDownloadUrl());
                            dialog.show();
                        } else if (isShowProgressHUD) {
                            Toast.makeText(activity, "当前版本为最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else if (isShowProgressHUD) {
                        // A resCode other than "0000", or missing data, shows the server's
                        // resDesc, but only on a call with isShowProgressHUD true. A result that
                        // is not a VersionEntity gives no feedback at all.
                        Toast.makeText(activity, versionEntity.getResDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                if (progressHUD != null) {
                    progressHUD.cancel();
                }
                if (isShowProgressHUD) {
                    Toast.makeText(activity, "获取版本失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void refreshMarkInfo(final Context context) {

    }

    public static void refreshUserInfo(final Context context) {

    }

    /**
     * Unlike getVersionInfo, there is no network check, no dialog and nothing done on failure.
     * HAS_SIGNATURE is only ever set to true here, and only when the response carries data.
     */
    public static void refreshSignature() {
        HttpModel model = new HttpModel();
        model.getSignature(new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String e) {
            }

            @Override
            public void onSuccess(Object o) {
                SignatureEntitiy entitiy = null;
                if (o instanceof SignatureEntitiy) {
                    entitiy = (SignatureEntitiy) o;
                }
                if (entitiy != null && "0000".equals(entitiy.getResCode())) {
                    if (entitiy.getData() != null) {
                        UserSession.HAS_SIGNATURE.set(true);
                        UserSession.signatureId.set(entitiy.getData().getSignatureID());
                        // The URL is stored as ApiConfig.BASE_URL plus the relative path, so it
                        // keeps the base URL in effect at the time of the call.
                        UserSession.signatureUrl.set(ApiConfig.BASE_URL + entitiy.getData().getSignatureUrl());
                    }
                }
            }
        });
    }
}
