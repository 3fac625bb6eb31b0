/*
 * Describes one top-level order filter: title, key name, type id, hint text, a selected flag and
 * its nested OrderTwoFilterEntity groups in data. Besides the private bean fields it exposes two
 * public mutable fields, lastPoint and type, which have no accessors and start at {0, 0} and 0.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import java.io.Serializable;
import java.util.List;

public class OrderDataFilterEntity implements Serializable {

    private static final long serialVersionUID = 10L;
    /**
     * Kept as a String rather than a boolean, so any check on it must compare text; it is null
     * when never set.
     */
    private String isHaveChildren;
    private String keyName;
    private List<OrderTwoFilterEntity> data;
    private String title;
    /**
     * Each instance gets its own new two-element array of zeros, but the field is public and the
     * array mutable, so any holder of the entity can change its contents.
     */
    public int[] lastPoint = {0, 0};
    /**
     * Public with no accessor; it starts at 0 and is separate from the private typeID string.
     */
    public int type = 0;
    private String typeID;
    private String tipWords;
    private boolean isSelected;

    public OrderDataFilterEntity() {
    }

    public List<OrderTwoFilterEntity> getData() {
        return data;
    }

    public String getIsHaveChildren() {
        return isHaveChildren;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getTipWords() {
        return tipWords;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeID() {
        return typeID;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setData(List<OrderTwoFilterEntity> data) {
        this.data = data;
    }

    public void setIsHaveChildren(String isHaveChildren) {
        this.isHaveChildren = isHaveChildren;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTipWords(String tipWords) {
        this.tipWords = tipWords;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }
}
