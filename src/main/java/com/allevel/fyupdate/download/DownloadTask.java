/*
 * Mutable holder for one download: a fixed URL, plus an index, state, target path and listener
 * that are set after construction. TaskScheduler reads the URL, path and listener, and it writes
 * the state.
 */
package com.allevel.fyupdate.download;

import com.allevel.fyupdate.listener.DownloadListener;

/**
 * 一个下载任务：地址、保存路径、状态和监听
 */
public class DownloadTask {

    private final String url;
    /**
     * Position in the queue when the task was added, as UpdateManager sets it.
     */
    private int index;
    private DownloadState state;
    private String filePath;
    /**
     * The scheduler reads this once when a download starts, so a listener set after that is not
     * called for that run.
     */
    private DownloadListener<DownloadTask> downloadListener;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public DownloadListener<DownloadTask> getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener<DownloadTask> downloadListener) {
        this.downloadListener = downloadListener;
    }
}
