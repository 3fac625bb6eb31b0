/*
 * A process-wide, lazily created list of pending download tasks. Every access is synchronized on
 * the instance. getTasks returns a copy, so callers can iterate over it while the worker thread
 * removes tasks.
 */
package com.allevel.fyupdate.util;

import com.allevel.fyupdate.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待下载的任务列表
 */
public class DownloadManager {

    private static DownloadManager instance;
    private final List<DownloadTask> tasks = new ArrayList<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * @return 当前任务的副本
     */
    public synchronized List<DownloadTask> getTasks() {
        return new ArrayList<>(tasks);
    }

    public synchronized void addTask(DownloadTask task) {
        tasks.add(task);
    }

    public synchronized void removeTask(DownloadTask task) {
        // Removes by equals, which DownloadTask does not override, so only that same object is
        // removed.
        tasks.remove(task);
    }
}
