/*
 * Holds one cleanable item: an id, a numeric size as a long, a size string, an optional File and a
 * selection flag, each with a plain getter and setter. Each constructor sets a different subset of
 * fields; anything left out keeps its default of id 0, size 0, null sizeM and file, and selection
 * false.
 */
package com.mellemex.repairandroidbx.model;

import java.io.File;

public class CleanData {
    /**
     * Public as well as reachable through getFile and setFile, so callers can change it directly.
     */
    public File file;
    private int id = 0;
    private long size;
    private String sizeM;
    private boolean isSelected = false;


    public CleanData() {
    }

    public CleanData(int id, long size, String sizeM) {
        this.id = id;
        this.size = size;
        this.sizeM = sizeM;
    }

    public CleanData(int id, long size, String sizeM, File file) {
        this.id = id;
        this.size = size;
        this.sizeM = sizeM;
        this.file=file;
    }

    public CleanData(int id, long size, String sizeM, boolean isSelected, File file) {
        this.id = id;
        this.size = size;
        this.sizeM = sizeM;
        this.isSelected = isSelected;
        this.file=file;
    }

    /**
     * Leaves size at 0 and sizeM and file null, so only id and selection carry data.
     */
    public CleanData(int id, boolean isSelected) {
        this.id = id;
        this.isSelected = isSelected;
    }

    public File getFile() {
        return file;
    }

    public int getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    public String getSizeM() {
        return sizeM;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSizeM(String sizeM) {
        this.sizeM = sizeM;
    }
}
