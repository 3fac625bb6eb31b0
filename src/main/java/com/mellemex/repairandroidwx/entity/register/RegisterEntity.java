package com.mellemex.repairandroidwx.entity.register;

import com.mellemex.repairandroidwx.base.BaseResponse;

/**
 * Answer of the registration: the new account.
 */
public class RegisterEntity extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
