/*
 * Response wrapper that extends BaseEntity with one field, data, holding a BxUserEntity; data
 * stays null until setData is called.
 */
package com.mellemex.repairandroidbx.model.entity_user;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 报修登陆返回信息
 *
 */
public class BxReturnUserEntity extends BaseEntity {
    private BxUserEntity data;

    public BxUserEntity getData() {
        return data;
    }

    public void setData(BxUserEntity data) {
        this.data = data;
    }
}
