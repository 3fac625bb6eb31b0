/*
 * Models a left-hand menu entry: id, name and alias, the right-hand OrderFilterEntity options
 * under it, a selected flag and the option currently chosen. The constructors set only id, name,
 * alias and the flag, so RightMenuList and the chosen option stay null until set.
 * setOrderTwoFilterEntity overwrites every instance field from another entry.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import java.io.Serializable;
import java.util.List;

public class OrderTwoFilterEntity implements Serializable {

    private static final long serialVersionUID = 10L;

    private int LeftMenuID;
    private String LeftMenuname;
    private String alias;// 别名
    private List<OrderFilterEntity> RightMenuList;
    private boolean isSelected;

    /**
     * Not checked against RightMenuList, so it can be null while isSelected is true or point to an
     * option that is not in the list.
     */
    private OrderFilterEntity selectedFilterEntity;

    public OrderTwoFilterEntity() {

    }

    /**
     * The shorter constructors leave alias null and isSelected false.
     */
    public OrderTwoFilterEntity(int leftMenuID, String leftMenuname) {
        LeftMenuID = leftMenuID;
        LeftMenuname = leftMenuname;
    }

    public OrderTwoFilterEntity(int leftMenuID, String leftMenuname, String alias) {
        LeftMenuID = leftMenuID;
        LeftMenuname = leftMenuname;
        this.alias = alias;
    }

    public OrderTwoFilterEntity(int leftMenuID, String leftMenuname, String alias, boolean isSelected) {
        LeftMenuID = leftMenuID;
        LeftMenuname = leftMenuname;
        this.alias = alias;
        this.isSelected = isSelected;
    }

    public String getAlias() {
        return alias;
    }

    public int getLeftMenuID() {
        return LeftMenuID;
    }

    public String getLeftMenuname() {
        return LeftMenuname;
    }

    public List<OrderFilterEntity> getRightMenuList() {
        return RightMenuList;
    }

    public OrderFilterEntity getSelectedFilterEntity() {
        return selectedFilterEntity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLeftMenuID(int leftMenuID) {
        LeftMenuID = leftMenuID;
    }

    public void setLeftMenuname(String leftMenuname) {
        LeftMenuname = leftMenuname;
    }

    /**
     * Copies all six instance fields from the given entry, so this object takes on the other's
     * state in place while keeping its own identity. The copy is shallow: RightMenuList and
     * selectedFilterEntity become the very objects the source holds, so flipping an option's
     * selected flag through either entry shows in both. A null argument throws
     * NullPointerException at the first getter call. For example, copying from an entry with id 3,
     * name "A" and isSelected true makes this one report id 3, name "A" and selected.
     */
    public void setOrderTwoFilterEntity(OrderTwoFilterEntity twoFilterEntity) {

        LeftMenuID = twoFilterEntity.getLeftMenuID();
        LeftMenuname = twoFilterEntity.getLeftMenuname();

        alias = twoFilterEntity.getAlias();

        isSelected = twoFilterEntity.isSelected();
        selectedFilterEntity = twoFilterEntity.getSelectedFilterEntity();

        RightMenuList = twoFilterEntity.getRightMenuList();
    }

    public void setRightMenuList(List<OrderFilterEntity> rightMenuList) {
        RightMenuList = rightMenuList;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedFilterEntity(OrderFilterEntity selectedFilterEntity) {
        this.selectedFilterEntity = selectedFilterEntity;
    }

}
