package com.mellemex.repairandroidwx.entity.register;

import com.mellemex.repairandroidwx.base.BaseResponse;

/**
 * Answer of the phone and code checks: true when the phone is registered or the code is right.
 */
public class PhoneNullEntity extends BaseResponse {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
