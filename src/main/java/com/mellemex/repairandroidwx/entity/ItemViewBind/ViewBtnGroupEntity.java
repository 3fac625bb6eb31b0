/*
 * Describes a group of buttons for an order form. The outer item keeps a list of BtnMessageEntity.
 * Each button carries display fields (label, style, icon), navigation fields (jump page id and
 * params, url), popup and approval-message fields, coordinate strings and a list of RequiredClos
 * entries. A button's grid position lives in colNum and rowNum inherited from ColumnEntity, which
 * the constructors and overridden accessors use directly. The only logic is lazy creation of the
 * requiredClos list.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.ColumnEntity;
import com.mellemex.repairandroidwx.base.OrderFormItem;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class ViewBtnGroupEntity extends OrderFormItem {
    /**
     * Starts as an empty list, so getBtnMessageEntities returns a usable list until
     * setBtnMessageEntities replaces it, possibly with null.
     */
    private List<BtnMessageEntity> btnMessageEntities = new ArrayList<>();


    public List<BtnMessageEntity> getBtnMessageEntities() {
        return btnMessageEntities;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here, and
     * passing null makes the getter return null.
     */
    public void setBtnMessageEntities(List<BtnMessageEntity> btnMessageEntities) {
        this.btnMessageEntities = btnMessageEntities;
    }


    /**
     * One button in the group. Fields have only Java defaults unless a constructor or setter sets
     * them: ints start at 0, booleans at false and references at null.
     */
    public static class BtnMessageEntity extends ColumnEntity {
        private int buttonAction;
        private int buttonStyle;
        private String defaultApproveMsg;
        private String icon;
        private String id;
        private String jumpAssignment;
        private String jumpPageId;
        private String jumpPageParam;
        private String label; // 默认按钮上的显示文本内容
        private String latiude;
        private String longitude;
        private int needOpinionSize;
        private String popMsgParam;
        private String popTitle;
        private String url;
        private String value;
        private boolean chooseFlag;
        private boolean isSpread; // 是否属于更多的组件 (平铺还是更多)
        private String[] approveMsgList;
        private List<OrderMessageEntity.GroupsBean.ComponentsBean.RequiredClos> requiredClos; //控件

        /**
         * Leaves every field at its default, for code that fills the button through setters.
         */
        public BtnMessageEntity() {
        }

        /**
         * Sets only column, label and style, leaving isSpread false and rowNum untouched.
         */
        public BtnMessageEntity(int colNum, String label, int buttonStyle) {
            this.colNum = colNum;
            this.label = label;
            this.buttonStyle = buttonStyle;
        }

        /**
         * Same as the three-argument constructor, plus the isSpread flag that sorts the button
         * into the tiled or the more group.
         */
        public BtnMessageEntity(int colNum, String label, int buttonStyle, boolean isSpread) {
            this.colNum = colNum;
            this.label = label;
            this.buttonStyle = buttonStyle;
            this.isSpread = isSpread;
        }

        /**
         * Returns the stored array itself, so writing into it changes this button's state.
         */
        public String[] getApproveMsgList() {
            return approveMsgList;
        }

        public int getButtonAction() {
            return buttonAction;
        }

        public int getButtonStyle() {
            return buttonStyle;
        }

        /**
         * Reads the colNum field inherited from ColumnEntity, the same field the constructors
         * assign.
         */
        @Override
        public int getColNum() {
            return colNum;
        }

        public String getDefaultApproveMsg() {
            return defaultApproveMsg;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getJumpAssignment() {
            return jumpAssignment;
        }

        public String getJumpPageId() {
            return jumpPageId;
        }

        public String getJumpPageParam() {
            return jumpPageParam;
        }

        public String getLabel() {
            return label;
        }

        public String getLatiude() {
            return latiude;
        }

        public String getLongitude() {
            return longitude;
        }

        public int getNeedOpinionSize() {
            return needOpinionSize;
        }

        public String getPopMsgParam() {
            return popMsgParam;
        }

        public String getPopTitle() {
            return popTitle;
        }

        /**
         * On the first call with no list set, creates and keeps an empty list. Items callers add
         * to the returned list are still there on later calls.
         */
        public List<OrderMessageEntity.GroupsBean.ComponentsBean.RequiredClos> getRequiredClos() {
            if (requiredClos == null) {
                requiredClos = new ArrayList<>();
            }
            return requiredClos;
        }

        /**
         * Reads the inherited rowNum, which no constructor here sets, so it holds whatever
         * ColumnEntity or setRowNum last gave it.
         */
        @Override
        public int getRowNum() {
            return rowNum;
        }

        public String getUrl() {
            return url;
        }

        public String getValue() {
            return value;
        }

        public boolean isChooseFlag() {
            return chooseFlag;
        }

        public boolean isSpread() {
            return isSpread;
        }

        public void setApproveMsgList(String[] approveMsgList) {
            this.approveMsgList = approveMsgList;
        }

        public void setButtonAction(int buttonAction) {
            this.buttonAction = buttonAction;
        }

        public void setButtonStyle(int buttonStyle) {
            this.buttonStyle = buttonStyle;
        }

        public void setChooseFlag(boolean chooseFlag) {
            this.chooseFlag = chooseFlag;
        }

        @Override
        public void setColNum(int colNum) {
            this.colNum = colNum;
        }

        public void setDefaultApproveMsg(String defaultApproveMsg) {
            this.defaultApproveMsg = defaultApproveMsg;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJumpAssignment(String jumpAssignment) {
            this.jumpAssignment = jumpAssignment;
        }

        public void setJumpPageId(String jumpPageId) {
            this.jumpPageId = jumpPageId;
        }

        public void setJumpPageParam(String jumpPageParam) {
            this.jumpPageParam = jumpPageParam;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLatiude(String latiude) {
            this.latiude = latiude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setNeedOpinionSize(int needOpinionSize) {
            this.needOpinionSize = needOpinionSize;
        }

        public void setPopMsgParam(String popMsgParam) {
            this.popMsgParam = popMsgParam;
        }

        public void setPopTitle(String popTitle) {
            this.popTitle = popTitle;
        }

        /**
         * Accepts null, and the next getRequiredClos call then swaps in a new empty list.
         */
        public void setRequiredClos(List<OrderMessageEntity.GroupsBean.ComponentsBean.RequiredClos> requiredClos) {
            this.requiredClos = requiredClos;
        }

        @Override
        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        /**
         * Writes the same isSpread field that isSpread() reads; the setter drops the "is" prefix.
         */
        public void setSpread(boolean spread) {
            isSpread = spread;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
