/*
 * Runs download tasks one at a time on a single background thread and reports on the main thread.
 * schedule hands a task to the executor. download sets DOWNLOADING and streams the HTTP body into
 * the task's file. On success or IOException it then sets the final state, removes the task from
 * the shared DownloadManager list and posts the matching listener calls. All callbacks go through
 * one main-looper Handler, so they arrive in the order they were posted.
 */
package com.allevel.fyupdate.download;

import android.os.Handler;
import android.os.Looper;

import com.allevel.fyupdate.listener.DownloadListener;
import com.allevel.fyupdate.util.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程依次执行下载任务，回调在主线程
 */
public class TaskScheduler {

    private static TaskScheduler instance;
    /**
     * With one thread, a second scheduled task waits until the first one finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void schedule(final DownloadTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(final DownloadTask task) {
        // The listener is taken once, so every callback of this run goes to the same listener.
        final DownloadListener<DownloadTask> listener = task.getDownloadListener();
        task.setState(DownloadState.DOWNLOADING);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status outside 200 to 299 takes the IOException path; for example, 404 / 100
            // gives 4, not 2.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the server gives no length, which disables
            // percentage progress below.
            final long total = connection.getContentLength();
            File file = new File(task.getFilePath());
            // Creates any missing parent directories; a bare file name has no parent and skips
            // this.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is posted only when the whole percent changes: for 1,000,000 bytes
                    // that is about 100 posts rather than one per 8 KB buffer. With an unknown
                    // total, percent stays -1, which equals the starting lastPercent, so no
                    // progress is posted at all.
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // The value is copied into a final local because the anonymous Runnable
                        // can capture only effectively final values.
                        final long progress = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(progress, total);
                                }
                            }
                        });
                    }
                }
            }
            // State and removal happen on the worker thread before the callbacks run, so a
            // listener already sees the task out of the list.
            task.setState(DownloadState.FINISH);
            DownloadManager.getInstance().removeTask(task);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // onComplete runs before onSuccess. On error neither is called; only
                        // onError runs.
                        listener.onComplete();
                        listener.onSuccess(task);
                    }
                }
            });
        } catch (final IOException e) {
            task.setState(DownloadState.ERROR);
            DownloadManager.getInstance().removeTask(task);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            });
        } finally {
            // Disconnect runs on both paths; connection is still null if building the URL or
            // opening the connection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
