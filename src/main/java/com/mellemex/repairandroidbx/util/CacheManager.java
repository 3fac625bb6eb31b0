package com.mellemex.repairandroidbx.util;

import android.content.Context;

import com.allevel.util.FileSizeUtil;
import com.mellemex.repairandroidbx.model.CleanData;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's three cache categories of the clean-cache screen: 0 cache files (internal and
 * external cache), 1 database files, 2 other files (the external files folder). Sizes are
 * measured and files deleted on the io scheduler; the results arrive on the main thread.
 */
public class CacheManager {

    /**
     * Emits the three categories with their sizes, in id order.
     */
    public static Observable<CleanData> calculate(final Context context) {
        return Observable.create(new Observable.OnSubscribe<CleanData>() {
            @Override
            public void call(Subscriber<? super CleanData> subscriber) {
                for (int id = 0; id < 3; id++) {
                    File dir = getDir(context, id);
                    long size = getSize(dir) + (id == 0 ? getSize(context.getExternalCacheDir()) : 0);
                    subscriber.onNext(new CleanData(id, size, FileSizeUtil.format(size), dir));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes the contents of the given categories, emitting each one once it is empty.
     */
    public static Observable<CleanData> clean(final Context context, final List<CleanData> cleanDatas) {
        return Observable.create(new Observable.OnSubscribe<CleanData>() {
            @Override
            public void call(Subscriber<? super CleanData> subscriber) {
                for (CleanData cleanData : cleanDatas) {
                    deleteContents(getDir(context, cleanData.getId()));
                    if (cleanData.getId() == 0) {
                        deleteContents(context.getExternalCacheDir());
                    }
                    subscriber.onNext(cleanData);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static File getDir(Context context, int id) {
        switch (id) {
            case 0:
                return context.getCacheDir();
            case 1:
                return new File(context.getApplicationInfo().dataDir, "databases");
            default:
                return context.getExternalFilesDir(null);
        }
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
