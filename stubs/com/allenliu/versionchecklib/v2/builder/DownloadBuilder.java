/*
 * Stand-in for versionchecklib 2 (com.allenliu.versionchecklib), which no registry serves: the
 * members the app calls, written from its callers.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One update offer: executeMission shows the app's version dialog; confirming downloads the APK
 * (with a progress dialog and notification when asked for) and opens the system installer;
 * declining calls the cancel listener and, for a required update, the force-update listener.
 * The download always starts after the user confirms. The installer gets the APK through the
 * FileProvider with authority "<package>.fileprovider" when the app declares one.
 */
public class DownloadBuilder {
    private static final String CHANNEL = "versionchecklib";
    private static final int NOTIFICATION_ID = 0x7e01;

    private final UIData uiData;
    private boolean showDownloadingDialog = true;
    private boolean showDownloadFailDialog = true;
    private boolean forceRedownload;
    private String downloadAPKPath;
    private ForceUpdateListener forceUpdateListener;
    private OnCancelListener onCancelListener;
    private boolean showNotification = true;
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * Only the confirmed download is supported, so false is the one behaviour.
     */
    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        // The argument is dropped in this stub, unlike the library, where true downloads the APK
        // in the background before the version dialog appears.
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        showDownloadFailDialog = show;
        return this;
    }

    /**
     * With false an APK already downloaded from the same address is installed again without a new
     * download.
     */
    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String path) {
        downloadAPKPath = path;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        showNotification = show;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder builder) {
        notificationBuilder = builder;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    /**
     * Shows the version dialog from the custom dialog listener, which must be set.
     */
    public void executeMission(final Context context) {
        // If no custom dialog listener was set, this throws a NullPointerException in this stub,
        // unlike the library, which then shows its own default version dialog.
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = findView(context, dialog, "versionchecklib_version_dialog_commit");
        View cancel = findView(context, dialog, "versionchecklib_version_dialog_cancel");
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    download(context);
                }
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                declined();
            }
        });
        dialog.show();
    }

    private static View findView(Context context, Dialog dialog, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void declined() {
        if (onCancelListener != null) onCancelListener.onCancel();
        if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
    }

    private void download(final Context context) {
        final String url = uiData.getDownloadUrl();
        File dir = new File(downloadAPKPath != null ? downloadAPKPath : context.getExternalCacheDir() + "/Apk/");
        final File apk = new File(dir, "update_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".apk");
        if (apk.isFile() && !forceRedownload) {
            install(context, apk);
            return;
        }
        final ProgressDialog progressDialog;
        if (showDownloadingDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(uiData.getTitle());
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        final NotificationManager manager = showNotification
                ? (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) : null;
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "update", NotificationManager.IMPORTANCE_LOW));
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // In this stub the download runs on a plain thread using the caller's context, unlike the
        // library, which downloads in its own service.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, apk, new Progress() {
                        @Override
                        public void on(final int percent) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) progressDialog.setProgress(percent);
                                    notifyProgress(context, manager, percent, false);
                                }
                            });
                        }
                    });
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) progressDialog.dismiss();
                            notifyProgress(context, manager, 100, true);
                            install(context, apk);
                        }
                    });
                } catch (IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) progressDialog.dismiss();
                            if (manager != null) manager.cancel(NOTIFICATION_ID);
                            failed(context);
                        }
                    });
                }
            }
        }, "versionchecklib").start();
    }

    private interface Progress {
        void on(int percent);
    }

    /**
     * Writes to a part file first, so an interrupted download is never taken for a finished one.
     */
    private static void fetch(String address, File apk, Progress progress) throws IOException {
        File dir = apk.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File part = new File(apk.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode());
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        progress.on(percent);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(apk)) throw new IOException("cannot rename " + part);
    }

    private void notifyProgress(Context context, NotificationManager manager, int percent, boolean finished) {
        if (manager == null) return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(notificationBuilder.icon != 0 ? notificationBuilder.icon : android.R.drawable.stat_sys_download)
                .setTicker(notificationBuilder.ticker)
                .setContentTitle(notificationBuilder.contentTitle)
                .setContentText(finished ? "下载完成" : notificationBuilder.contentText)
                .setOnlyAlertOnce(!finished)
                .setProgress(finished ? 0 : 100, percent, false);
        if (finished && notificationBuilder.ringtone) builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        try {
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException noPermission) {
            // Notifications are not allowed: the progress dialog still shows.
        }
    }

    private void failed(final Context context) {
        if (!showDownloadFailDialog) return;
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage("下载失败，是否重试？")
                .setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        declined();
                    }
                })
                .show();
    }

    private static void install(Context context, File apk) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } catch (IllegalArgumentException noProvider) {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No installer can take it, or a file URI may not leave the app without a provider;
            // the APK stays in the download folder.
        }
    }
}
