package com.mellemex.repairandroidwx.entity.easeui;

import com.mellemex.repairandroidwx.base.BaseResponse;

/**
 * Answer of the waiting partner requests count.
 */
public class UnAgreeFriendSizeEntity extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
