/*
 * Stand-in for EaseUI's com.hyphenate.easeui.utils.FileManager (outside library module, not
 * served): finds the device's files for SelectFileActivity and ImageGridActivity through the media
 * store.
 */
package com.hyphenate.easeui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.hyphenate.easeui.model.bean.ImgFolderBean;
import com.hyphenate.easeui.model.bean.Music;
import com.hyphenate.easeui.model.bean.SelectFileEntity;
import com.hyphenate.easeui.model.bean.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FileManager {
    /** File type codes of getFilesByTypeToSelectFile. */
    private static final int TYPE_DOCUMENT = 0;
    private static final int TYPE_ARCHIVE = 3;
    private static final String[] DOCUMENTS = {".txt", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf"};
    private static final String[] ARCHIVES = {".zip", ".rar", ".7z"};
    private static final String[] IMAGES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private static FileManager instance;
    private final ContentResolver resolver;

    private FileManager(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context);
        }
        return instance;
    }

    private static boolean hasExtension(String path, String[] extensions) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private Cursor query(Uri uri, String[] columns) {
        try {
            return resolver.query(uri, columns, null, null, null);
        } catch (SecurityException e) {
            // no storage permission: nothing to list
            return null;
        }
    }

    /**
     * The documents (TYPE_DOCUMENT) or archives (TYPE_ARCHIVE) on the device.
     */
    public List<SelectFileEntity> getFilesByTypeToSelectFile(int type) {
        List<SelectFileEntity> files = new ArrayList<>();
        String[] extensions = type == TYPE_DOCUMENT ? DOCUMENTS : type == TYPE_ARCHIVE ? ARCHIVES : new String[0];
        Cursor cursor = query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE});
        if (cursor == null) {
            return files;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && hasExtension(path, extensions)) {
                SelectFileEntity entity = new SelectFileEntity();
                entity.setName(new File(path).getName());
                entity.setFilePath(path);
                entity.setSize(cursor.getLong(1));
                files.add(entity);
            }
        }
        cursor.close();
        return files;
    }

    /**
     * The folders that hold the media store's images.
     */
    public List<ImgFolderBean> getImageFolders() {
        List<ImgFolderBean> folders = new ArrayList<>();
        Cursor cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA});
        if (cursor == null) {
            return folders;
        }
        Set<String> dirs = new LinkedHashSet<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).getParent() != null) {
                dirs.add(new File(path).getParent());
            }
        }
        cursor.close();
        for (String dir : dirs) {
            folders.add(new ImgFolderBean(dir));
        }
        return folders;
    }

    /**
     * The image files in one folder.
     */
    public List<SelectFileEntity> getImgListByDirToFile(String dir) {
        List<SelectFileEntity> images = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return images;
        }
        for (File file : files) {
            if (file.isFile() && hasExtension(file.getName(), IMAGES)) {
                SelectFileEntity entity = new SelectFileEntity();
                entity.setName(file.getName());
                entity.setFilePath(file.getAbsolutePath());
                entity.setSize(file.length());
                entity.setImageview(true);
                images.add(entity);
            }
        }
        return images;
    }

    public List<Music> getMusics() {
        List<Music> musics = new ArrayList<>();
        Cursor cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE});
        if (cursor == null) {
            return musics;
        }
        while (cursor.moveToNext()) {
            musics.add(new Music(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
        return musics;
    }

    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        Cursor cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION});
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new Video(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                    cursor.getLong(4)));
        }
        cursor.close();
        return videos;
    }

    public Bitmap getVideoThumbnail(long id) {
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
    }
}
