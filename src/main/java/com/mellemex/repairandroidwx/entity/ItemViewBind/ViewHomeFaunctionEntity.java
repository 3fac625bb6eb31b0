package com.mellemex.repairandroidwx.entity.ItemViewBind;

/**
 * Home row that heads the latest orders with their count.
 */
public class ViewHomeFaunctionEntity {
    private int listSize;

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }
}
