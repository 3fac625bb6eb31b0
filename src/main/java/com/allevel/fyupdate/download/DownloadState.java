/*
 * Lifecycle of a download task: queued, transferring, done or failed.
 */
package com.allevel.fyupdate.download;

/**
 * 下载任务的状态
 */
public enum DownloadState {
    START, DOWNLOADING, FINISH, ERROR
}
