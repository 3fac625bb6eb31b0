package com.mellemex.repairandroidbx.model.enitity_order_filter;

import java.io.Serializable;

/**
 * One filter or sort option of FilterData and FilterTwoEntity. Neither reads a member of it.
 */
public class FilterEntity implements Serializable {
}
