package com.mellemex.repairandroidbx.mylibrary.model;

import java.io.Serializable;

/**
 * 选中的成员（群聊成员、选择的联系人）。
 * type："0" 成员，"1" 添加按钮，"2" 删除按钮
 */
public class SelectedMember implements Serializable {
    private String name;
    private String icon;
    private String code;// 咻咻号
    private String position;
    private String type = "0";

    public SelectedMember() {
    }

    public SelectedMember(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public SelectedMember(String name, String icon, String code) {
        this.name = name;
        this.icon = icon;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShootCode() {
        return code;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
