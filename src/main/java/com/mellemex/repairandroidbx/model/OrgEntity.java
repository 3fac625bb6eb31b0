/*
 * Represents one node of an organization tree as an OrgListItem: id and parentId place the node,
 * name is its label, and orgid, icon_url, orgType and a selection flag are carried along. child
 * and parent compare these ids with another item's to link nodes. Getters for the three optional
 * strings turn null into an empty string.
 */
package com.mellemex.repairandroidbx.model;

import com.mellemex.repairandroidbx.mylibrary.view.tree.OrgListItem;

import java.io.Serializable;

public class OrgEntity extends OrgListItem implements Serializable {
    private int id;
    private int parentId;
    private String name;
    private String orgid;
    private String icon_url;
    private String orgType;
    private boolean isSelectck=false;

    public OrgEntity() {
    }

    public OrgEntity(int id, int parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public OrgEntity(int id, int parentId, String name, String orgid, String icon_url) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.orgid = orgid;
        this.icon_url = icon_url;
    }

    public OrgEntity(int id, int parentId, String name, String orgid, String icon_url, String orgType) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.orgid = orgid;
        this.icon_url = icon_url;
        this.orgType = orgType;
    }

    public OrgEntity(int id, int parentId, String name, String orgid, String icon_url, String orgType, boolean isSelectck) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.orgid = orgid;
        this.icon_url = icon_url;
        this.orgType = orgType;
        this.isSelectck = isSelectck;
    }

    @Override
    public boolean child(OrgListItem item) {
        // True when this parentId equals the other item's id, e.g. parentId 3 and id 3; the cast
        // unboxes an Integer, so a null id throws NullPointerException and a non-Integer throws
        // ClassCastException.
        return parentId==(int)item.get_id();
    }


    public String getIcon_url() {
        // Stores an empty string in place of null, so callers never get null from here.
        if(icon_url==null) icon_url="";
        return icon_url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrgType() {
        // Same null-to-empty defaulting as getIcon_url.
        if(orgType==null) orgType="";
        return orgType;
    }

    public String getOrgid() {
        if(orgid==null) orgid="";
        return orgid;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Boxes id to an Integer, which other items' child and parent casts unbox.
     */
    @Override
    public Object get_id() {
        return id;
    }

    /**
     * The label is the name, which, unlike the other strings, may be null.
     */
    @Override
    public String get_label() {
        return name;
    }

    @Override
    public Object get_parentId() {
        return parentId;
    }

    public boolean isSelectck() {
        return isSelectck;
    }

    @Override
    public boolean parent(OrgListItem item) {
        // Mirror of child: true when the other item's parentId equals this id.
        return id==(int)item.get_parentId();
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSelectck(boolean selectck) {
        isSelectck = selectck;
    }

}
