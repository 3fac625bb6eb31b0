/*
 * Holds one round-check error record as three plain strings: the people, the date and the advice
 * list. It also has two view flags, both false by default. showck controls whether a check box is
 * shown for the record, and selected holds whether the record is ticked.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_error;

import com.mellemex.repairandroidbx.model.BaseEntity;

public class InspectErrorEntity extends BaseEntity {

    /**
     * RoundCheckMan : 联系人1|联系人2
     * RoundCheckDate : 年份-月份-日期
     * RoundCheckAdvicelist : 描述1|描述2|...
     */
    private String roundCheckMan;
    /**
     * Kept as text; it is not parsed into a date here.
     */
    private String roundCheckDate;
    private String roundCheckAdvicelist;

    /**
     * The check-box flag that a list can switch on for all records when entering a selection mode.
     */
    public boolean isShowck() {
        return showck;
    }

    public void setShowck(boolean showck) {
        this.showck = showck;
    }


    //展示勾选状态
    private boolean showck = false;


    /**
     * Kept apart from showck, so a record can stay ticked while its box is hidden.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    //选中状态
    private boolean selected = false;


    public String getRoundCheckMan() {
        return roundCheckMan;
    }

    public void setRoundCheckMan(String roundCheckMan) {
        this.roundCheckMan = roundCheckMan;
    }

    public String getRoundCheckDate() {
        return roundCheckDate;
    }

    public void setRoundCheckDate(String roundCheckDate) {
        this.roundCheckDate = roundCheckDate;
    }

    public String getRoundCheckAdvicelist() {
        return roundCheckAdvicelist;
    }

    public void setRoundCheckAdvicelist(String roundCheckAdvicelist) {
        this.roundCheckAdvicelist = roundCheckAdvicelist;
    }

}
