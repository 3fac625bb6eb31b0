/*
 * Represents one right-hand menu option with an integer id, a display name and a selected flag. It
 * is serializable like the OrderTwoFilterEntity whose RightMenuList holds it, and fields keep the
 * defaults 0, null and false until set.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

import java.io.Serializable;

public class OrderFilterEntity implements Serializable {

    private static final long serialVersionUID = 10L;

    private int RightMenuID;
    private String RightMenuname;
    private boolean isSelected;

    public int getRightMenuID()
    {
        return RightMenuID;
    }

    public String getRightMenuname()
    {
        return RightMenuname;
    }
    public boolean isSelected()
    {
        return isSelected;
    }

    public void setRightMenuID(int rightMenuID)
    {
        RightMenuID = rightMenuID;
    }

    public void setRightMenuname(String rightMenuname)
    {
        RightMenuname = rightMenuname;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

}
