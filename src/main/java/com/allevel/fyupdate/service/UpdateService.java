/*
 * Runs a started, unbound service that, on each start command, loads the pending download tasks
 * from the download manager singleton and hands each one to the task scheduler with one shared
 * listener. If the manager holds no tasks, two are seeded first, saving into app storage. The
 * listener mirrors progress in a single notification with id 0. Each onStart call rebuilds the
 * notification builder and manager fields, so onStart must run before any other callback uses
 * them. A successful task opens its file as a package install through the app's FileProvider, and
 * destroying the service removes the loaded tasks from the manager.
 */
package com.allevel.fyupdate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import android.util.Log;

import com.allevel.fyupdate.R;
import com.allevel.fyupdate.download.DownloadState;
import com.allevel.fyupdate.download.DownloadTask;
import com.allevel.fyupdate.download.TaskScheduler;
import com.allevel.fyupdate.listener.DownloadListener;
import com.allevel.fyupdate.util.DownloadManager;
import com.allevel.fyupdate.util.StorageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class UpdateService extends Service {
    /**
     * Parameter-type lists passed to getMethod in showNotification to look up
     * setForeground(boolean), startForeground(int, Notification) and stopForeground(boolean) by
     * reflection.
     */
    private static final Class<?>[] setForegroundSignature = new Class[]{boolean.class};
    private static final Class<?>[] startForegroundSignature = new Class[]{int.class, Notification.class};
    private static final Class<?>[] stopForegroundSignature = new Class[]{boolean.class};
    // 反射用的
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    /**
     * Argument arrays sized to match each signature above, one slot per parameter.
     */
    private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];
    // 下载管理
    DownloadManager downloadManager;
    // 调度器
    private TaskScheduler taskScheduler;
    // 通知
    NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    List<DownloadTask> downloadTasks;

    // 是不是前台
    private boolean foreground = false;
    /**
     * Shared by every scheduled task, so all downloads update the same notification id 0 and
     * whichever callback fires last sets what it shows.
     */
    DownloadListener<DownloadTask> downloadListener = new DownloadListener<DownloadTask>() {
        @Override
        public void onStart() {
            showNotification();
        }

        @Override
        public void onProgress(long progress, long total) {
            // Integer percent of total. A non-positive total shows 0 instead of dividing by zero.
            // For example, progress 512 of total 2048 gives 512*100/2048 = 25.
            notificationBuilder.setContentText("已下载" + (total <= 0 ? 0 : (int) (progress * 100 / total)) + "%");
            // Max is fixed at 100 so the same percent drives the bar; false keeps the bar
            // determinate.
            notificationBuilder.setProgress(100, total <= 0 ? 0 : (int) (progress * 100 / total), false);
            notificationManager.notify(0, notificationBuilder.build());
        }

        @Override
        public void onSuccess(DownloadTask downloadTask) {
            // Launches the package installer for the finished file through openFile.
            openFile(new File(downloadTask.getFilePath()));
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            notificationBuilder.setContentText("下载失败");
            // A full bar marks the task as ended, whether it failed or completed.
            notificationBuilder.setProgress(100, 100, false);
            notificationManager.notify(0, notificationBuilder.build());
        }

        @Override
        public void onComplete() {
            notificationBuilder.setContentText("下载完成");
            notificationBuilder.setProgress(100, 100, false);
            notificationManager.notify(0, notificationBuilder.build());
        }

        @Override
        public void onPause() {
            super.onPause();
            // Only the text changes on pause, so the bar keeps the last progress it was given.
            notificationBuilder.setContentText("暂停");
            notificationManager.notify(0, notificationBuilder.build());
        }
    };

    /**
     * 打开成功的文件
     */
    private void openFile(File file) {
        Log.i("OpenFile", file.getName());
        Log.i("OpenFile", file.getAbsolutePath());
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from a service context, which has
        // no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 设置intent的data和Type属性
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        // Lets the receiving installer read the content Uri, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * 任务的开始
     */
    private void startDownloads(List<DownloadTask> list) {
        // Emits each task in list order; onBackpressureBuffer queues items if the subscriber
        // requests fewer than are emitted. onCompleted and onError do nothing here.
        Observable.from(list).onBackpressureBuffer().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                startTask((DownloadTask) o);
            }

            public void startTask(DownloadTask downloadTask) {
                // The listener is attached before scheduling so the task can report from its first
                // callback.
                downloadTask.setDownloadListener(downloadListener);
                taskScheduler.schedule(downloadTask);
            }
        });
    }

    /**
     * 下载管理类的初始化
     */
    private void initDownloads() {
        // Both are process-wide singletons, so their task state outlives this service instance.
        downloadManager = DownloadManager.getInstance();
        taskScheduler = TaskScheduler.getInstance();
        downloadTasks = downloadManager.getTasks();
        if (downloadTasks.isEmpty()) {
            // Seed list used only when the manager is empty; each URL becomes one task.
            String[] urlArray = new String[]{"https://www.izaodao.com/app/izaodao_app.apk",
                    "https://download.fir.im/v2/app/install/YOUR_APP_ID?download_token=YOUR_DOWNLOAD_TOKEN"};
            for (int i = 0; i < urlArray.length; i++) {
                // File names follow the array index; for example, the second URL saves to
                // test1.apk in the storage dir.
                File file = new File(StorageUtils.getStorageDir(this), "test" + i + ".apk");
                DownloadTask downloadTask = new DownloadTask(urlArray[i]);
                downloadTask.setIndex(i);
                downloadTask.setState(DownloadState.START);
                downloadTask.setFilePath(file.getAbsolutePath());
                downloadManager.addTask(downloadTask);
            }
            // Re-read after adding, so the started list matches what the manager now holds.
            downloadTasks = downloadManager.getTasks();
        }
        // Runs on every start command, so a repeated startService schedules the same tasks again.
        startDownloads(downloadTasks);
    }

    private void prepareService() {
    }

    /**
     * 查找前台服务方法并显示下载通知
     */
    public void showNotification() {
        // Prefers startForeground and stopForeground. If either lookup fails, both are cleared so
        // the two are treated as a pair.
        try {
            startForegroundMethod = UpdateService.class.getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = UpdateService.class.getMethod("stopForeground", stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            startForegroundMethod = stopForegroundMethod = null;
        }
        // setForeground 只在没有 startForeground 的旧系统上需要
        if (startForegroundMethod == null) {
            try {
                setForegroundMethod = getClass().getMethod("setForeground", setForegroundSignature);
            } catch (NoSuchMethodException e) {
                // Thrown when neither foreground API exists, so the service has no way to run in
                // the foreground.
                throw new IllegalStateException(
                        "OS doesn't have Service.startForeground OR Service.setForeground!");
            }
        }
        BitmapFactory.decodeResource(getResources(),
                R.drawable.fioylogo);
        // Channels exist only from API 26. The id "download" must match the builder's channel id
        // below, and creating an already existing channel again is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("download", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The channel id is ignored below API 26, where notifications have no channels.
        notificationBuilder = new NotificationCompat.Builder(this, "download").setSmallIcon(R.drawable.fioylogo).setContentTitle("正在下载").setContentText("已下载");
        notificationBuilder.setTicker(getString(R.string.app_name) + "开始下载");// 第一次提示消息的时候显示在通知栏上
        notificationBuilder.setNumber(0);
        notificationBuilder.setProgress(0, 0, false);
        // Not ongoing, so the user can swipe it away; auto-cancel also clears it when it is
        // tapped.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(false);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is reused by every listener callback, so updates replace this notification instead
        // of adding new ones.
        notificationManager.notify(0, notificationBuilder.build());

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every task that initDownloads loaded from the shared manager.
        for (DownloadTask downloadTask : downloadTasks) {
            downloadManager.removeTask(downloadTask);
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent may then
     * be null, and it is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initDownloads();
        prepareService();
        // 保证服务被杀以后能重新启动
        return START_STICKY;
    }

}
