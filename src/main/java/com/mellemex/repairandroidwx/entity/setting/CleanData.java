package com.mellemex.repairandroidwx.entity.setting;

/**
 * One cache category (0 cache files, 1 database files, 2 other files) with its size and whether
 * the user ticked it.
 */
public class CleanData {
    private int id;
    private long size;
    private String sizeM;
    private boolean selected;

    public CleanData(int id, long size, String sizeM) {
        this.id = id;
        this.size = size;
        this.sizeM = sizeM;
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
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
