/*
 * Data holder for one order-form field, extending ColumnEntity for its row and column position and
 * adding display type, validation text and nested components. Most getters return the raw field.
 * getIcon and getLabel replace null with "", and getMaxLen replaces 0 with 60. Each default is
 * written back into the field, so later reads return the default directly.
 */
package com.mellemex.repairandroidwx.base;

import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;

import java.util.List;

public class OrderFormItem extends ColumnEntity {

    /**
     * id starts as "0" rather than null; every other string here starts null until set.
     */
    protected String id = "0", url, label, icon, title, value, hideVal, validateMsg, regularExpression, showValueId;
    protected String factorName,busiModelName;
    protected String index;  //组下排序号
    protected String Pindex; //组排序号
    /**
     * An unset maxLen reads as 60 through getMaxLen, so setMaxLen(0) also yields 60.
     */
    protected int showType, textType, timeType, maxLen;                      //显示类型（表单类型），输入框类型，时间类型,最大字符类型
    protected boolean layoutType = true; // true为竖排列。默认为true
    protected boolean readonly; //true:文本框不可用，默认可用
    /**
     * Held by reference exactly as passed to setComponents, and null until set.
     */
    private List<OrderMessageEntity.GroupsBean.ComponentsBean> components;


    public String getBusiModelName() {
        return busiModelName;
    }

    /**
     * colNum and rowNum are inherited fields; these overrides read and write them directly.
     */
    @Override
    public int getColNum() {
        return colNum;
    }

    @Override
    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public List<OrderMessageEntity.GroupsBean.ComponentsBean> getComponents() {
        return components;
    }

    public String getFactorName() {
        return factorName;
    }

    public String getHideVal() {
        return hideVal;
    }

    public String getIcon() {
        // Writes "" into the field itself, so getIcon returns "" instead of null until
        // setIcon(null) is called again.
        if (icon == null) icon = "";
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public String getLabel() {
        // Same lazy default as getIcon: a null label is stored and returned as "".
        if (label == null) label = "";
        return label;
    }

    public int getMaxLen() {
        // Only exactly 0 is replaced. For example, 0 becomes 60 and stays 60, 100 is returned
        // unchanged, and a negative value passes through.
        if (maxLen == 0) {
            maxLen = 60;
        }
        return maxLen;
    }

    public String getPindex() {
        return Pindex;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    @Override
    public int getRowNum() {
        return rowNum;
    }

    public int getShowType() {
        return showType;
    }

    public String getShowValueId() {
        return showValueId;
    }

    public int getTextType() {
        return textType;
    }

    public int getTimeType() {
        return timeType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getValidateMsg() {
        return validateMsg;
    }

    public String getValue() {
        return value;
    }

    public boolean isLayoutType() {
        return layoutType;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setBusiModelName(String busiModelName) {
        this.busiModelName = busiModelName;
    }

    public void setComponents(List<OrderMessageEntity.GroupsBean.ComponentsBean> components) {
        this.components = components;
    }

    public void setFactorName(String factorName) {
        this.factorName = factorName;
    }

    public void setHideVal(String hideVal) {
        this.hideVal = hideVal;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLayoutType(boolean layoutType) {
        this.layoutType = layoutType;
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

    public void setPindex(String pindex) {
        // The field name starts with a capital P, so the lowercase parameter does not shadow it
        // and no this. is needed.
        Pindex = pindex;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    @Override
    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setShowValueId(String showValueId) {
        this.showValueId = showValueId;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidateMsg(String validateMsg) {
        this.validateMsg = validateMsg;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
