/*
 * Queues an update package download. A task with a time-stamped file name in the app's download
 * directory is added to the shared DownloadManager list, and then UpdateService is started.
 * Nothing here schedules the task or sets a listener on it.
 */
package com.allevel.fyupdate;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.allevel.fyupdate.download.DownloadState;
import com.allevel.fyupdate.download.DownloadTask;
import com.allevel.fyupdate.service.UpdateService;
import com.allevel.fyupdate.util.DownloadManager;
import com.allevel.fyupdate.util.StorageUtils;

import java.io.File;

/**
 * 应用更新：下载新版本安装包并在完成后打开安装
 */
public class UpdateManager {

    /**
     * Holds the application context from init; when it is null, download falls back to the
     * caller's application context.
     */
    private static Context context;

    public static boolean isInitialized() {
        return context != null;
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    /**
     * 把安装包加入下载队列，由 UpdateService 在通知栏显示进度并下载
     */
    public static void download(Context caller, String url) {
        Context app = context != null ? context : caller.getApplicationContext();
        File file = new File(StorageUtils.getStorageDir(app), "update_" + System.currentTimeMillis() + ".apk");
        DownloadTask task = new DownloadTask(url);
        // The index is the queue length before the add, so the first task in an empty queue gets
        // 0.
        task.setIndex(DownloadManager.getInstance().getTasks().size());
        task.setState(DownloadState.START);
        task.setFilePath(file.getAbsolutePath());
        DownloadManager.getInstance().addTask(task);
        app.startService(new Intent(app, UpdateService.class));
    }
}
