package com.mellemex.repairandroidwx.base;

/**
 * Grid position of a form element: the column and row it is laid out in.
 */
public class ColumnEntity {
    protected int colNum;
    protected int rowNum;

    public int getColNum() {
        return colNum;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }
}
