/*
 * Measures and empties the app's storage folders by category id. getDirs maps each id to its
 * folders, and both public observables use it. getFileDataSizes walks each category's folders
 * recursively through getSize and emits one CleanData per id with a formatted size. cleanFileData
 * runs deleteContents over the folders of each requested entry and re-emits the entry afterwards.
 * Both observables start their work anew on each subscription, run it on the io scheduler and
 * deliver on the main thread.
 */
package com.mellemex.repairandroidwx.util;

import android.content.Context;

import com.mellemex.repairandroidwx.entity.setting.CleanData;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's three cache categories: 0 cache files (internal and external cache), 1 database
 * files, 2 other files (the external files folder). Sizes are measured and files deleted on the
 * io scheduler; the results arrive on the main thread.
 */
public class CacheCleaner {

    /**
     * Emits the three categories with their sizes, in id order.
     */
    public static Observable<CleanData> getFileDataSizes(final Context context) {
        return Observable.create(new Observable.OnSubscribe<CleanData>() {
            @Override
            public void call(Subscriber<? super CleanData> subscriber) {
                // Ids 0 to 2 match the cases of getDirs. A category whose folders are null or
                // absent is still emitted, with size 0.
                for (int id = 0; id < 3; id++) {
                    long size = 0;
                    for (File dir : getDirs(context, id)) {
                        size += getSize(dir);
                    }
                    // Sizes are emitted even when zero, so a subscriber gets one item per id, in
                    // the order 0, 1, 2, before onCompleted.
                    subscriber.onNext(new CleanData(id, size, formatSize(size)));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes the contents of the given categories, emitting each one once it is empty.
     */
    public static Observable<CleanData> cleanFileData(final Context context, final List<CleanData> cleanDatas) {
        return Observable.create(new Observable.OnSubscribe<CleanData>() {
            @Override
            public void call(Subscriber<? super CleanData> subscriber) {
                for (CleanData cleanData : cleanDatas) {
                    // The entry's id picks the folders. An id outside 0 to 2 gives no folders, so
                    // nothing is deleted, but the entry is still emitted.
                    for (File dir : getDirs(context, cleanData.getId())) {
                        deleteContents(dir);
                    }
                    // Emitted only after the deletion pass over all of its folders has finished.
                    subscriber.onNext(cleanData);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Entries may be null when external storage is unavailable; getSize and deleteContents treat a
     * null folder as empty.
     */
    private static List<File> getDirs(Context context, int id) {
        List<File> dirs = new ArrayList<>();
        switch (id) {
            case 0:
                dirs.add(context.getCacheDir());
                dirs.add(context.getExternalCacheDir());
                break;
            case 1:
                // The databases folder is derived from the app's data directory and may not exist,
                // which getSize turns into 0.
                dirs.add(new File(context.getApplicationInfo().dataDir, "databases"));
                break;
            case 2:
                dirs.add(context.getExternalFilesDir(null));
                break;
        }
        return dirs;
    }

    /**
     * Recursive total in bytes: a file counts its length, a folder the sum of its children, and a
     * null or missing path 0. listFiles returns null for an unreadable folder, which also counts
     * as 0.
     */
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

    /**
     * Empties a folder but keeps the folder itself. Children are emptied depth-first before their
     * own delete, since File.delete cannot remove a non-empty folder. A plain file argument does
     * nothing, because listFiles then returns null.
     */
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

    /**
     * 1536 gives "1.50KB"; 0 gives "0.00B".
     */
    private static String formatSize(long size) {
        // Units are tried from bytes upward. 5242880 is not below 1024 * 1024 but is below 1024^3,
        // so it becomes 5242880 / 1048576 = "5.00MB".
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return format.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
