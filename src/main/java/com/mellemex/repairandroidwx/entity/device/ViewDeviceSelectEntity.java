package com.mellemex.repairandroidwx.entity.device;

import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;

import java.util.List;

/**
 * Row of the devices of the opened group on the repair device screen.
 */
public class ViewDeviceSelectEntity {
    private List<RepairSelectDeviceEntity.SubDictBean> deviceSelectEntities;

    public ViewDeviceSelectEntity(List<RepairSelectDeviceEntity.SubDictBean> deviceSelectEntities) {
        this.deviceSelectEntities = deviceSelectEntities;
    }

    public List<RepairSelectDeviceEntity.SubDictBean> getDeviceSelectEntities() {
        return deviceSelectEntities;
    }
}
