/*
 * Holds an image form item: a list of PhoptoEntity entries, a list of AttrBean attributes, a
 * display limit of 4 by default and an image type string that starts empty. Both list getters
 * create an empty list when their field is null, so they return a non-null list even after a
 * setter was given null. Title and readonly are read and written through overrides that use the
 * inherited fields directly.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.base.OrderFormItem;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;
import com.mellemex.repairandroidwx.entity.order.PhoptoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片控件View绑定
 */
public class ViewPhotoEntity extends OrderFormItem {
    private List<PhoptoEntity> imaUrl;
    private List<OrderMessageEntity.GroupsBean.ComponentsBean.AttrBean> attrBeans;
    /**
     * Stays 4 until setMaxNumber is called; nothing in this class checks imaUrl's size against it.
     */
    private int maxNumber = 4;  //  最大显示的
    private String imgType = ""; // 图片类型


    /**
     * Creates imaUrl up front; attrBeans stays null until its getter first runs.
     */
    public ViewPhotoEntity () {
        this.imaUrl = new ArrayList<>();
    }

    public List<OrderMessageEntity.GroupsBean.ComponentsBean.AttrBean> getAttrBeans() {
        if (attrBeans == null) {
            attrBeans = new ArrayList<>();
        }
        return attrBeans;
    }

    public List<PhoptoEntity> getImaUrl() {
        if (imaUrl == null) {
            imaUrl = new ArrayList<>();
        }
        return imaUrl;
    }

    public String getImgType() {
        return imgType;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isReadonly() {
        return readonly;
    }

    public void setAttrBeans(List<OrderMessageEntity.GroupsBean.ComponentsBean.AttrBean> attrBeans) {
        this.attrBeans = attrBeans;
    }

    public void setImaUrl(List<PhoptoEntity> imaUrl) {
        this.imaUrl = imaUrl;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    @Override
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
