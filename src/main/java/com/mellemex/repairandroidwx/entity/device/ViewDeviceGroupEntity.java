/*
 * Wraps a list of device groups so that it can be one row item. The list is kept as given, not
 * copied, so later changes to it show through getDeviceGroupEntities.
 */
package com.mellemex.repairandroidwx.entity.device;

import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;

import java.util.List;

/**
 * Row of device groups on the repair device screen.
 */
public class ViewDeviceGroupEntity {
    private List<RepairSelectDeviceEntity.SubDictBean> deviceGroupEntities;

    public ViewDeviceGroupEntity(List<RepairSelectDeviceEntity.SubDictBean> deviceGroupEntities) {
        this.deviceGroupEntities = deviceGroupEntities;
    }

    public List<RepairSelectDeviceEntity.SubDictBean> getDeviceGroupEntities() {
        return deviceGroupEntities;
    }
}
