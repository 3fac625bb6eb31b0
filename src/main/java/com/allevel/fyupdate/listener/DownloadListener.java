/*
 * Download callbacks with empty default bodies, so a subclass overrides only the ones it needs.
 * TaskScheduler calls them through the main-thread Handler.
 */
package com.allevel.fyupdate.listener;

/**
 * 下载过程的回调，在主线程调用
 */
public abstract class DownloadListener<T> {

    public void onStart() {
    }

    /**
     * @param progress 已下载字节数
     * @param total    总字节数，未知时 <= 0
     */
    public void onProgress(long progress, long total) {
    }

    public void onSuccess(T t) {
    }

    public void onError(Throwable throwable) {
    }

    public void onComplete() {
    }

    public void onPause() {
    }
}
