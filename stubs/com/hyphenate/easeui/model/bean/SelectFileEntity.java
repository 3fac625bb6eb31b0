/*
 * Stand-in for EaseUI's com.hyphenate.easeui.model.bean.SelectFileEntity (outside library module,
 * not served): one row of SelectFileActivity's file list.
 */
package com.hyphenate.easeui.model.bean;

import android.graphics.Bitmap;

public class SelectFileEntity {
    private String name;
    private long size;
    private String filePath;
    private Bitmap bitmap;
    private boolean imageview;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * True for an image file, whose own content is its thumbnail.
     */
    public boolean isImageview() {
        return imageview;
    }

    public void setImageview(boolean imageview) {
        this.imageview = imageview;
    }
}
