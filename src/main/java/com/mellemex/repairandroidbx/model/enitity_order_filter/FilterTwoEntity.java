/*
 * Groups a list of FilterEntity options under a type string and records whether the group is
 * selected and which single entry was picked. Nothing here ties the picked entry to the list or to
 * the selected flag; each is set on its own.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import java.io.Serializable;
import java.util.List;

public class FilterTwoEntity implements Serializable {


    private String type;
    private boolean isSelected;
    /**
     * Holds one option at most, apart from list, and is not cleared when the list is replaced
     * through setList.
     */
    private FilterEntity selectedFilterEntity;
    private List<FilterEntity> list;

    /**
     * Leaves type, list and the picked entry null and isSelected false until the setters run.
     */
    public FilterTwoEntity(){

    }

    public FilterTwoEntity(String type, List<FilterEntity> list){
        this.type = type;
        this.list = list;

    }

    public List<FilterEntity> getList() {
        return list;
    }

    public FilterEntity getSelectedFilterEntity() {
        return selectedFilterEntity;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setList(List<FilterEntity> list) {
        this.list = list;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedFilterEntity(FilterEntity selectedFilterEntity) {
        this.selectedFilterEntity = selectedFilterEntity;
    }

    public void setType(String type) {
        this.type = type;
    }
}
