/*
 * Holds three lists of filter options as a serializable bean: plain FilterEntity entries in
 * filters and sorts, and FilterTwoEntity groups in category. Each setter stores the list reference
 * it is given and each getter returns that same reference, so all fields stay null until set.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import java.io.Serializable;
import java.util.List;

public class FilterData implements Serializable {


    private List<FilterEntity> filters;
    private List<FilterTwoEntity> category;
    private List<FilterEntity> sorts;

    public List<FilterTwoEntity> getCategory() {
        return category;
    }

    public List<FilterEntity> getFilters() {
        return filters;
    }

    public List<FilterEntity> getSorts() {
        return sorts;
    }

    public void setCategory(List<FilterTwoEntity> category) {
        this.category = category;
    }

    public void setFilters(List<FilterEntity> filters) {
        this.filters = filters;
    }

    public void setSorts(List<FilterEntity> sorts) {
        this.sorts = sorts;
    }
}
