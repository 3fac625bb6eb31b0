/*
 * Carries a chosen filter as a type id, a param string and a keyword, each defaulting to the empty
 * string instead of null. Each constructor sets only some fields and the rest keep that default.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

public class SelectedData {

    private String typeID = "";
    private String param = "";
    private String keyword = "";

    public SelectedData() {
        typeID = "";
        param = "";
        keyword = "";

    }

    /**
     * Sets only param; for example new SelectedData("x") leaves typeID and keyword as "".
     */
    public SelectedData(String param) {
        this.param = param;
    }

    public SelectedData(String typeID, String keyword) {

        this.typeID = typeID;
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getParam() {
        return param;
    }

    public String getTypeID() {
        return typeID;
    }

    /**
     * The setters accept null, which ends the empty-string default for that field.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

}
