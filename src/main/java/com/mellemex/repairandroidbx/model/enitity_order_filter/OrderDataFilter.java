/*
 * Wraps the list of top-level OrderDataFilterEntity items alongside the fields inherited from
 * BaseEntity. The data list is null until setData runs.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class OrderDataFilter extends BaseEntity implements Serializable
{

    private static final long serialVersionUID = 10L;

    private List<OrderDataFilterEntity> data;

    public List<OrderDataFilterEntity> getData()
    {
        return data;
    }

    public void setData(List<OrderDataFilterEntity> data)
    {
        this.data = data;
    }

}
